/*
 * Keeps a row's single button, found once at creation so each bind can reuse it.
 */
package com.quarelor.stickerart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

public class RecyclerViewHoldersButton extends RecyclerView.ViewHolder{

    public Button gname;


    public RecyclerViewHoldersButton(View itemView)  {
        super(itemView);
        gname=itemView.findViewById(R.id.button1);


    }
}
