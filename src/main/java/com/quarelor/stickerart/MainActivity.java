/*
 * Home screen of a sticker app. It downloads a JSON category feed on a background task, keeps the
 * last response in a local database, and shows it in three lists: a paging horizontal slider, a
 * horizontal button row, and a category grid with native ad placeholders mixed in. When a stored
 * response exists, asyncprocess parses it and resultcode binds it before the network fetch starts.
 * A fresh response is drawn only when nothing was stored; otherwise it replaces the stored copy.
 * The bottom bar opens other screens after a permission check, and an image shared into the app is
 * scaled and cached.
 */
package com.quarelor.stickerart;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
    private LinearLayoutManager linLayout,linLayout2;
    RecyclerViewAdapter adapter;
    RecyclerViewAdapterSlider adapterSlider;
    RecyclerViewAdapterButton adapterbutton;
    RecyclerView list,listtop,listmid;
    /**
     * Current feed download. It is replaced on retry and cancelled in onDestroy.
     */
    GetData obj;
    String name,langname,imageurl,simageurl;
    private GridLayoutManager lLayout;
    DatabaseHandler db;
    ProgressBar loadprogress;
    /**
     * Request code passed with every storage and camera permission request made here.
     */
    public static final int CAMERA_PERMISSIONS_REQUEST = 2;
    private FirebaseAnalytics mFirebaseAnalytics;
    BottomBar bottomBar;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this,getString(R.string.app_id));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("main","main");
        mFirebaseAnalytics.logEvent("main_page", bundle);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        // After each interstitial closes, another one is requested.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }

        });
        requestNewInterstitial();
        list = findViewById(R.id.list);
        bottomBar = findViewById(R.id.bottomBar);
        // Home is marked as the current tab. The tab actions below only launch other screens, so
        // home needs no branch of its own.
        bottomBar.selectTabWithId(R.id.tab_home);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if(tabId == R.id.tab_beautify)
                {
                    // The result of requestPermission gates the launch. When it is false, the user
                    // gets a toast and stays on this screen.
                    if(PermissionUtils.requestPermission(MainActivity.this, CAMERA_PERMISSIONS_REQUEST,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA))
                    {
                        Intent in = new Intent(MainActivity.this,ImagePicker.class);
                        startActivity(in);
                    }
                    else
                    {
                        Toast.makeText(MainActivity.this,getString(R.string.allow_permission), Toast.LENGTH_SHORT).show();
                    }
                }
                else if(tabId == R.id.tab_collage)
                {
                    if(PermissionUtils.requestPermission(MainActivity.this, CAMERA_PERMISSIONS_REQUEST,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA))
                    {
                        Intent in = new Intent(MainActivity.this,CollageView.class);
                        startActivity(in);
                    }
                    else
                    {
                        Toast.makeText(MainActivity.this,getString(R.string.allow_permission), Toast.LENGTH_SHORT).show();
                    }
                }
                else if(tabId == R.id.tab_profile)
                {
                    // An empty or missing saved email means no signed-in user, so the sign-in
                    // screen opens instead of the profile.
                    SharedPreferences sharedPrefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
                    String emailid = sharedPrefs.getString("email", "");
                    if(emailid.equals(""))
                    {
                        Intent in = new Intent(MainActivity.this,UserSignIn.class);
                        startActivity(in);
                    }
                    else
                    {
                        Intent in = new Intent(MainActivity.this,UserProfile2.class);
                        startActivity(in);
                    }
                }

            }
        });

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Only a single shared image (ACTION_SEND with an image MIME type) is handled. Any other
        // intent just shows the home screen.
        if (Intent.ACTION_SEND.equals(action) && type != null)
        {
            if (type.startsWith("image/"))
            {
                handleSendImage(intent); // Handle single image being sent
            }
        }
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_button);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Typeface Tpc = Typeface.createFromAsset(getResources().getAssets(), "GreatVibes.otf");
        ((TextView) mCustomView.findViewById(R.id.title)).setTypeface(Tpc);
        ((TextView) mCustomView.findViewById(R.id.title)).setText(getString(R.string.stickers));
        getSupportActionBar().setCustomView(mCustomView);
        db = new DatabaseHandler(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ac975e"));
        }
        loadprogress = findViewById(R.id.progress_wheel);
        // Asked once at start. The tab and item handlers ask again before opening screens that
        // need these permissions.
        PermissionUtils.requestPermission(this, CAMERA_PERMISSIONS_REQUEST,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // A stored response is parsed and shown at once, so the screen fills without waiting for
        // the network. The fetch below still runs, so the stored copy gets refreshed.
        if (db.getResponseCount("http://203.0.113.10/~stickeruser/stickershop/categoryhome.php") > 0) {
            String responseJson = db.getResponse("http://203.0.113.10/~stickeruser/stickershop/categoryhome.php");
            asyncprocess(responseJson);
            resultcode();
        }
        obj = new GetData();
        obj.execute("http://203.0.113.10/~stickeruser/stickershop/categoryhome.php");
    }
    /**
     * Saves an image shared from another app as a PNG at cache/images/image.png, overwriting any
     * earlier one. On success it sets shareimg to 1 in the pref file. A null stream URI does
     * nothing.
     */
    void handleSendImage(Intent intent)
    {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null)
        {
            try
            {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                // The longest side is capped at 1200 pixels before saving.
                bitmap = scaleBitmapDown(bitmap,1200);
                try {
                    File imagePath = new File(getApplication().getCacheDir(), "images");
                    imagePath.mkdirs();
                    FileOutputStream fStream = new FileOutputStream(imagePath + "/image.png");
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fStream);
                    fStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Rethrown so the outer catch shows the error toast and returns before the
                    // flag is written.
                    throw e;
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            } catch (Exception e) {
                // Nothing is attached when the image could not be decoded or written.
                Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this, getString(R.string.image_attached), Toast.LENGTH_LONG).show();
            SharedPreferences sp = this.getSharedPreferences("pref", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("shareimg",1);
            // commit writes synchronously, so the flag is stored before this method returns.
            editor.commit();
        }
    }

    /**
     * Returns a copy whose longest side is at most maxDimension, keeping the aspect ratio. For
     * 3000x2000 and 1200, the width becomes 1200 and the height 1200*2000/3000 = 800. An 800x600
     * image keeps its size. A square larger than the limit, such as 1500x1500, matches neither
     * inner branch and keeps the starting maxDimension for both sides, giving 1200x1200. Scaling
     * uses no filtering.
     */
    public Bitmap scaleBitmapDown(Bitmap bitmap, int maxDimension)
    {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int resizedWidth = maxDimension;
        int resizedHeight = maxDimension;
        if (originalHeight > maxDimension || originalWidth > maxDimension)
        {
            if (originalHeight > originalWidth)
            {
                resizedHeight = maxDimension;
                resizedWidth = (int) (resizedHeight * (float) originalWidth / (float) originalHeight);
            }
            else if (originalWidth > originalHeight)
            {
                resizedWidth = maxDimension;
                resizedHeight = (int) (resizedWidth * (float) originalHeight / (float) originalWidth);
            }
        }
        else
        {
            resizedWidth = originalWidth;
            resizedHeight = originalHeight;
        }
        return Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, false);
    }

    /**
     * Grid items (ItemObjectHome entries plus ad views), slider items and button items.
     * asyncprocess fills them, and the adapters are given these same list objects.
     */
    List<Object> allItems = new ArrayList<Object>();
    List<Object> allItemstop = new ArrayList<Object>();
    List<Object> allItemsmid = new ArrayList<Object>();

    /**
     * adSlotIndexNext steers inserting ad placeholders and adSlotIndex steers checking them. Both
     * only move from 5 to 15 and are never set back, so each step happens once per activity.
     */
    int adSlotIndex = 5;
    int adSlotIndexNext = 5;

    /**
     * Parses the feed's data, topdata and middata arrays into the three item lists. It then
     * inserts ad slots into the grid list and queues the native ad load. Any parse error is
     * swallowed, leaving each list with whatever was added before the error.
     */
    public void asyncprocess(String responsejson)
    {
        try {
            JSONObject jObj = new JSONObject(responsejson);
            JSONArray posts = (JSONArray) jObj.get("data");
            JSONArray poststop = (JSONArray) jObj.get("topdata");
            JSONArray postsmid = (JSONArray) jObj.get("middata");
            name = "";
            langname = "";
            imageurl = "";
            for (int i = 0; i < posts.length() - 1; i++) {
                JSONObject post = (JSONObject) posts.get(i);
                name = (String) post.get("catname");
                langname = (String) post.get("catlang");
                imageurl = (String) post.get("imgurl");
                simageurl = (String) post.get("simgurl");
                allItems.add(new ItemObjectHome(name, langname, imageurl,simageurl));
            }
            // Ads are placed after the grid items exist, because the slot checks compare against
            // the list size.
            addNativeExpressAds();
            setUpAndLoadNativeExpressAds();
            name = "";
            langname = "";
            imageurl = "";
            for (int i = 0; i < poststop.length() - 1; i++) {
                JSONObject post = (JSONObject) poststop.get(i);
                name = (String) post.get("catname");
                langname = (String) post.get("catlang");
                imageurl = (String) post.get("imgurl");
                allItemstop.add(new ItemObject(name, langname, imageurl));
            }
            name = "";
            langname = "";
            imageurl = "";
            for (int i = 0; i < postsmid.length() - 1; i++) {
                JSONObject post = (JSONObject) postsmid.get(i);
                name = (String) post.get("catname");
                langname = (String) post.get("catlang");
                imageurl = (String) post.get("imgurl");
                allItemsmid.add(new ItemObject(name, langname, imageurl));
            }
        }catch (Exception e)
        {
        }

    }

    /**
     * Builds the layout managers and adapters over the already-filled lists, so it must run after
     * asyncprocess. The slider snaps one page at a time, and nested scrolling is turned off on all
     * three lists.
     */
    public void resultcode()
    {
        try {
            // The column count comes from a resource integer, so it can differ by screen
            // configuration.
            lLayout = new GridLayoutManager(MainActivity.this, getResources().getInteger(R.integer.screen_size_finder));
            lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The ad slots take the whole row; all others take one column.
                    boolean isAd = allItems.get(position) instanceof NativeContentAdView;
                    // With 3 columns, an ad at position 5 spans 3 and each category spans 1, so
                    // the ad fills its own row.
                    return isAd ? getResources().getInteger(R.integer.screen_size_finder) : 1;
                }
            });
            listtop = findViewById(R.id.listtop);
            linLayout = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
            listtop.setLayoutManager(linLayout);
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(listtop);
            adapterSlider = new RecyclerViewAdapterSlider(MainActivity.this, allItemstop);
            listtop.setAdapter(adapterSlider);
            listmid = findViewById(R.id.listmid);
            linLayout2 = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
            listmid.setLayoutManager(linLayout2);
            adapterbutton = new RecyclerViewAdapterButton(MainActivity.this, allItemsmid);
            listmid.setAdapter(adapterbutton);
            list.setHasFixedSize(true);
            list.setLayoutManager(lLayout);
            adapter = new RecyclerViewAdapter(MainActivity.this, allItems);
            list.setAdapter(adapter);
            listtop.setNestedScrollingEnabled(false);
            listmid.setNestedScrollingEnabled(false);
            list.setNestedScrollingEnabled(false);
        }
        catch (Exception e)
        {
            // If binding fails, the stored response is dropped so the next start does not reuse
            // it.
            if (db.getResponseCount("http://203.0.113.10/~stickeruser/stickershop/categoryhome.php") > 0) {
                db.deleteResponse("http://203.0.113.10/~stickeruser/stickershop/categoryhome.php");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads the URL in params[0] off the main thread. It returns the body as one string, or
     * null on any error.
     */
    public class GetData extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params)
        {
            BufferedReader bufferedReader = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer stringBuffer = new StringBuffer();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are joined with no separator. The JSON parser does not need the line
                    // breaks.
                    stringBuffer.append(line);
                }
                bufferedReader.close();
                return stringBuffer.toString();

            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            } catch (Exception ex) {
                return null;
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception ex) {

                    }
                }
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadprogress.setVisibility(View.GONE);
            // Null means the download failed. If a stored copy exists, the content already drawn
            // from it stays on screen. Without one, a non-cancelable dialog offers only retry or
            // exit.
            if (result == null) {
                int size = db.getResponseCount("http://203.0.113.10/~stickeruser/stickershop/categoryhome.php");
                if(size == 0) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(getString(R.string.no_connection))
                            .setCancelable(false)
                            .setMessage(getString(R.string.no_connection_desc))
                            .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    // Opens the launcher, closes this screen and then ends the
                                    // whole process.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                    System.exit(0);
                                }
                            })
                            .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    loadprogress.setVisibility(View.VISIBLE);
                                    // A new task is needed because an AsyncTask instance can
                                    // execute only once.
                                    obj = new GetData();
                                    obj.execute("http://203.0.113.10/~stickeruser/stickershop/categoryhome.php");
                                }
                            })
                            .show();
                }
            }
            else
            {
                int size2 = db.getResponseCount("http://203.0.113.10/~stickeruser/stickershop/categoryhome.php");

                // When a stored copy exists, the screen already shows it, so the fresh result is
                // only saved for the next start. It is parsed and shown here only on a first load.
                if (size2 > 0) {
                    db.deleteResponse("http://203.0.113.10/~stickeruser/stickershop/categoryhome.php");

                } else if (size2 == 0) {
                    asyncprocess(result);
                    resultcode();
                }
                // The fresh response becomes the stored copy in both branches.
                db.addoffline("http://203.0.113.10/~stickeruser/stickershop/categoryhome.php", result);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops a pending download, empties the lists and detaches the adapters. Any error here is
        // ignored.
        try {
            if (obj != null) {
                obj.cancel(true);
            }
            allItemstop.clear();
            allItems.clear();
            allItemsmid.clear();
            if (adapter != null) {
                list.setAdapter(null);
            }
            if (adapterSlider != null) {
                listtop.setAdapter(null);
            }
            if (adapterbutton != null) {
                listmid.setAdapter(null);
            }
        }catch (Exception e)
        {

        }
    }
    public void itemclick(int id)
    {
        // Opens the detail screen for a tapped item, but only when the permission check passes.
        if(PermissionUtils.requestPermission(MainActivity.this, CAMERA_PERMISSIONS_REQUEST,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA))
        {
            Intent in = new Intent(MainActivity.this,DetailPage.class);
            startActivity(in);
        }
        else
        {
            Toast.makeText(MainActivity.this,getString(R.string.allow_permission), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Home shows as selected again when the user returns from a screen opened by another tab.
        bottomBar.selectTabWithId(R.id.tab_home);
    }

    /**
     * Binds the headline and the first image, if any. It then attaches the ad so the view is
     * registered with it.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
        NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Loads one native content ad into the placeholder at index. Slot 5 chains to slot 15 whether
     * its ad loads or fails, and slot 15 ends the chain. A non-ad item at index throws, is caught
     * below, and stops loading.
     */
    private void loadNativeExpressAd(final int index) {
        try {
            Object item = allItems.get(index);
            if (!(item instanceof NativeContentAdView)) {
                throw new ClassCastException("Expected item at index " + index + " to be a Native"
                        + " Express ad.");
            }

            final NativeContentAdView adView = (NativeContentAdView) item;
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ad_unit_content));

            AdLoader adLoader = builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener()
            {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    populateContentAdView(ad, adView);
                    if (index != 15) {
                        loadNativeExpressAd(15);
                    }
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Load the next ad in the adapter.
                    if (index != 15) {
                        loadNativeExpressAd(15);
                    }
                }
            }).build();
            SharedPreferences sp = this.getSharedPreferences("pref", MODE_PRIVATE);
            Integer status = sp.getInt("termsaccept",0);
            // A terms status of 2 asks for non-personalised ads through the npa extra. Any other
            // value sends a plain request.
            if(status != 2)
            {
                adLoader.loadAd(new AdRequest.Builder().build());
            }
            else
            {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adLoader.loadAd(new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            }
        }catch (Exception e)
        {

        }
    }

    /**
     * Checks that slots 5 and 15, where the list reaches them, hold ad placeholders, then starts
     * loading at slot 5. A failed cast throws and is swallowed, and then no ad loads.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // With 20 items, slot 5 is checked, the index moves to 15, slot 15 is checked and
                // the loop breaks. With 10 items, 15 fails the size test and only slot 5 is
                // checked.
                while ((adSlotIndex == 5 || adSlotIndex == 15) && adSlotIndex < allItems.size()) {
                    // The cast throws if a slot holds a category instead of an ad view.
                    NativeContentAdView ad = (NativeContentAdView) allItems.get(adSlotIndex);
                    if(adSlotIndex != 5)
                    {
                        break;
                    }
                    adSlotIndex = 15;
                }
                loadNativeExpressAd(5);
            }catch (Exception e)
            {

            }
        }
    };

    // Inserts ad placeholder views at positions 5 and 15 of the grid items.
    private void addNativeExpressAds() {
        // The insert at 5 shifts later items, so index 15 counts that ad. The layout is 5
        // categories, an ad, 9 categories, an ad. A slot past the end of a short list gets no ad.
        while ((adSlotIndexNext == 5 || adSlotIndexNext == 15) && adSlotIndexNext <= allItems.size()) {
            NativeContentAdView ad = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_content_install, null);
            // With 12 categories, the ad at 5 makes 13 items, and then 15 exceeds 13, so no second
            // ad is added.
            allItems.add(adSlotIndexNext, ad);
            if(adSlotIndexNext != 5)
            {
                break;
            }
            adSlotIndexNext = 15;
        }
    }
    /**
     * Posting runs the ad check and load later from the list's message queue, after the current
     * work on the main thread.
     */
    private void setUpAndLoadNativeExpressAds() {
        try
        {
            list.post(myRunnable);
        }catch (Exception e)
        {

        }
    }

    /**
     * Requests an interstitial only when premiumuser is 0. A terms status of 2 selects
     * non-personalised ads, as in loadNativeExpressAd.
     */
    private void requestNewInterstitial()
    {
        SharedPreferences sp = this.getSharedPreferences("pref", this.MODE_PRIVATE);
        Integer premiumstatus = sp.getInt("premiumuser",0);
        if(premiumstatus == 0) {
            Integer status = sp.getInt("termsaccept",0);
            if(status != 2) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mInterstitialAd.loadAd(adRequest);
            }
            else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                mInterstitialAd.loadAd(adRequest);
            }
        }
    }
}
