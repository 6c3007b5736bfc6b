/*
 * Mixes two row kinds in one list and tells them apart only by each element's runtime class.
 * getItemViewType gives the ad type to NativeContentAdView objects, onCreateViewHolder inflates a
 * holder for each type, and onBindViewHolder either moves the ad view into its card or fills a
 * category cell. The premiumuser flag in prefs "pref" is read both when a holder is created and
 * when it is bound. Category taps go through RecyclerViewAdapterButton.open.
 */
package com.quarelor.stickerart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

/**
 * MainActivity's category grid: ItemObjectHome entries, and NativeContentAdView placeholders at the
 * ad slots, bound as CustomAdapter binds them.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type for category cells; any other element counts as an ad slot.
     */
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    /**
     * Holds ItemObjectHome and NativeContentAdView objects side by side. The owner's list is kept,
     * not copied, so its changes show after a notify call.
     */
    private List<Object> itemList;
    private Context context;

    public RecyclerViewAdapter(Context context, List<Object> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than the item type becomes an ad holder.
        if (viewType != ITEM_VIEW_TYPE) {
            // 0, which is also the default when the flag is unset, means not premium and gets the
            // ad card; any other value gets ad_free_holder.
            int layout = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("premiumuser", 0) == 0
                    ? R.layout.ad_holder : R.layout.ad_free_holder;
            return new NativeExpressAdviewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item, parent, false);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != ITEM_VIEW_TYPE) {
            // Premium users keep the empty ad_free_holder.
            if (context.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("premiumuser", 0) == 0) {
                // The list element itself is the ad view, so it is moved into the card rather than
                // inflated.
                NativeContentAdView adView = (NativeContentAdView) itemList.get(position);
                ViewGroup adCardView = (ViewGroup) holder.itemView;
                // A recycled card may still hold an earlier ad, and clearing it keeps one ad per
                // card.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A view can have only one parent and addView throws if the ad is still attached
                // to another card, so it is detached first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
            }
            return;
        }
        RecyclerViewHolders holders = (RecyclerViewHolders) holder;
        // Positions that are not ads must hold ItemObjectHome, or this cast fails.
        final ItemObjectHome item = (ItemObjectHome) itemList.get(position);
        holders.gname.setText(item.getLangname());
        // Categories take one cell of the grid (only the ad slots span it) and show the small image.
        Glide.with(context).load(item.getSPhoto())
                .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(holders.gphoto);
        holders.listcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the entry's name as catname, while the cell shows its langname, and
                // passes the position captured at bind time.
                RecyclerViewAdapterButton.open(context, item.getName(), position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the element's class, so an ad view placed anywhere in the list makes
        // that position an ad slot.
        return itemList.get(position) instanceof NativeContentAdView ? NATIVE_EXPRESS_AD_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
