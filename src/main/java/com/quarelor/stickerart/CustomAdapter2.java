/*
 * Shows a list of stickers in a RecyclerView with a single row type, so every list element must be
 * an ItemObjectStickers. Each bind loads the sticker URL with Glide and sends taps to the
 * DetailPage host's itemclick. A long press toggles the sticker's favorite state in
 * DatabaseHandler right away and shows a toast, with no dialog in between.
 */
package com.quarelor.stickerart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CustomAdapter2 extends RecyclerView.Adapter<CustomAdapter2.MyViewHolder> {

    private Activity activity;
    DatabaseHandler db;

    private List<Object> itemList;


    public CustomAdapter2(List<Object> itemList, Activity activity) {

     this.activity = activity;
        this.itemList = itemList;
        // One database helper per adapter, shared by the long-press listeners of all rows.
        db = new DatabaseHandler(this.activity);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(v);
            return viewHolder;
        }




    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {




            final ImageView imageView = holder.imageViewIcon;
            // Any element that is not an ItemObjectStickers makes this cast throw
            // ClassCastException.
            final ItemObjectStickers item = (ItemObjectStickers) itemList.get(listPosition);

            final String url = item.getStickerurl();
            Glide.with(activity).load(item.getStickerurl())
                    .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(imageView);


            // Set again on each bind, so the captured url matches the row being shown. The host
            // must be a DetailPage.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    ((DetailPage) activity).itemclick(url);

                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // The action is read from the database at press time: a count above zero
                    // deletes the favorite, otherwise it is added, so repeated presses flip the
                    // state.
                    if (db.getfavoriteCount(url) > 0) {

                        db.deletefavorite(url);
                        Toast.makeText(activity, activity.getString(R.string.sticker_removed), Toast.LENGTH_LONG).show();


                    } else {

                        db.addfavorite(url);
                        Toast.makeText(activity, activity.getString(R.string.sticker_added), Toast.LENGTH_LONG).show();

                    }

                    // Consumes the long press so no tap is delivered after it.
                    return true;
                }
            });


        }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {


        ImageView imageViewIcon;


        public MyViewHolder(View itemView) {
            super(itemView);


            imageViewIcon = itemView.findViewById(R.id.image);


        }
    }
}
