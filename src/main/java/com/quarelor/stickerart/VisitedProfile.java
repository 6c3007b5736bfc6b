/*
 * Shows another user's profile: their picture, their name and a grid of their stickers, loaded
 * from a server on a background thread. onCreate sends one request keyed by the "stickerurl"
 * extra, and GetData4 uses the reply to fill the header and the first sticker page. It then
 * attaches a scroll listener that starts GetData5 for later pages. Both tasks add to the shared
 * allItemssearch list shown by the adapter. pageno2 and loading2 coordinate paging, so only one
 * page request is in flight at a time.
 */
package com.quarelor.stickerart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitedProfile extends AppCompatActivity {
    RecyclerView listsearch;
    private GridLayoutManager lLayout;
    RecyclerViewAdapterProfile adaptersearch = null;
    /**
     * Holds the stickers of every page loaded so far; both tasks append to it and the adapter
     * displays it, so it is never cleared while the screen is open.
     */
    List<Object> allItemssearch = new ArrayList<Object>();
    /**
     * Static, so the font is loaded once and shared by every instance of this screen.
     */
    private static Typeface typeFace;
    /**
     * Taken from the launching intent and sent as the "stickerurl" query parameter on every
     * request to select the profile.
     */
    String paramsticker;
    /**
     * Last page number requested. The first request sends no page, and the first scroll-triggered
     * request asks for page 1.
     */
    int pageno2 = 0;
    int lastVisibleItem2, totalItemCount2;
    /**
     * True while a GetData5 request is running; the scroll listener checks it so the same page is
     * not requested twice.
     */
    boolean loading2 = false;
    /**
     * Number of items from the end of the list at which the next page is requested.
     */
    int visibleThreshold2 = 10;
    String stickerurl;
    ImageView profilepic;
    TextView profilename;
    String photourl;
    String displayname;
    GetData4 obj4;
    GetData5 obj5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visited_profile);
        initTypeFace(VisitedProfile.this);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_button);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        TextView mytext = v.findViewById(R.id.title);
        mytext.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "GreatVibes.otf"));
        mytext.setText(getString(R.string.profile));
        getSupportActionBar().setCustomView(v);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ac975e"));
        }
        Intent intent=getIntent();
        paramsticker = intent.getStringExtra("stickerurl");
        profilepic =findViewById(R.id.profilepic);
        profilename =findViewById(R.id.profilename);
        listsearch = findViewById(R.id.list);
        // The column count comes from an integer resource, so it can differ between screen
        // configurations.
        lLayout = new GridLayoutManager(VisitedProfile.this, getResources().getInteger(R.integer.screen_size_finder2));
        listsearch.setHasFixedSize(true);
        listsearch.setLayoutManager(lLayout);
        obj4= new GetData4();
        Uri url ;
        String postUrl="http://203.0.113.10/~example/stickershop/visitedprofile.php";
        // This first request carries no page parameter; later pages add "page".
        Uri.Builder buildUpon = Uri.parse(postUrl).buildUpon();
        buildUpon.appendQueryParameter("stickerurl",paramsticker);
        url = buildUpon.build();
        String urls = url.toString();
        obj4.execute(urls);
    }

    /**
     * Fetches the first response and fills both the profile header and the first page of stickers
     * from it.
     */
    public class GetData4 extends AsyncTask<String,Void,String>
    {

        @Override
        protected String doInBackground(String... params) {
            BufferedReader br = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                InputStream stream = new BufferedInputStream(c.getInputStream());
                br = new BufferedReader(new InputStreamReader(stream));
                String line = "";
                StringBuffer buffer = new StringBuffer();
                // readLine strips line breaks, so the lines are joined into one string; the JSON
                // reply still parses as one document.
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                br.close();
                return buffer.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }  catch (Exception e){}
            finally {
                if(br != null)
                    try {
                        br.close();
                    } catch (Exception e){}
            }
            // Reached after any exception, so callers receive null instead of an error.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On a null body the header and grid are left empty, and no scroll listener is added,
            // so paging never starts.
            if (s != null)
            try {
                // Both parsers read the same JSON: "topdata" for the header fields and "data" for
                // the sticker entries.
                asyncprocess2(s);
                asyncprocess3(s);
                // photourl and displayname are only valid after asyncprocess2 has run, which is
                // why it comes first.
                Glide.with(VisitedProfile.this).load(photourl).crossFade().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(profilepic);
                profilename.setText(displayname);
                profilename.setTypeface(typeFace);
                // With no stickers on the first page, neither the adapter nor the scroll listener
                // is attached.
                if (allItemssearch.size() != 0) {
                    adaptersearch = new RecyclerViewAdapterProfile(allItemssearch, VisitedProfile.this);
                    listsearch.setAdapter(adaptersearch);
                    listsearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            totalItemCount2 = lLayout.getItemCount();
                            lastVisibleItem2 = lLayout.findLastVisibleItemPosition();
                            // Example: with 20 items loaded and item 10 the last visible one, 20
                            // <= 10 + 10 holds, so the next page is requested.
                            if (!loading2 && totalItemCount2 <= (lastVisibleItem2 + visibleThreshold2)) {
                                pageno2 = pageno2 + 1;
                                // Cancelling the previous task keeps its onPostExecute from
                                // running, so a stale page cannot be appended after a newer one.
                                if (obj5 != null) {
                                    obj5.cancel(true);
                                }
                                obj5 = new GetData5();
                                Uri url;
                                String postUrl = "http://203.0.113.10/~example/stickershop/visitedprofile.php";
                                Uri.Builder buildUpon = Uri.parse(postUrl).buildUpon();
                                buildUpon.appendQueryParameter("stickerurl", paramsticker);
                                buildUpon.appendQueryParameter("page", Integer.toString(pageno2));
                                url = buildUpon.build();
                                String urls = url.toString();
                                obj5.execute(urls);
                                // Set after starting the task; only GetData5's onPostExecute sets
                                // it back to false.
                                loading2 = true;
                            }
                        }
                    });

                }
            }catch (Exception ee){
            }
        }
    }

    /**
     * Fetches one later page of stickers and appends it to the grid already built by GetData4.
     */
    public class GetData5 extends AsyncTask<String,Void,String>
    {

        @Override
        protected String doInBackground(String... params) {
            BufferedReader br = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                InputStream stream = new BufferedInputStream(c.getInputStream());
                br = new BufferedReader(new InputStreamReader(stream));
                String line = "";
                StringBuffer buffer = new StringBuffer();
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                br.close();
                return buffer.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }  catch (Exception e){}
            finally {
                if(br != null)
                    try {
                        br.close();
                    } catch (Exception e){}
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null response clears loading2 and steps pageno2 back, so the next scroll asks for
            // the failed page again.
            super.onPostExecute(s);
            if (s != null)
                try {
                    asyncprocess3(s);
                    // Redraws the whole grid, because asyncprocess3 appended to the list the
                    // adapter already holds.
                    adaptersearch.notifyDataSetChanged();
                    loading2 = false;
                }catch (Exception ee){

                }
            else {
                pageno2 = pageno2 - 1;
                loading2 = false;
            }
        }
    }

    /**
     * If "topdata" has several entries, the last one's picture URL and name win; if it is empty,
     * both fields keep their previous values.
     */
    public void asyncprocess2(String objectResult) {
        try {
            JSONObject temp = new JSONObject(objectResult);
            JSONArray jsonArray = (JSONArray) temp.get("topdata");
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject result = (JSONObject) jsonArray.get(i);
                photourl = (String) result.get("profilepicurl");
                displayname =(String)result.get("username");
            }
        } catch (Exception e) {
        }

    }
    /**
     * Appends to allItemssearch without clearing it. On a parse error the exception is swallowed,
     * and items added before the failure stay in the list.
     */
    public void asyncprocess3(String objectResult) {
        try {
            JSONObject temp = new JSONObject(objectResult);
            JSONArray jsonArray = (JSONArray) temp.get("data");
            stickerurl = "";
            for (int i = 0; i < jsonArray.length() - 1; ++i) {
                JSONObject result = (JSONObject) jsonArray.get(i);
                stickerurl = (String) result.get("stickerurl");
                allItemssearch.add(new ItemObjectStickers(stickerurl));
            }
        } catch (Exception e) {
        }

    }
    /**
     * If the asset cannot be loaded, typeFace stays null and the next call tries again.
     */
    public static void initTypeFace(Context context) {
        if (typeFace == null) {
            try {
                typeFace = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
            } catch (Exception e) {
                e.printStackTrace(); // font not found
            }
        }
    }
    /**
     * The toolbar's up arrow acts as the back button; every item still goes on to the superclass
     * handler.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
