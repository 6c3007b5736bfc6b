/*
 * Fills a RecyclerView with sticker rows and native ad slots taken from one mixed Object list,
 * with list index equal to adapter position. Positions 3 and 10 are ad slots and every other
 * position is a sticker row. For an ad slot, a "premiumuser" value of 0 in the "pref" shared
 * preferences selects the ad_holder layout and binds the NativeContentAdView stored at that index;
 * any other value inflates ad_free_holder and binds nothing. Sticker rows load their URL with
 * Glide and send taps to the DetailPage host. A long press opens a dialog that toggles the
 * favorite in DatabaseHandler or opens the creator or report screen with that URL.
 */
package com.quarelor.stickerart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    /**
     * Created once per adapter from the activity and shared by every long-press dialog to read and
     * change favorite state.
     */
    DatabaseHandler db;

    /**
     * Ad objects occupy list slots themselves, so for non-premium users positions 3 and 10 must
     * hold a NativeContentAdView and all other positions an ItemObjectStickers.
     */
    private List<Object> itemList;


    public CustomAdapter(List<Object> itemList, Activity activity) {

       this.activity = activity;
        this.itemList = itemList;
        db = new DatabaseHandler(this.activity);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Premium status is read again for each holder created, so a changed preference affects
        // only holders made afterwards. Both branches return the same holder class and differ only
        // in layout.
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
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int listPosition) {
        // Recomputed from the position, not read from the holder; both come from getItemViewType,
        // so they agree.
        int viewType = getItemViewType(listPosition);


        if (viewType != ITEM_VIEW_TYPE) {
            SharedPreferences intent = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
            Integer userStatus = intent.getInt("premiumuser", 0);

            // For a premium user this branch is skipped and the ad-free layout stays as inflated.
            if (userStatus == 0) {
                NativeExpressAdviewHolder nativeExpressAdHolder = (NativeExpressAdviewHolder) holder;

                NativeContentAdView adView = (NativeContentAdView) itemList.get(listPosition);
                ViewGroup adCardView = (ViewGroup) nativeExpressAdHolder.itemView;

                // A recycled ad holder can still hold the ad from an earlier bind, and clearing it
                // keeps one ad per card.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A View can have only one parent, and addView throws IllegalStateException if the
                // ad is still attached to a card it was shown in before.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
                return;
            }

        } else {
            MyViewHolder holder2 = (MyViewHolder) holder;


            final ImageView imageView = holder2.imageViewIcon;
            // A non-sticker object at a non-ad position makes this cast throw ClassCastException.
            final ItemObjectStickers item = (ItemObjectStickers) itemList.get(listPosition);

            final String url = item.getStickerurl();
            // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so
            // rebinding a recycled row reloads from cache instead of the network.
            Glide.with(activity).load(item.getStickerurl())
                    .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(imageView);


            // The listeners are replaced on every bind, so the captured url always belongs to the
            // row currently shown. The host activity must be a DetailPage or the cast throws.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    ((DetailPage) activity).itemclick(url);

                }
            });

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                 @Override
                 public boolean onLongClick(View v) {
                     String display;
                     // The label is chosen when the dialog opens. A count above zero means the URL
                     // is already stored as a favorite.
                     if (db.getfavoriteCount(url) > 0) {


                         display = "Remove from Favorites";

                     } else {

                         display = "Add to Favorites";
                     }

                     final Dialog nutdialog1 = new Dialog(activity);

                     nutdialog1.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));

                     // requestWindowFeature must run before setContentView, because Android throws
                     // once content has been added to the window.
                     nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                     nutdialog1.setContentView(R.layout.dialogbox_longclick_sticker);
                     TextView favorite= nutdialog1.findViewById(R.id.favorite);
                     TextView authorinfo= nutdialog1.findViewById(R.id.authorinfo);
                     TextView report= nutdialog1.findViewById(R.id.report);


                     favorite.setText(display);
                     authorinfo.setText("Creator Info");
                     report.setText("Report Sticker");




                     favorite.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {


                             // The state is checked again at click time rather than reusing
                             // display, so the action matches the database as it is now.
                             if (db.getfavoriteCount(url) > 0) {

                                 db.deletefavorite(url);

                                 Toast.makeText(activity, activity.getString(R.string.sticker_removed), Toast.LENGTH_LONG).show();


                             } else {

                                 db.addfavorite(url);
                                 Toast.makeText(activity, activity.getString(R.string.sticker_added), Toast.LENGTH_LONG).show();

                             }
                             nutdialog1.dismiss();
                         }
                     });
                     authorinfo.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {


                             // The creator screen receives only the sticker URL, under the
                             // "stickerurl" extra; the report screen below uses the same key.
                             Intent intent = new Intent(activity, VisitedProfile.class);
                             intent.putExtra("stickerurl", url);
                             activity.startActivity(intent);
                             nutdialog1.dismiss();
                         }
                     });
                     report.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                             Intent intent = new Intent(activity, ReportSticker.class);
                             intent.putExtra("stickerurl", url);
                             activity.startActivity(intent);
                             nutdialog1.dismiss();
                         }
                     });
                     nutdialog1.show();
                     // Returning true consumes the long press, so the tap listener does not also
                     // fire when the finger lifts.
                     return true;
                  }
                     });


        }
    }


    @Override
    public int getItemViewType(int position) {
        // Ad slots are fixed positions, so a list of 3 or fewer items has none and a list of 11 or
        // more has two.
        if (position == 3||position == 10) {
            return NATIVE_EXPRESS_AD_VIEW_TYPE;
        }
        return ITEM_VIEW_TYPE;
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the image view once per inflated row so each bind can reuse it.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {


        ImageView imageViewIcon;


        public MyViewHolder(View itemView) {
            super(itemView);


            imageViewIcon = itemView.findViewById(R.id.image);


        }
    }
}
