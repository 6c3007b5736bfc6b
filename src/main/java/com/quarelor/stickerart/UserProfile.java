/*
 * Shows the signed-in user's profile and a paged grid of the stickers that user has uploaded.
 * Name, email and photo URL come from the "pref" shared preferences. The email is sent as a query
 * parameter to a profile endpoint. GetData4 fetches the first response on a background thread and
 * asyncprocess3 turns its "data" array into ItemObjectStickers in allItemssearch. If that yields
 * items, an adapter and a scroll listener are attached, and the listener starts GetData5 for each
 * later page; GetData5 appends to the same list and refreshes the adapter, with loading2 allowing
 * one page request at a time. The bottom bar leads to the home, collage and image-picker screens,
 * and the image in the action bar signs the user out.
 */
package com.quarelor.stickerart;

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

public class UserProfile extends AppCompatActivity {

    /**
     * Holds the last URL parsed by asyncprocess3; it is reset to an empty string at the start of
     * every parse.
     */
    String stickerurl;

    GetData4 loadProfileTask;

    /**
     * Stays null until the first response yields at least one item; GetData5 only calls it after
     * the scroll listener exists, and that listener is added right after the adapter is set.
     */
    RecyclerViewAdapterProfile adaptersearch = null;

    /**
     * Shared by the first load and every later page: asyncprocess3 only appends to it and never
     * clears it, so pages accumulate in order.
     */
    List<Object> allItemssearch = new ArrayList<Object>();

    RecyclerView listsearch;

    private GridLayoutManager lLayout;

    /**
     * Page counter for scroll loading. It starts at 0 and is incremented before use, so the first
     * scroll request asks for page 1 while the initial request sends no page parameter.
     */
    int pageno2 = 0;
    /**
     * True while a GetData5 request is in flight, so further scroll events start no new request
     * until that request's onPostExecute clears it.
     */
    boolean loading2 = false;
    GetData5 loadMoreTask;

    int totalItemCount2,lastVisibleItem2;
    /**
     * With 30 items in the grid, a load starts once the last visible position reaches 20, because
     * 30 <= 20 + 10.
     */
    int visibleThreshold2 = 10;

    /**
     * Static, so the font is loaded once per process by initTypeFace. It stays null if loading the
     * asset fails.
     */
    private static Typeface typeFace;

    BottomBar bottomBar;

    TextView tv1,tv2;

    /**
     * Request code handed to PermissionUtils for the storage and camera permission request.
     */
    public static final int CAMERA_PERMISSIONS_REQUEST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        // Must run before profilename.setTypeface below, which reads the static typeFace.
        initTypeFace(UserProfile.this);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_button);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The custom title view is inflated without a parent and then installed with setCustomView
        // at the end of this block.
        View view = LayoutInflater.from(UserProfile.this).inflate(R.layout.titleviewprofile, null);
        TextView tv = view.findViewById(R.id.title);
        tv.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "GreatVibes.otf"));
        ((TextView)view.findViewById(R.id.title)).setText(getString(R.string.profile));
        ((ImageView)view.findViewById(R.id.image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-out writes "signout" into the email key and empties the other three. commit
                // writes synchronously, so the values are stored before the sign-in screen starts.
                SharedPreferences sharedpreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor =sharedpreferences.edit();
                editor.putString("email", "signout");
                editor.putString("uid", "");
                editor.putString("photourl", "");
                editor.putString("displayname", "");
                editor.commit();


                Intent i = new Intent(UserProfile.this, UserSignIn.class);
                // CLEAR_TOP removes activities above an existing sign-in instance, and finish
                // closes this profile screen as well.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UserProfile.this.startActivity(i);
                finish();
            }
        });
        getSupportActionBar().setCustomView(view);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ac975e"));
        }


        // Each missing key falls back to an empty string, so a user with no stored values gets an
        // empty name, an empty photo URL and a request with an empty email.
        SharedPreferences sharedpreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String displayname = sharedpreferences.getString("displayname", "");
        String email = sharedpreferences.getString("email", "");
        String photourl = sharedpreferences.getString("photourl", "");


        bottomBar = findViewById(R.id.bottomBar);
        bottomBar.selectTabWithId(R.id.tab_profile);


        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabid) {

                if (tabid == R.id.tab_home) {


                    Intent i = new Intent(UserProfile.this, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    UserProfile.this.startActivity(i);

                } else if (tabid == R.id.tab_collage) {

                    // The collage screen opens only when PermissionUtils.requestPermission returns
                    // true; otherwise a toast asks the user to allow the permissions.
                    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
                    if (PermissionUtils.requestPermission(UserProfile.this, CAMERA_PERMISSIONS_REQUEST,
                            permissions)) {
                        Intent i = new Intent(UserProfile.this, CollageView.class);
                        UserProfile.this.startActivity(i);
                    } else {
                        Toast.makeText(UserProfile.this, getString(R.string.allow_permission), Toast.LENGTH_SHORT).show();
                    }

                } else if (tabid == R.id.tab_beautify) {


                    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
                    // Same permission set as the collage tab, but this branch opens ImagePicker
                    // with CLEAR_TOP instead of CollageView.
                    if (PermissionUtils.requestPermission(UserProfile.this, CAMERA_PERMISSIONS_REQUEST,
                            permissions)) {
                        Intent i = new Intent(UserProfile.this, ImagePicker.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
                        UserProfile.this.startActivity(i);
                    } else {
                        Toast.makeText(UserProfile.this, getString(R.string.allow_permission), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);

        ImageView profilepic = findViewById(R.id.profilepic);
        TextView profilename = findViewById(R.id.profilename);
        FloatingActionButton mBothFab = findViewById(R.id.buttonFloat);

        // Glide loads the stored photo URL into the round view with centre cropping, caching both
        // original and resized images on disk.
        Glide.with(UserProfile.this).load(photourl).crossFade().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(profilepic);
        profilename.setText(displayname);
        profilename.setTypeface(typeFace);

        mBothFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(UserProfile.this, UploadSticker.class);
                UserProfile.this.startActivity(i);


            }
        });

        listsearch = findViewById(R.id.list);

        // The number of grid columns comes from an integer resource, so it can differ per
        // screen-size resource folder.
        lLayout = new GridLayoutManager(UserProfile.this, getResources().getInteger(R.integer.screen_size_finder2));
        listsearch.setHasFixedSize(true);
        listsearch.setLayoutManager(lLayout);


        loadProfileTask = new GetData4();

        // Uri.Builder encodes the email as a query parameter. This first request carries no page
        // parameter, unlike the scroll requests below.
        Uri build = Uri.parse("http://203.0.113.10/~appuser/stickershop/userprofile.php").buildUpon()
                .appendQueryParameter("email", email)
                .build();
        String urlwithparam = build.toString();
        loadProfileTask.execute(urlwithparam);


    }


    /**
     * Parses a response body and appends one ItemObjectStickers per entry of its "data" array. Any
     * failure, such as text that is not JSON, a missing "data" key or an entry of the wrong type,
     * is caught here and shown as a toast. Items added before the failure stay in the list.
     */
    public void asyncprocess3(String response) {

        JSONArray jsonMainArr;

        try {

            JSONObject jsonresponse = new JSONObject(response);
            jsonMainArr = (JSONArray) jsonresponse.get("data");

            stickerurl = "";


            for (int i = 0; i < jsonMainArr.length() - 1; i++) {

                JSONObject jobj = (JSONObject) jsonMainArr.get(i);
                stickerurl = (String) jobj.get("stickerurl");
                ItemObjectStickers obj = new ItemObjectStickers(stickerurl);
                allItemssearch.add(obj);
            }

        } catch (Exception e) {
            Toast.makeText(UserProfile.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
        }


    }


    /**
     * Downloads the first profile response off the UI thread and decides in onPostExecute between
     * the empty-state texts and the sticker grid.
     */
    public class GetData4 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            URL url;
            HttpURLConnection urlConnection = null;
            BufferedReader in = null;
            String jsonstring = null;
            try {
                url = new URL(params[0]);

                urlConnection = (HttpURLConnection) url.openConnection();

                InputStream in1 = new BufferedInputStream(urlConnection.getInputStream());

                in = new BufferedReader(new InputStreamReader(in1));

                // Lines are joined without separators, which leaves JSON content intact because
                // newlines between tokens are only whitespace.
                StringBuffer sb = new StringBuffer("");
                String l = "";
                while ((l = in.readLine()) != null) {
                    sb.append(l);
                }

                in.close();

                jsonstring = sb.toString();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {

            } finally {

                try {
                    in.close();
                } catch (Exception e) {

                }

            }

            // Stays null when the URL or the connection fails; onPostExecute then does nothing,
            // leaving the grid empty.
            return jsonstring;

        }

        /**
         * Runs on the UI thread, which is why it can change views and the shared list directly.
         */
        protected void onPostExecute(String jsonstring) {

            super.onPostExecute(jsonstring);

            if (jsonstring != null) {

                try {

                    asyncprocess3(jsonstring);

                    // An empty list after the first parse means the user has no stickers, or that
                    // the response could not be parsed, so the two empty-state texts are shown
                    // instead of the grid.
                    if (allItemssearch.size() == 0) {

                        tv1.setVisibility(View.VISIBLE);
                        tv2.setVisibility(View.VISIBLE);
                        tv1.setTypeface(typeFace);
                        tv2.setTypeface(typeFace);

                    } else {

                        SharedPreferences sharedpreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
                        // Read again here and made final so the scroll listener can capture it for
                        // every later page request.
                        final String email = sharedpreferences.getString("email", "");
                        adaptersearch = new RecyclerViewAdapterProfile(allItemssearch, UserProfile.this);
                        listsearch.setAdapter(adaptersearch);

                        // The listener is added only on this branch, so paging starts only when
                        // the first load produced items.
                        listsearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                totalItemCount2 = lLayout.getItemCount();
                                lastVisibleItem2 = lLayout.findLastVisibleItemPosition();

                                if (!loading2
                                        && totalItemCount2 <= (lastVisibleItem2 + visibleThreshold2)) {
                                    // End has been reached, load the next page

                                    pageno2 = pageno2 + 1;

                                    // Cancelling the previous task stops its onPostExecute from
                                    // running, because AsyncTask delivers onCancelled instead once
                                    // cancel is called.
                                    if (loadMoreTask != null) {

                                        loadMoreTask.cancel(true);
                                    }

                                    loadMoreTask = new GetData5();

                                    Uri build = Uri.parse("http://203.0.113.10/~appuser/stickershop/userprofile.php").buildUpon()
                                            .appendQueryParameter("email", email)
                                            .appendQueryParameter("page", Integer.toString(pageno2))
                                            .build();
                                    String urlwithparam = build.toString();
                                    loadMoreTask.execute(urlwithparam);

                                    // Set after execute returns; the task's onPostExecute runs
                                    // later on this same UI thread, so it always sees this value
                                    // as true.
                                    loading2 = true;

                                }
                            }
                        });
                    }


                } catch (Exception e) {

                }
            }
        }


    }

    /**
     * Downloads one further page the same way GetData4 does, but only appends its results and
     * reopens paging.
     */
    public class GetData5 extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            URL url;
            HttpURLConnection urlConnection = null;
            BufferedReader in = null;
            String jsonstring = null;
            try {
                url = new URL(params[0]);

                urlConnection = (HttpURLConnection) url.openConnection();

                InputStream in1 = new BufferedInputStream(urlConnection.getInputStream());

                in = new BufferedReader(new InputStreamReader(in1));

                StringBuffer sb = new StringBuffer("");
                String l = "";
                while ((l = in.readLine()) != null) {
                    sb.append(l);
                }

                in.close();

                jsonstring = sb.toString();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {

            } finally {

                try {
                    in.close();
                } catch (Exception e) {

                }

            }

            return jsonstring;

        }

        protected void onPostExecute(String jsonstring) {

            super.onPostExecute(jsonstring);

            if (jsonstring != null) {

                try {

                    // Appends the new page after the items already shown, then
                    // notifyDataSetChanged makes the grid rebind with the longer list.
                    asyncprocess3(jsonstring);

                    adaptersearch.notifyDataSetChanged();

                    loading2 = false;

                } catch (Exception e) {

                }
            } else {
                // A failed page is asked for again on the next scroll.
                pageno2 = pageno2 - 1;
                loading2 = false;
            }
        }

    }

    /**
     * Loads the font only on the first call. Later calls, including those from new instances of
     * this screen, keep the stored typeface.
     */
    public static void initTypeFace(Context context) {
        if (typeFace == null) {
            try {
                typeFace = Typeface.createFromAsset(context.getAssets(),
                        "Roboto-Regular.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar back arrow acts like the system back button; the item is then still passed
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume(){
        super.onResume();

        // Other tabs start new activities while this one can stay in the back stack, so returning
        // here marks the profile tab as selected again.
        bottomBar.selectTabWithId(R.id.tab_profile);

    }
}
