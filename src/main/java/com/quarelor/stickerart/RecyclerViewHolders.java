/*
 * Holds the text, image and card views of one list row, found once when the holder is made so each
 * bind can fill them without searching the row layout again.
 */
package com.quarelor.stickerart;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RecyclerViewHolders extends RecyclerView.ViewHolder{

    public TextView gname;
    public ImageView gphoto;
    public CardView listcard;



    public RecyclerViewHolders(View itemView)  {
        super(itemView);
        gname=itemView.findViewById(R.id.textview1);
        gphoto=itemView.findViewById(R.id.image);
        listcard=itemView.findViewById(R.id.listcard);


    }
}
