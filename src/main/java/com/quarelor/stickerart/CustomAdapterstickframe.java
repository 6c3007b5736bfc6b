/*
 * Shows frame choices as thumbnails. Each row draws the framebckdefaul drawable behind a frame
 * image, so the frame appears over a sample background. Position 0 shows the noframe drawable, and
 * every other position loads its entry's image with Glide. A tap sends the row's position to
 * itemclickframe on the DetailPage host, or on FavoriteStickers for any other host.
 */
package com.quarelor.stickerart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class CustomAdapterstickframe extends RecyclerView.Adapter<CustomAdapterstickframe.MyViewHolder> {

    private ArrayList<Arraylist> dataSet;
    /**
     * Static, so each new adapter replaces the value for every instance, as also happens with rte.
     */
    private static Bitmap bitm;
    private Activity activity;
    private static float rte;


    public CustomAdapterstickframe(ArrayList<Arraylist> dataSet, Activity activity, Bitmap bitm, float rte) {
        this.activity = activity;
        this.dataSet = dataSet;
        this.bitm = bitm;

        this.rte = rte;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        ImageView imageViewIcon;
        ImageView test;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = itemView.findViewById(R.id.image);
            this.test = itemView.findViewById(R.id.frametest);


            // Set once per holder. getPosition is read at click time, so recycled holders report
            // their current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A host that is not a DetailPage is treated as a FavoriteStickers; any other
                    // activity type makes the cast throw.
                    if (activity instanceof DetailPage) {

                        ((DetailPage) activity).itemclickframe(getPosition());

                    } else {

                        ((FavoriteStickers) activity).itemclickframe(getPosition());
                    }


                }
            });

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemframe, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        ImageView imageView = holder.imageViewIcon;
        ImageView test = holder.test;


        // The background and scale types are reset on every bind, so a recycled row never keeps
        // settings from a previous one.
        test.setImageResource(R.drawable.framebckdefaul);
        test.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // FIT_XY stretches the frame to the whole view without keeping its aspect ratio, so its
        // edges line up with the view's bounds.
        imageView.setScaleType( ImageView.ScaleType.FIT_XY);

        // Position 0 stands for "no frame", so element 0's image is never loaded. It still counts
        // toward getItemCount.
        if (listPosition == 0) {


            imageView.setImageResource(R.drawable.noframe);
        } else {

            // DiskCacheStrategy.ALL keeps the source and resized versions on disk, so rebinding a
            // recycled row reads from cache.
            Glide.with(activity).load( dataSet.get(listPosition).getImage())
                    .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(imageView);




        }


    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
