/*
 * Shows each filter effect as a named thumbnail in a RecyclerView. Position 0 shows the noeffect
 * drawable. Every other position runs its entry's filter over the framebckdefaul drawable scaled
 * to 300 by 300 and shows the result. The constructor loads the NativeImageProcessor native
 * library before any row is bound. A tap on a row sends its adapter position to itemclickeffect on
 * the DetailPage host, or on FavoriteStickers for any other host.
 */
package com.quarelor.stickerart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapterstickeffect extends RecyclerView.Adapter<CustomAdapterstickeffect.MyViewHolder> {

    private ArrayList<Arrayliststickereffect> dataSet;
    /**
     * Static, so each new adapter overwrites the values seen by every instance; rte below behaves
     * the same way.
     */
    private static Bitmap bit;
    private Activity activity;
    private static float rte;


    public CustomAdapterstickeffect(ArrayList<Arrayliststickereffect> dataSet, Activity activity,Bitmap bit,float rte) {
        this.activity=activity;
        this.dataSet=dataSet;
        this.bit=bit;
        // Runs for each new adapter. Once the library is loaded in this class loader, later calls
        // with the same name have no further effect.
        System.loadLibrary("NativeImageProcessor");
        this.rte=rte;

    }
    public class MyViewHolder extends RecyclerView.ViewHolder {


        ImageView imageViewIcon;
TextView tv;



        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = itemView.findViewById(R.id.image);
            this.tv = itemView.findViewById(R.id.tveffect);

            // Set once per holder in its constructor. getPosition is read at click time, so a
            // recycled holder reports the position it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Any host that is not a DetailPage is cast to FavoriteStickers, so a third
                    // activity type would throw ClassCastException here.
                    if(activity instanceof DetailPage) {

                        ((DetailPage)activity).itemclickeffect(getPosition());

                    }else{

                        ((FavoriteStickers)activity).itemclickeffect(getPosition());
                    }



                }
            });



        }
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemeffect, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        ImageView imageView = holder.imageViewIcon;

        TextView tv=holder.tv;
        // Fetched on every bind. The cast requires framebckdefaul to decode as a BitmapDrawable.
        Bitmap background = ((BitmapDrawable)activity.getResources().getDrawable( R.drawable.framebckdefaul)).getBitmap();



        if(listPosition==0){


            imageView.setImageResource(R.drawable.noeffect);
            tv.setBackgroundColor(Color.TRANSPARENT);
        }
        else {
            // Each bind creates a new 300 by 300 copy, with aspect ratio ignored and no filtering
            // (for example, 600 by 400 is squeezed to a square), and then a new filtered bitmap
            // from it.
            imageView.setImageBitmap(dataSet.get(listPosition).getFilter().processFilter(Bitmap.createScaledBitmap(  background, 300,
                    300, false)));

        }



        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Every position takes its label from getName, including position 0.
        tv.setText( dataSet.get(listPosition).getName());

    }

    @Override
    public int getItemCount() {
        // Counts the position 0 entry too, so dataSet must hold an element there for its name even
        // though its filter is never run.
        return dataSet.size();
    }}
