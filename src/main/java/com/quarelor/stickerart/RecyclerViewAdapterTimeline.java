/*
 * Shows a timeline of posts, each with an image, the poster's photo and name, a like count and a
 * heart that toggles a like. Liked posts are kept locally in DatabaseHandler by post id, and at
 * bind time the heart is drawn filled or outlined from that record. Tapping the heart may first
 * show an interstitial ad, throttled by the minute stored under "advar" in the "pref" preferences.
 * It then flips the local like, adjusts the shown and stored count, and sends the change to the
 * server through GetData2.
 */
package com.quarelor.stickerart;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

public class RecyclerViewAdapterTimeline extends RecyclerView.Adapter<RecyclerViewAdapterTimeline.MyViewHolder> {

    /**
     * Every element must be an ItemObjectTimeline, since onBindViewHolder casts each one.
     */
    private List<Object> itemList;
    private Activity activity;
    DatabaseHandler db;
    /**
     * Loaded in the constructor and again after each close, since one load allows only one show.
     */
    InterstitialAd mInterstitialAd;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;
        ImageView imglike;
        ImageView profilepic;
        TextView profilename;
        TextView likecount;

        public MyViewHolder(View view) {
            super(view);
            imageViewIcon = view.findViewById(R.id.image);
            imglike = view.findViewById(R.id.imglike);
            profilepic = view.findViewById(R.id.profilepic);
            profilename = view.findViewById(R.id.profilename);
            likecount = view.findViewById(R.id.likecount);
        }
    }

    public RecyclerViewAdapterTimeline(List<Object> itemList, Activity activity) {
        this.activity = activity;
        this.itemList = itemList;
        db = new DatabaseHandler(activity);
        mInterstitialAd = new InterstitialAd(activity);

        mInterstitialAd.setAdUnitId(activity.getString(R.string.full_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline,
                parent, false );
        MyViewHolder listHolder = new MyViewHolder(view);
        return listHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        final ImageView imageViewIcon= holder.imageViewIcon;
        final ImageView profilepic= holder.profilepic;
        final TextView profilename= holder.profilename;
        final TextView likecount= holder.likecount;
        final ImageView imglike = holder.imglike;

        final ItemObjectTimeline item= (ItemObjectTimeline) itemList.get(listPosition);

        Glide.with(activity) .load(item.getImageurl()) .fitCenter() .diskCacheStrategy( DiskCacheStrategy.ALL) .crossFade() .into(imageViewIcon);
        // The post image and the poster's photo are loaded separately, each into its own view.
        Glide.with(activity) .load(item.getUserphoto()) .fitCenter() .diskCacheStrategy( DiskCacheStrategy.ALL) .crossFade() .into(profilepic);

        profilename.setText(item.getUsername());
        // Counts are compared as strings. "1" gives "1 Like", "0" gives an empty label, and any
        // other value gives, for example, "7 Likes".
        if(item.getLikecount().equals("1"))
            likecount.setText(item.getLikecount()+" Like");
        else if (!item.getLikecount().equals("0"))
            likecount.setText(item.getLikecount()+" Likes");
        else
            likecount.setText("");



        // A count of zero for the id means the post is not liked on this device, so the heart is
        // drawn outlined.
        if(db.getidCount(item.getId()) == 0)
        {
            imglike.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        }
        else
            imglike.setImageResource(R.drawable.ic_favorite_black_24dp);

        imglike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // advar holds the minute of the hour of the last shown ad. A value of -1 shows an
                // ad at once if one is loaded. Otherwise an ad shows only when the current minute
                // differs by more than 1, for example stored 20 with now 23.
                Integer minute= Integer.parseInt(activity.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("advar", ""));
                if(minute==-1)
                {
                    if (mInterstitialAd.isLoaded()) {
                        Calendar calendar = Calendar.getInstance();
                        // The minute is saved before the ad shows, so the following taps are
                        // throttled.
                        Integer min=calendar.get(Calendar.MINUTE);
                        SharedPreferences.Editor editor = activity.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
                        editor.putString("advar", Integer.toString(min));
                        editor.commit();
                        mInterstitialAd.show();
                    }
                }
                else {
                    Calendar calendar = Calendar.getInstance();
                    Integer min=calendar.get(Calendar.MINUTE);
                    if(Math.abs(minute-min)>1)
                    {
                        if (mInterstitialAd.isLoaded()) {
                            SharedPreferences.Editor editor = activity.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
                            editor.putString("advar", Integer.toString(min));
                            editor.commit();
                            mInterstitialAd.show();
                        }
                    }
                }
                String like="";

                // The liked state is read again at tap time, so repeated taps alternate between
                // like and unlike.
                if(db.getidCount(item.getId()) == 0)
                {
                    like="1";
                    imglike.setImageResource(R.drawable.ic_favorite_black_24dp);
                    // Both the label and the item are updated, so a later rebind keeps the new
                    // count. For example, "4" becomes "5" and shows "5 Likes".
                    likecount.setText(Integer.parseInt(item.getLikecount())+1+" Likes");
                    item.setLikecount(Integer.toString(Integer.parseInt(item.getLikecount())+1));
                    // Recording the id makes the next bind and the next tap treat this post as
                    // liked.
                    db.addid(item.getId());

                }
                else
                {
                    like="0";
                    imglike.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    // This guard keeps the count from going below zero when it is already "0".
                    if(!item.getLikecount().equals("0")) {
                        likecount.setText(Integer.parseInt(item.getLikecount()) - 1 + " Likes");
                        item.setLikecount(Integer.toString(Integer.parseInt(item.getLikecount())-1));
                    }
                    db.deleteid(item.getId());
                }


                // like is "1" after adding and "0" after removing. The view is not rolled back if
                // the request fails.
                new GetData2().execute("http://203.0.113.10/~example/stickershop/manageliketimeline.php?id="+item.getId()+"&like="+like);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
    /**
     * Loads an ad only when premiumuser is 0, which is also the default when the key is absent. A
     * termsaccept of 2 adds an AdMob extras bundle with npa set to "1"; any other value sends a
     * plain request.
     */
    private void requestNewInterstitial() {

        SharedPreferences preferences = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);

        if (Integer.valueOf(preferences.getInt("premiumuser",0))==0)
        {
            if(preferences.getInt("termsaccept",0)!=2) {
                AdRequest adRequestInter = new AdRequest.Builder()
                        .build();
                mInterstitialAd.loadAd(adRequestInter);
            }
            else
            {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                AdRequest adRequestInter = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                mInterstitialAd.loadAd(adRequestInter);
            }
        }

    }

    /**
     * Performs a GET on a background thread and returns the body as one string, or null on an
     * exception. onPostExecute does nothing with the result.
     */
    public class GetData2 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            BufferedReader reader = null;
            try {

                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();

                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                reader = new BufferedReader(new InputStreamReader(
                        in,"UTF-8"));

                String line;
                StringBuffer buffer = new StringBuffer("");

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                reader.close();

                return buffer.toString();

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                return null;
            } finally {
                // the reader is closed on every path, errors included
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

}
