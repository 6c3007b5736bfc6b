/*
 * Shows the signed-in user's profile: name, email and photo URL come from the "pref"
 * SharedPreferences, and the user's uploaded items are fetched from a server as JSON and shown in
 * a two-column grid. onCreate starts GetData4 for the first request, and its onPostExecute parses
 * the reply through asyncprocess3 into allItemssearch. It then either shows the empty-state texts
 * or builds the adapter and attaches a scroll listener that starts GetData5 for later pages.
 * GetData5 appends through the same asyncprocess3, and the shared fields pageno2 and loading2 keep
 * only one page request running at a time. The bottom bar opens other screens, and the toolbar
 * icon signs the user out.
 */
package com.quarelor.stickerart;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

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

public class UserProfile2 extends AppCompatActivity {

    /**
     * Set only when the first reply has at least one item; GetData5 can reach it only through the
     * scroll listener, which is attached in the same step, so it is never used before it exists.
     */
    RecyclerViewAdapterProfile2 adaptersearch = null;
    private GridLayoutManager lLayout;
    /**
     * Every page is appended to this one list, and the adapter holds this same reference, so items
     * added by asyncprocess3 show up once notifyDataSetChanged is called.
     */
    List<Object> allItemssearch = new ArrayList<Object>();
    RecyclerView listsearch;
    BottomBar bottomBar;
    /**
     * Keeps the latest next-page request so it can be cancelled before a new one replaces it.
     */
    GetData5 loadMoreTask;
    public static final int CAMERA_PERMISSIONS_REQUEST = 2;
    /**
     * Last page number asked for; the first request sends no page parameter, so the first
     * scroll-triggered request sends page=1.
     */
    int pageno2 = 0;
    /**
     * True while a next-page request is running; the scroll listener starts no new request while
     * it is set.
     */
    boolean loading2 = false;
    int totalItemCount2, lastVisibleItem2;
    /**
     * How close to the end the last visible item must come before the next page is requested.
     * Example: 20 items and last visible position 10 gives 20 <= 10 + 10, so a request starts.
     */
    int visibleThreshold2 = 10;
    TextView tv1, tv2;

    /**
     * Holds the image URL of the last item parsed; asyncprocess3 resets it to empty before each
     * parse.
     */
    String stickerurl;

    /**
     * Static, so the font is loaded once and shared by every instance of this screen; initTypeFace
     * fills it only while it is null.
     */
    private static Typeface typeFace;
    GetData4 fetchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile2);

        // Must run before profilename and the empty-state texts use typeFace below.
        initTypeFace(UserProfile2.this);

        //Set up toolbar
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_button);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        View v = LayoutInflater.from(this).inflate(R.layout.titleviewprofile, null);

        TextView tv = v.findViewById(R.id.title);
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "GreatVibes.otf");
        tv.setTypeface(typeface);
        tv.setText(this.getString(R.string.profile));

        ImageView imageViewIcon = v.findViewById(R.id.image);

        // Sign out: clear the stored user and go back to the sign-in screen
        imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same "pref" file that onCreate reads; email is set to "signout" and the other
                // keys are blanked, and commit writes them synchronously so they are stored before
                // the sign-in screen starts.
                SharedPreferences pref = UserProfile2.this.getSharedPreferences("pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();

                editor.putString("email", "signout");
                editor.putString("uid", "");
                editor.putString("photourl", "");
                editor.putString("displayname", "");
                editor.commit(); // commit changes


                Intent intent = new Intent(UserProfile2.this, UserSignIn.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                // Removes this screen so back navigation from the sign-in screen does not return
                // to the signed-out profile.
                finish();
            }
        });

        getSupportActionBar().setCustomView(v);

        //change color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ac975e"));
        }


        //Shared preference

        SharedPreferences pref = this.getSharedPreferences("pref", MODE_PRIVATE);
        // Missing keys fall back to empty strings; an empty email is still sent as the query
        // parameter of the item request.
        String displayname = pref.getString("displayname", "");
        String email = pref.getString("email", "");
        String photourl = pref.getString("photourl", "");

        //Bottom Bar
        bottomBar = findViewById(R.id.bottomBar);
        // Marks this screen's tab as selected; onResume repeats it so the highlight is reset after
        // returning from a screen opened by another tab.
        bottomBar.selectTabWithId(R.id.tab_profile);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_home) {
                    Intent intent = new Intent(UserProfile2.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (tabId == R.id.tab_collage) {

                    // The collage screen opens only when requestPermission returns true for the
                    // storage and camera permissions; otherwise a toast asks the user to allow
                    // them.
                    boolean result = PermissionUtils.requestPermission(
                            UserProfile2.this,
                            CAMERA_PERMISSIONS_REQUEST,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA);

                    if (result) {

                        Intent intent = new Intent(UserProfile2.this, CollageView.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(UserProfile2.this, getString(R.string.allow_permission), Toast.LENGTH_SHORT).show();
                    }

                } else if (tabId == R.id.tab_beautify) {
                    boolean result = PermissionUtils.requestPermission(
                            UserProfile2.this,
                            CAMERA_PERMISSIONS_REQUEST,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA);

                    if (result) {
                        Intent intent = new Intent(UserProfile2.this, ImagePicker.class);
                        // Unlike the home tab, this uses CLEAR_TOP without NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Toast.makeText(UserProfile2.this, getString(R.string.allow_permission), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Empty-state texts, made visible only when the first reply holds no items.
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);


        ImageView profilepic = findViewById(R.id.profilepic);
        TextView profilename = findViewById(R.id.profilename);
        FloatingActionButton floatingbutton = findViewById(R.id.buttonFloat);

        // DiskCacheStrategy.ALL lets Glide keep both the downloaded photo and the cropped result
        // on disk, so the picture is not fetched again on each visit.
        Glide.with(this).load(photourl)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profilepic);

        profilename.setText(displayname);
        profilename.setTypeface(typeFace);

        floatingbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UserProfile2.this, ImageTimeline.class);

                intent.putExtra("upload", 1);
                startActivity(intent);


            }
        });


        //image search
        listsearch = findViewById(R.id.list);
        // Two columns; the scroll listener reads item count and last visible position from this
        // same manager.
        lLayout = new GridLayoutManager(this, 2);

        listsearch.setHasFixedSize(true);
        listsearch.setLayoutManager(lLayout);

        // The first request carries only the email, with no page parameter.
        fetchTask = new GetData4();
        Uri buildUri = Uri.parse("http://203.0.113.10/stickershop/userprofile2.php").buildUpon()

                .appendQueryParameter("email", email)
                .build();
        String url = buildUri.toString();
        fetchTask.execute(url);


    }

    public class GetData4 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Reads the whole response body into one string, joining lines without separators, and
            // returns null on any exception, which onPostExecute treats as a failure.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String jsonstring = null;
            try {
                URL url = new URL(params[0]);

                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer("");
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                // The reader is closed here and again in finally; the exception from the second
                // close is swallowed.
                reader.close();
                jsonstring = buffer.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception ignored) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return jsonstring;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null reply means the request failed, so only a toast is shown.
            if (response != null) {

                try {
                    // asyncprocess3 catches its own parse errors and shows a toast, so items
                    // parsed before a bad entry stay in the list.
                    asyncprocess3(response);

                    // With no items after the first parse, neither the adapter nor the scroll
                    // listener is set up, so no later page is ever requested.
                    if (allItemssearch.size() == 0) {
                        tv1.setVisibility(View.VISIBLE);
                        tv2.setVisibility(View.VISIBLE);

                        tv1.setTypeface(typeFace);
                        tv2.setTypeface(typeFace);
                    } else {

                        SharedPreferences pref = UserProfile2.this.getSharedPreferences("pref", MODE_PRIVATE);
                        // Read once here and captured by the listener for every later page
                        // request.
                        String email = pref.getString("email", "");

                        adaptersearch = new RecyclerViewAdapterProfile2(allItemssearch, UserProfile2.this);
                        listsearch.setAdapter(adaptersearch);

                        // Load the next page when the end of the list comes near
                        listsearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                totalItemCount2 = lLayout.getItemCount();
                                lastVisibleItem2 = lLayout.findLastVisibleItemPosition();
                                // Fires when no page is loading and the end is within
                                // visibleThreshold2 items; onScrolled also runs on small scrolls,
                                // so loading2 keeps repeated calls from starting duplicate
                                // requests.
                                if (!loading2 && totalItemCount2 <= (lastVisibleItem2 + visibleThreshold2)) {
                                    pageno2++;
                                    // cancel(true) may interrupt the earlier request before it is
                                    // replaced.
                                    if (loadMoreTask != null) loadMoreTask.cancel(true);
                                    loadMoreTask = new GetData5();
                                    Uri buildUri2 = Uri.parse("http://203.0.113.10/stickershop/userprofile2.php").buildUpon()
                                            .appendQueryParameter("email", email)
                                            .appendQueryParameter("page", Integer.toString(pageno2))
                                            .build();
                                    String url2 = buildUri2.toString();
                                    loadMoreTask.execute(url2);
                                    // Set after execute, but onPostExecute also runs on the main
                                    // thread, so it cannot clear loading2 before this line runs.
                                    loading2 = true;
                                }
                            }
                        });


                    }

                } catch (Exception e) {
                    Toast.makeText(UserProfile2.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(UserProfile2.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }


    public class GetData5 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String jsonstring = null;
            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer buffer = new StringBuffer("");
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
                jsonstring = buffer.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception ignored) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return jsonstring;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                try {
                    // Appends the page to the shared list, refreshes the grid and clears loading2
                    // so the next scroll can ask for another page.
                    asyncprocess3(response);
                    adaptersearch.notifyDataSetChanged();
                    loading2 = false;
                } catch (Exception e) {

                }
            } else {
                // A failed page is asked for again on the next scroll.
                pageno2--;
                loading2 = false;
            }
        }
    }


    /**
     * Expects an object whose "data" array holds objects with string fields id, imageurl,
     * username, useremail, userphoto, likecount and imgstatus; each value is cast to String, so a
     * non-string value throws, is caught below and shows a toast. Items are only appended, never
     * cleared, and it runs on the main thread from onPostExecute.
     */
    public void asyncprocess3(String response) {
        try {
            JSONObject jsonresponse = new JSONObject(response);

            // A missing "data" key or a value that is not an array throws here, and nothing is
            // added.
            JSONArray jsonMainArr = (JSONArray) jsonresponse.get("data");

            stickerurl = "";

            for (int i = 0; i < jsonMainArr.length() - 1; i++) {
                JSONObject jobj = (JSONObject) jsonMainArr.get(i);
                String imageid = (String) jobj.get("id");
                stickerurl = (String) jobj.get("imageurl");
                String username = (String) jobj.get("username");
                String useremail = (String) jobj.get("useremail");
                String userphoto = (String) jobj.get("userphoto");
                String likecount = (String) jobj.get("likecount");
                String imgstatus = (String) jobj.get("imgstatus");

                allItemssearch.add(new ItemObjectTimelineProfile(imageid, stickerurl, username, useremail, userphoto, likecount, imgstatus));

            }

        } catch (Exception e) {
            Toast.makeText(UserProfile2.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Loads the font only while typeFace is null; if loading fails, typeFace stays null and the
     * next call tries again.
     */
    public static void initTypeFace(Context context) {
        if (typeFace == null) {
            try {
                typeFace = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow acts as the back button; super is still called for every item.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        bottomBar.selectTabWithId(R.id.tab_profile);
    }

}
