/*
 * Shows one row per font entry, each written in its own typeface so the list previews the fonts.
 * Each bind loads the typeface from assets at the entry's getFont path, sets a fixed text color
 * and builds the label from the same path. A tap passes the position and the row's TextView to
 * itemclickcustxt on the DetailPage host, or on FavoriteStickers for any other host.
 */
package com.quarelor.stickerart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Font picker. Each entry's getFont is a font file path under assets, and that path is also used
 * for the label.
 */
public class CustomAdaptertext extends RecyclerView.Adapter<CustomAdaptertext.MyViewHolder> {

    /**
     * Static, so constructing another adapter replaces the value for all instances, as with rte.
     */
    private static Bitmap bitm;
    private ArrayList<Arraylisttext> dataSet;
    private Activity activity;
    private static float rte;


    public CustomAdaptertext(ArrayList<Arraylisttext> dataSet, Activity activity, Bitmap bitm,float rte) {
        this.activity=activity;
        this.dataSet=dataSet;
        this.bitm=bitm;

        this.rte=rte;

    }
    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView txt;


        public MyViewHolder(View itemView) {
            super(itemView);

            this.txt=itemView.findViewById(R.id.cuttxt);

            // Registered once per holder. getPosition is read at click time, and the row's own
            // TextView is passed along with it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(activity instanceof DetailPage) {
                        ((DetailPage)activity).itemclickcustxt(getPosition(),txt);}
                    else{
                        ((FavoriteStickers)activity).itemclickcustxt(getPosition(),txt);
                    }



                }
            });

        }
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemtext, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        TextView txt=holder.txt;

        txt.setTextColor(Color.parseColor("#c8a324"));
        // A new Typeface is created on every bind. createFromAsset throws a RuntimeException if no
        // asset exists at that path.
        Typeface type = Typeface.createFromAsset(activity.getAssets(), dataSet.get(listPosition).getFont());

        txt.setTypeface(type);

        // Font file name without its extension, dashes shown as spaces
        String tex=dataSet.get(listPosition).getFont();
        // Drops exactly the last four characters whatever they are; for example, "my-font.ttf" (11
        // characters) gives "my-font" and then "my font". The value must be at least four
        // characters long, or substring throws StringIndexOutOfBoundsException.
        txt.setText(tex.substring(0, tex.length() - 4).replaceAll("-"," "));







    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }}
