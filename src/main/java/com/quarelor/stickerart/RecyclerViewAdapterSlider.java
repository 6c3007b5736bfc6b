/*
 * Shows one image per ItemObject, loaded by Glide from getPhoto into each row's ImageView. A tap
 * goes through RecyclerViewAdapterButton.open with the entry's name and position, just as the
 * button row does. The owner's list is kept by reference, so its later changes appear after a
 * notify call.
 */
package com.quarelor.stickerart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * MainActivity's top slider of ItemObject images.
 */
public class RecyclerViewAdapterSlider extends RecyclerView.Adapter<RecyclerViewAdapterSlider.MyViewHolder> {

    private List<Object> itemList;
    private Context context;

    /**
     * Caches the row's image view so that binding does not look it up again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;

        public MyViewHolder(View view) {
            super(view);
            imageViewIcon = view.findViewById(R.id.image);
        }
    }

    public RecyclerViewAdapterSlider(Context context, List<Object> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_slider_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Entries must be ItemObject, or this cast fails.
        final ItemObject item = (ItemObject) itemList.get(position);
        // fitCenter keeps the whole image inside the view, DiskCacheStrategy.ALL keeps fetched
        // images on disk so scrolling back need not fetch them again, and crossFade fades the
        // image in.
        Glide.with(context).load(item.getPhoto()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(holder.imageViewIcon);
        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, declared final so the listener can use
                // it.
                RecyclerViewAdapterButton.open(context, item.getName(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
