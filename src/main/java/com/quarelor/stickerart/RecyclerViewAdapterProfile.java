/*
 * Shows the user's sticker images in a list and lets each one be deleted on the server or toggled
 * as a local favorite. onBindViewHolder loads each item's URL with Glide and attaches two
 * listeners. A tap opens a confirmation dialog whose delete button sends a GET request through
 * GetData. A long press flips the URL in or out of the favorites kept in db. GetData runs the
 * request off the main thread and reports the outcome with a toast in onPostExecute.
 */
package com.quarelor.stickerart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class RecyclerViewAdapterProfile extends RecyclerView.Adapter<RecyclerViewAdapterProfile.MyViewHolder> {

    /**
     * The adapter keeps the list it was given. Every element must be an ItemObjectStickers,
     * because onBindViewHolder casts each one and any other type throws ClassCastException.
     */
    private List<Object> itemList;
    private Activity activity;
    /**
     * Created once per adapter in the constructor and used here only for favorite lookups keyed by
     * sticker URL.
     */
    DatabaseHandler db;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The image view is found once per holder, so binding does not search the view tree
            // again.
            imageViewIcon = itemView.findViewById(R.id.image);
        }
    }

    public RecyclerViewAdapterProfile(List<Object> itemList, Activity activity) {
        this.activity = activity;
        this.itemList = itemList;
        db = new DatabaseHandler(activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itempopup, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ImageView imageViewIcon = holder.imageViewIcon;

        ItemObjectStickers item = (ItemObjectStickers) itemList.get(position);
        // The URL is captured as final so both listeners below act on this item's URL. Each bind
        // replaces the listeners, so a recycled holder never keeps an old URL.
        final String url = item.getStickerurl();

        // DiskCacheStrategy.ALL caches both the downloaded source and the resized result, so an
        // item scrolled back into view need not be downloaded again.
        Glide.with(activity)
                .load(item.getStickerurl())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageViewIcon);

        imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.delete_sticker));
                builder.setMessage(activity.getString(R.string.sure_to_delete));
                // The positive slot carries the "no" label and does nothing beyond the dialog's
                // own dismissal. The negative slot carries the "delete" label and does the work.
                builder.setPositiveButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.setNegativeButton(activity.getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
                        // If no email was saved, the request is still sent, with an empty email
                        // parameter.
                        String email = prefs.getString("email", "");

                        // appendQueryParameter encodes both values, so a sticker URL containing
                        // slashes, colons or ampersands arrives intact as one parameter.
                        Uri builtUri = Uri.parse("http://203.0.113.10/stickershop/deletesticker.php")
                                .buildUpon()
                                .appendQueryParameter("email", email)
                                .appendQueryParameter("stickerurl", url)
                                .build();

                        // A fresh task is created for each confirmation, because an AsyncTask
                        // instance can run only once.
                        new GetData().execute(builtUri.toString());

                    }
                });

                builder.show();

            }
        });

        // Long press toggles the sticker in the favorites
        imageViewIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // A count above zero means the URL is already a favorite, so the same gesture
                // removes it. Otherwise the gesture adds it.
                if (db.getfavoriteCount(url) > 0) {

                    db.deletefavorite(url);
                    Toast.makeText(activity, activity.getString(R.string.sticker_removed), Toast.LENGTH_LONG).show();

                } else {

                    db.addfavorite(url);
                    Toast.makeText(activity, activity.getString(R.string.sticker_added), Toast.LENGTH_LONG).show();
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // and open the delete dialog.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    /**
     * Because this is a non-static inner class, it can reach the adapter's activity to show
     * toasts. Each instance handles a single request URL.
     */
    public class GetData extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... strings) {
            BufferedReader reader = null;

            try {

                // Only strings[0] is used, so any extra URLs passed to execute are ignored.
                URL url = new URL(strings[0]);

                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                // getInputStream throws IOException for HTTP error statuses, so a server error
                // ends in the catch below and the task returns null.
                InputStream stream = new BufferedInputStream(con.getInputStream());

                reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                StringBuffer buffer = new StringBuffer("");
                String line = "";

                // readLine drops line breaks, so a multi-line body comes back joined into one
                // string.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);

                }
                reader.close();
                return buffer.toString();


            } catch (IOException ex) {

                ex.printStackTrace();

            } catch (Exception ex) {

            } finally {

                // This second close, after the one in the try, also covers the paths that threw
                // before reaching it. Closing an already closed BufferedReader has no effect.
                if (reader != null) {
                    try {
                        reader.close();

                    } catch (Exception ex) {

                    }

                }

            }
            // This line is reached only after an exception, so null signals failure to
            // onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // Any non-null body counts as success, even text in which the server reports an error.
            // Only a failed connection or read shows the error toast.
            if (response == null) {
                Toast.makeText(activity, activity.getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, activity.getString(R.string.sticker_deleted), Toast.LENGTH_LONG).show();
            }


        }
    }

}
