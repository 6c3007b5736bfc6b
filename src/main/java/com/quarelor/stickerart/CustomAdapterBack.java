/*
 * Fills a RecyclerView with background image thumbnails and two native ad slots from one mixed
 * Object list, with list index equal to adapter position. Positions 3 and 10 are ad slots. There,
 * a "premiumuser" value of 0 in the "pref" preferences inflates ad_holder and attaches the
 * NativeContentAdView stored at that index; any other value inflates ad_free_holder and binds
 * nothing. Other positions must hold an Arraylist whose image Glide loads into the backgrounditem
 * layout. A tap reports the row's position to the SpinnerImageActivity host. Favorites and the
 * database play no part here.
 */
package com.quarelor.stickerart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class CustomAdapterBack extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Positions are not shifted for ads, so the ad objects sit in this list at indexes 3 and 10.
     */
    private List<Object> dataSet;
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;


    public CustomAdapterBack(List<Object> dataSet, Activity activity) {
        this.dataSet = dataSet;


        this.activity = activity;


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Preferences are read for each holder created, so a later change in premium status
        // affects only new holders.
        if (viewType != ITEM_VIEW_TYPE) {
            SharedPreferences intent = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
            Integer userStatus = intent.getInt("premiumuser", 0);


            if (userStatus == 0) {
                View nativeExpressLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.ad_holder, parent, false);

                return new NativeExpressAdviewHolder(nativeExpressLayoutView);


            } else {
                View myAdlessView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.ad_free_holder, parent, false);

                return new NativeExpressAdviewHolder(myAdlessView);
            }

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.backgrounditem, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(v);
            return viewHolder;

        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        // Taken from the position so it agrees with the type used when the holder was created.
        int viewType = getItemViewType(listPosition);


        if (viewType != ITEM_VIEW_TYPE) {
            SharedPreferences intent = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
            Integer userStatus = intent.getInt("premiumuser", 0);
            if (userStatus == 0) {


                NativeExpressAdviewHolder nativeExpressAdHolder = (NativeExpressAdviewHolder) holder;

                NativeContentAdView adView = (NativeContentAdView) dataSet.get(listPosition);
                ViewGroup adCardView = (ViewGroup) nativeExpressAdHolder.itemView;

                // A recycled card may still contain its previous ad, so it is emptied before the
                // new one is added.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // addView throws IllegalStateException for a view that already has a parent, so
                // the ad is detached from any card that showed it before.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
                return;
            }

        } else {


            final MyViewHolder holder2 = (MyViewHolder) holder;


            final ImageView imageView = holder2.imageViewIcon;
            // The position is captured at bind time, and the listener is replaced on each bind.
            // The host must be a SpinnerImageActivity or the cast throws.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    ((SpinnerImageActivity) activity).itemclickbck(listPosition);
                }
            });

            // For a non-ad position, an element of any other type makes this cast throw
            // ClassCastException.
            final Arraylist item = (Arraylist) dataSet.get(listPosition);

            // DiskCacheStrategy.ALL stores both the source and the resized result on disk, so
            // rebinding a recycled row is served from cache.
            Glide.with(holder2.itemView.getContext()).load(item.getImage())
                    .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(imageView);


        }

    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed ad slots: a list of 11 or more items has two of them, and a list of 3 or fewer has
        // none.
        if (position == 3 || position == 10) {
            return NATIVE_EXPRESS_AD_VIEW_TYPE;
        }
        return ITEM_VIEW_TYPE;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = itemView.findViewById(R.id.image);


        }
    }

}
