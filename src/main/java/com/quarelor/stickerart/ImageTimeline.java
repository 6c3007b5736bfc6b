/*
 * Shows a paged wall of uploaded images and lets a signed-in user add one. onCreate fetches the
 * first page with GetData, and the first result creates the adapter and a scroll listener. Later
 * pages append to the same allItems list, and pageno and loading keep requests from overlapping. A
 * picked photo is scaled and handed to UploadData, which UploadSticker also uses. read turns any
 * response stream into a single string.
 */
package com.quarelor.stickerart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageTimeline extends AppCompatActivity {

    private static final int GALLERY_IMAGE_REQUEST = 1;
    /**
     * The first request uses this url bare; each later one adds ?page= with the raised pageno, so
     * the second request asks for page=1.
     */
    static final String WALL_URL = "http://203.0.113.10/~example/stickershop/imagetimeline.php";

    /**
     * Stays null until the first successful GetData, which uses that null to tell the first page
     * from later ones.
     */
    RecyclerViewAdapterTimeline adapter = null;
    /**
     * The adapter is built on this same list, so appending to it and calling notifyDataSetChanged
     * shows the new rows.
     */
    List<Object> allItems = new ArrayList<Object>();
    RecyclerView list;
    LinearLayoutManager lLayout;
    /**
     * Last page number asked for. It is 0 for the first, unparameterised request and rises by one
     * with each scroll-triggered load.
     */
    int pageno = 0;
    /**
     * True while a next-page request is running, and left true once an empty page has come back.
     * While it is true the scroll listener asks for nothing.
     */
    boolean loading = false;
    /**
     * How close to the end the last visible row may get before the next page loads. With 20 items,
     * showing position 15 triggers it, because 20 <= 15 + 5.
     */
    int visibleThreshold = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_timeline);

        CollageView.titlebar(this, getString(R.string.wall));

        findViewById(R.id.buttonFloat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });

        list = findViewById(R.id.list);
        lLayout = new LinearLayoutManager(this);
        list.setLayoutManager(lLayout);
        // The list has no adapter until this first request answers.
        new GetData().execute(WALL_URL);

        // A caller can pass upload = 1 to open the picker, or the sign-in screen, straight away.
        if (getIntent().getIntExtra("upload", 0) == 1) {
            upload();
        }
    }

    /**
     * A signed-in user (stored email neither "" nor "signout") picks a photo to upload; anyone
     * else is sent to sign in.
     */
    void upload() {
        String email = getSharedPreferences("pref", MODE_PRIVATE).getString("email", "");
        if (email.equals("") || email.equals("signout")) {
            // Returns without opening the picker, so the user must tap upload again after signing
            // in.
            startActivity(new Intent(this, UserSignIn.class));
            return;
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_a_photo)), GALLERY_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == GALLERY_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            try {
                // Decoding the full bitmap can throw for an unreadable uri; the catch turns that
                // into the failure toast.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                String email = getSharedPreferences("pref", MODE_PRIVATE).getString("email", "");
                // The picture is scaled down with a limit of 1200 before it is sent, and the
                // stored email is appended as a query parameter.
                new UploadData(this).execute(CollageView.scaleBitmapDown(bitmap, 1200), Uri.parse("http://203.0.113.10/~example/stickershop/uploadwallimage.php").buildUpon()
                        .appendQueryParameter("email", email).build().toString());
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.upload_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts a picture as PNG to the given url; a toast says whether the server answered 200 with
     * {"status":"ok"}. Params: the Bitmap, then the url. Also used by UploadSticker.
     */
    static class UploadData extends AsyncTask<Object, Void, Boolean> {
        /**
         * Held only for the toast in onPostExecute.
         */
        AppCompatActivity activity;

        UploadData(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            try {
                // The PNG is built in memory first so its exact byte count is known for
                // fixed-length streaming; PNG ignores the quality value of 100.
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ((Bitmap) params[0]).compress(Bitmap.CompressFormat.PNG, 100, png);
                HttpURLConnection urlConnection = (HttpURLConnection) new URL((String) params[1]).openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "image/png");
                // Sends a Content-Length instead of chunking, so it must equal the number of bytes
                // written below.
                urlConnection.setFixedLengthStreamingMode(png.size());
                OutputStream out = urlConnection.getOutputStream();
                png.writeTo(out);
                out.close();
                // Success needs both a 200 and a JSON body whose status is ok. A non-JSON body, a
                // missing status key or any network error makes the result false.
                return urlConnection.getResponseCode() == 200
                        && new JSONObject(read(urlConnection.getInputStream())).getString("status").equals("ok");
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            Toast.makeText(activity, activity.getString(ok ? R.string.upload_done : R.string.upload_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins the lines with their separators dropped, so a body of "a\nb" comes back as "ab". The
     * reader uses the platform default charset.
     */
    static String read(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(in)));
        StringBuffer buffer = new StringBuffer("");
        String line;
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
        }
        // Closing the reader also closes the stream that was passed in.
        reader.close();
        return buffer.toString();
    }

    /**
     * Loads one page of the wall. The first answer sets the adapter and the scroll listener that
     * asks for the next page near the end of the list.
     */
    public class GetData extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Any network or read failure yields null, which onPostExecute drops without a
                // message.
                return read(new URL(params[0]).openConnection().getInputStream());
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            if (response == null) return;
            // The size before parsing, compared afterwards to see whether this page added
            // anything.
            int before = allItems.size();
            asyncprocess(response);
            if (adapter != null) {
                // Later pages only refresh the adapter that the first page built.
                adapter.notifyDataSetChanged();
                // An empty page is the end of the wall: no more pages are asked for.
                loading = allItems.size() == before;
                return;
            }
            // Runs for the first page only, so the scroll listener is added once and repeated
            // pages do not stack listeners.
            adapter = new RecyclerViewAdapterTimeline(allItems, ImageTimeline.this);
            list.setAdapter(adapter);
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Runs on every scroll tick; the loading flag keeps a second request from
                    // starting until the current one answers.
                    if (!loading && lLayout.getItemCount() <= lLayout.findLastVisibleItemPosition() + visibleThreshold) {
                        // pageno is raised before the url is built. For example, 0 becomes 1 and
                        // the request asks for ?page=1.
                        pageno++;
                        loading = true;
                        new GetData().execute(WALL_URL + "?page=" + pageno);
                    }
                }
            });
        }
    }

    /**
     * Appends ItemObjectTimeline entries read from the response's data array. A parse error or a
     * missing field ends the loop quietly and keeps the entries already added.
     */
    public void asyncprocess(String response) {
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < jsonArray.length() - 1; i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                // All five fields are read as strings, likecount included.
                allItems.add(new ItemObjectTimeline(jobj.getString("id"), jobj.getString("imageurl"),
                        jobj.getString("username"), jobj.getString("userphoto"), jobj.getString("likecount")));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
