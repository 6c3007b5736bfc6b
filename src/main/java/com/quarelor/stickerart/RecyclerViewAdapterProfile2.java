/*
 * Displays a list of image items, each with an approval state or a like count, and lets a tap
 * delete one after confirmation. Binding loads the image with Glide and picks a red pending label
 * or a like count from the item's status. A tap may first show an interstitial ad, throttled by a
 * minute value kept in the "pref" shared preferences, and then opens the delete dialog. Confirming
 * removes the item from the list, refreshes the adapter and sends the stored email and the item id
 * to the server through GetData, whose outcome appears as a toast.
 */
package com.quarelor.stickerart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class RecyclerViewAdapterProfile2 extends RecyclerView.Adapter<RecyclerViewAdapterProfile2.MyViewHolder> {

    /**
     * Every element must be an ItemObjectTimelineProfile, since onBindViewHolder casts each one.
     * The constructor keeps the reference it is given, so a confirmed delete also changes the
     * caller's list.
     */
    private List<Object> itemList;
    private Activity activity;
    DatabaseHandler db;



    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;
        ImageView imglike;
        TextView likecount;
        public MyViewHolder(View view) {
            super(view);
            imageViewIcon = view.findViewById(R.id.image);
            imglike = view.findViewById(R.id.imglike);
            likecount = view.findViewById(R.id.likecount);

        }
    }
    /**
     * One interstitial per adapter. It is loaded in the constructor and again after every close,
     * so an ad can be ready for a later tap.
     */
    InterstitialAd mInterstitialAd;

    public RecyclerViewAdapterProfile2(List<Object> itemList, Activity activity) {
        this.activity = activity;
        this.itemList = itemList;
        db = new DatabaseHandler(activity);
        mInterstitialAd = new InterstitialAd(activity);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(activity.getString(R.string.full_ad_unit_id));

        // An interstitial is shown once per load. Without this reload, isLoaded would stay false
        // after the first ad and no more ads would appear.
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
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so that the layout's params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itempopup2,
                parent, false );
        MyViewHolder listHolder = new MyViewHolder(view);
        return listHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        final ImageView imageViewIcon= holder.imageViewIcon;
        final ImageView imglike= holder.imglike;
        final TextView likecount= holder.likecount;
        final ItemObjectTimelineProfile item = (ItemObjectTimelineProfile) itemList.get(listPosition);
        final String url = item.getImageurl();

        Glide.with(activity) .load(item.getImageurl()) .fitCenter() .diskCacheStrategy( DiskCacheStrategy.ALL) .crossFade() .into(imageViewIcon);

        // Status "0" hides the like icon and shows a red pending label. Any other status shows the
        // icon and the count, for example "3 Likes".
        if(item.getImgstatus().equals("0"))
        {
            imglike.setVisibility(View.GONE);
            likecount.setText("Pending Approval");
            likecount.setTextColor(Color.parseColor("#F44336"));
        }
        else {
            imglike.setVisibility(View.VISIBLE);
            likecount.setText(item.getLikecount()+" Likes");

        }


        imageViewIcon.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {

                // advar holds, as a string, the minute of the hour when an ad was last shown. A
                // value of -1 lets the next tap show an ad as soon as one is loaded.
                Integer minute= Integer.parseInt(activity.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("advar", ""));
                if(minute==-1)
                {
                    if (mInterstitialAd.isLoaded()) {
                        Calendar calendar = Calendar.getInstance();
                        // The current minute is saved before the ad shows, so taps in the next
                        // minute or so skip the ad.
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
                    // Only minutes within the hour are compared. Stored 10 with now 12 gives 2 and
                    // shows the ad; now 11 gives 1 and skips it; stored 59 with now 0 gives 59 and
                    // shows it.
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

                // The dialog is built on every tap, whether or not an ad was shown.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                // Set the dialog title
                builder.setTitle(activity.getString(R.string.delete_image))
                        // Set the action buttons
                        .setPositiveButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .setNegativeButton(activity.getString(R.string.delete), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String email=activity.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("email", "");
                                // The row is removed before the server answers and is not put back
                                // if the request fails. A failure only shows a toast.
                                itemList.remove(listPosition);
                                // A full refresh rebinds every row, so each click listener
                                // captures its new position after the shift.
                                notifyDataSetChanged();
                                String URL="http://203.0.113.10/~example/stickershop/deletewallimage.php";
                                // appendQueryParameter encodes the email and id values, so
                                // characters such as @ or & do not break the query.
                                Uri builtUri= Uri.parse(URL).buildUpon()
                                        .appendQueryParameter("email",email)
                                        .appendQueryParameter("id",item.getId())
                                        .build();
                                new GetData().execute(builtUri.toString());
                            }
                        });
                builder.setMessage(activity.getString(R.string.sure_to_delete_image));

                builder.show();
            }
        });




    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
    /**
     * Loads an ad only when premiumuser is 0, which is also the default when the key is absent.
     * Premium users therefore never have a loaded ad, and the tap checks skip showing one. A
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
     * Fetches the URL in params[0] on a background thread and returns the whole body as one
     * string. It returns null if any exception is thrown.
     */
    public class GetData extends AsyncTask<String, Void, String> {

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
                    // readLine drops line terminators, so a body with the lines "a" and "b"
                    // becomes "ab".
                    buffer.append(line);
                }

                reader.close();

                return buffer.toString();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
            } finally {
                // the reader is closed on every path, errors included
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }


            // Reached only after a caught exception, so null tells onPostExecute that the request
            // failed.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only a null result counts as failure. Any body the server returns, whatever it says,
            // is reported as a deletion.
            if(s==null)
            {
                Toast.makeText(activity,activity.getString(R.string.something_wrong),Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(activity,activity.getString(R.string.sticker_deleted),Toast.LENGTH_LONG).show();
            }
        }
    }

}
