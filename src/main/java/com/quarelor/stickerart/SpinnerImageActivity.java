/*
 * Edits one image passed in by URI. It blends a chosen frame bitmap over the image with a chosen
 * Porter-Duff mode, saturation and mask alpha, then lets the user save or share the composed view.
 * Every edit follows the same chain: a listener updates shared fields (fp, exposurevalue,
 * progressChangedColor, progressChangedValue, original) and starts GetData, or GetData2 for
 * contrast. That task's onPostExecute starts GetDatacodes, which renders into the image view and
 * hides the loading text and dots. Share and save capture the layout holding the image and
 * watermark as a bitmap and pass it to ShareData or SaveData on a background thread. Interstitial
 * and native content ads, a rating prompt and the watermark are driven by counters and flags in
 * the "pref" shared preferences.
 */
package com.quarelor.stickerart;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pl.tajchert.waitingdots.DotsTextView;

public class SpinnerImageActivity extends Activity {
    int click = 0;
    File cachePath;
    File imagePath;
    private RecyclerView backrecycle;
    DotsTextView dotsTextView;
    TextView toasttxt;
    FileOutputStream stream;
    Uri contentUri;

    ImageView share;
    ImageView save;

    ImageView satr;
    ImageView colr;
    ImageView contra;
    protected ImageView watermark;
    TextView multiply;
    TextView dark;
    TextView soft;
    TextView screen;
    TextView light;
    TextView overlay;
    protected ImageView imageView;
    /**
     * Picture decoded from the intent URI; onCreate copies it into original and nothing else reads
     * it afterwards.
     */
    Bitmap bitmap;
    /**
     * Temporary holder used while swapping the contrast-boosted copy and the saved pre-contrast
     * image into original.
     */
    Bitmap black;
    SeekBar saturationseek;
    SeekBar simpleSeekBar;

    private Uri myUri;

    /**
     * Base image every composite is drawn from. GetData2 replaces it with a contrast-boosted copy,
     * and the second contrast click restores it from tempcontrast.
     */
    Bitmap original;
    /**
     * Pre-contrast base saved on the first contrast click so that the next click can put it back.
     */
    Bitmap tempcontrast;
    Bitmap temptesting;
    InterstitialAd mInterstitialAd;
    /**
     * Composite picked by GetDatacodes on the background thread and shown by its onPostExecute on
     * the main thread.
     */
    Option optionz;

    int counter = 0;
    /**
     * 0 means the next contrast click applies contrast; 1 means it restores the saved base.
     */
    int contrastToggle = 0;

    int[] exposureOrder = {15, 18, 17, 19, 14, 16};

    /**
     * Alpha applied to the frame mask when it is blended (Paint takes 0–255). It is set from
     * simpleSeekBar and starts at 200, matching that bar's initial progress.
     */
    int progressChangedValue = 200;
    /**
     * Saturation bar progress. Divided by 256 it becomes the ColorMatrix saturation, so the
     * starting 256 gives 1.0, an unchanged image.
     */
    int progressChangedColor = 256;
    /**
     * Frame bitmap loaded by GetData or GetData2 and used by GetDatacodes as the mask; it keeps
     * its previous value when a load throws.
     */
    Bitmap theBitmap;
    /**
     * Items for the frame strip: one Arraylist wrapper per grid drawable, plus native ad views
     * inserted at positions 3 and 10.
     */
    List<Object> horizontalList = new ArrayList<>();

    /**
     * Index into MyDataExplosureFrame.drawableExpoArray of the frame currently applied; every
     * blend, slider and contrast change passes it on again.
     */
    int fp = 0;
    /**
     * Latest instance of each background task. Each is cancelled before being replaced and again
     * in onDestroy, and a cancelled AsyncTask skips onPostExecute, so a superseded task cannot
     * repaint the image.
     */
    GetData obj = null;
    GetData2 obj2 = null;
    GetDatacodes obj3 = null;
    SaveData objsave = null;
    ShareData objshare = null;
    private CustomAdapterBack horizontalAdapter;

    /**
     * Cursor that myRunnable moves through the ad slots, 3 and then 10.
     */
    int adPosition = 3;
    /**
     * Where addNativeExpressAds inserts the next ad view; it moves from 3 to 10.
     */
    int adInsertPosition = 3;
    /**
     * Index into GetDatacodes' option list. Entries 0 and 1 are the plain image and the mask, and
     * entry 2 + k is the PorterDuff.Mode with ordinal k. The default 15 therefore picks ordinal
     * 13, LIGHTEN, matching the light label that starts highlighted.
     */
    int exposurevalue = 15;

    /**
     * Sizes the layout, prepares ads and reads the imageUri extra. If the image cannot be decoded
     * it stops there and finishes the activity. Otherwise it wires every control and starts the
     * first render with frame 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner_image);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Converts the screen size to dp by dividing pixels by density; for example, 1080 px at
        // density 3 is 360 dp.
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        int screen_dp_width = Math.round(dpWidth);
        // Height left for the frame strip after the square image (as tall as the screen is wide),
        // a fixed 120 dp and the height_adjust resource. For example, a 360×640 dp screen with
        // height_adjust 20 leaves 640 − (360 + 120 + 20) = 140 dp.
        int screen_dp_height = Math.round(dpHeight) - (screen_dp_width + 120 + getResources().getInteger(R.integer.height_adjust));

        // The strip gets the leftover height when that is below real_height and is capped at
        // real_height otherwise; both branches convert dp back to pixels with the density.
        if(screen_dp_height<getResources().getInteger(R.integer.real_height)){
            RelativeLayout relativeLayout = findViewById(R.id.recyclerrel);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, Math.round(screen_dp_height * displayMetrics.density));
            relativeLayout.setLayoutParams(layoutParams);
        }else{
            RelativeLayout relativeLayout = findViewById(R.id.recyclerrel);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, Math.round(getResources().getInteger(R.integer.real_height) * displayMetrics.density));
            relativeLayout.setLayoutParams(layoutParams);
        }

        //Change status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the status bar is not translucent, hence the two flag changes first.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ac975e"));
        }
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        // Each closed interstitial immediately requests the next one, so a later showfullad call
        // can find a loaded ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent must supply the image location as the imageUri string extra.
        String imageURI = extras.getString("imageUri");
        myUri = Uri.parse(imageURI);
        dotsTextView = findViewById(R.id.dots);
        toasttxt = findViewById(R.id.toasttxt);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The screen width in pixels becomes the height of both the image and the watermark,
        // making each a square that fills the width.
        int widthpx = outMetrics.widthPixels;


        imageView = findViewById(R.id.image);
        watermark = findViewById(R.id.watermark);
        share = findViewById(R.id.share);
        save = findViewById(R.id.save);
        saturationseek = findViewById(R.id.saturation);
        saturationseek.setVisibility(View.VISIBLE);
        //Make image view square: height equals the screen width
        imageView.getLayoutParams().height = widthpx;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.requestLayout();

        // The watermark overlays the image at the same square size, so a capture of their
        // container contains both.
        watermark.getLayoutParams().height = widthpx;
        watermark.setScaleType(ImageView.ScaleType.FIT_XY);

        // Tapping the image hides both adjustment bars.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saturationseek.setVisibility(View.GONE);
                simpleSeekBar.setVisibility(View.GONE);
            }
        });

        // Share flow: increment the applover counter read by support(), blank the watermark for
        // premium users, show the watermark, snapshot the imghold container, and write and share
        // the snapshot on a background task.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 is MODE_PRIVATE, so mPrefs and mPrefs2 refer to the same preferences
                // file.
                SharedPreferences mPrefs = getSharedPreferences("pref", 0);
                Integer counter = mPrefs.getInt("applover", 0);
                counter++;
                SharedPreferences mPrefs2 = getSharedPreferences("pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = mPrefs2.edit();
                editor.putInt("applover", counter);
                // commit writes synchronously, so support() below already sees the incremented
                // count.
                editor.commit();

                Integer premium = mPrefs.getInt("premiumuser", 0);
                // For premium users the watermark drawable is replaced by a fully transparent
                // ColorDrawable, so the capture shows no watermark.
                if(premium != 0){
                    ColorDrawable ColorDraw = new ColorDrawable(0);
                    watermark.setImageDrawable(ColorDraw);
                }

                // The watermark is visible only for the capture; ShareData.onPostExecute sets it
                // back to INVISIBLE.
                watermark.setVisibility(View.VISIBLE);
                toasttxt.setText(getString(R.string.sharing_image));
                toasttxt.setVisibility(View.VISIBLE);
                dotsTextView.setVisibility(View.VISIBLE);
                dotsTextView.showAndPlay();

                // The container is laid out to the image view's size and its drawing cache is
                // copied with createBitmap before the cache is disabled. The task therefore gets
                // its own bitmap rather than the view's cache.
                View u = findViewById(R.id.imghold);
                u.setDrawingCacheEnabled(true);

                ImageView iv = findViewById(R.id.image);
                int totalHeight = iv.getHeight();
                int totalWidth = iv.getWidth();

                u.layout(0, 0, totalWidth, totalHeight);
                u.buildDrawingCache(true);
                Bitmap b = Bitmap.createBitmap(u.getDrawingCache());
                u.setDrawingCacheEnabled(false);

                if (objshare != null) {
                    objshare.cancel(true);
                }
                objshare = new ShareData();
                objshare.execute(b);

                // Called after the counter commit, so a count divisible by 3 triggers the rating
                // dialog.
                support();


            }
        });

        // Same capture sequence as sharing, but the snapshot goes to SaveData, whose onPostExecute
        // hides the watermark again.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mPrefs = getSharedPreferences("pref", 0);
                Integer counter = mPrefs.getInt("applover", 0);
                counter++;
                SharedPreferences mPrefs2 = getSharedPreferences("pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = mPrefs2.edit();
                editor.putInt("applover", counter);
                editor.commit();

                Integer premium = mPrefs.getInt("premiumuser", 0);
                if(premium != 0){
                    ColorDrawable ColorDraw = new ColorDrawable(0);
                    watermark.setImageDrawable(ColorDraw);
                }
                watermark.setVisibility(View.VISIBLE);
                toasttxt.setText(getString(R.string.saving_image));
                toasttxt.setVisibility(View.VISIBLE);
                dotsTextView.setVisibility(View.VISIBLE);
                dotsTextView.showAndPlay();


                View u = findViewById(R.id.imghold);
                u.setDrawingCacheEnabled(true);

                ImageView iv = findViewById(R.id.image);
                int totalHeight = iv.getHeight();
                int totalWidth = iv.getWidth();

                u.layout(0, 0, totalWidth, totalHeight);
                u.buildDrawingCache(true);
                Bitmap b = Bitmap.createBitmap(u.getDrawingCache());
                u.setDrawingCacheEnabled(false); // clear drawing cache

                if (objsave != null) {
                    objsave.cancel(true);
                }
                objsave = new SaveData();
                objsave.execute(b);

                support();

            }
        });

        satr = findViewById(R.id.btn_sat);
        colr = findViewById(R.id.btn_colr);
        contra = findViewById(R.id.btn_contrast);
        multiply = findViewById(R.id.multiply);

        dark = findViewById(R.id.dark);

        soft = findViewById(R.id.soft);

        screen = findViewById(R.id.screen);

        light = findViewById(R.id.light);

        overlay = findViewById(R.id.overlay);

        // Light starts highlighted, matching the default exposurevalue of 15.
        light.setTextColor(Color.parseColor("#ac975e"));

        // Each blend label highlights itself, whitens the other five, sets exposurevalue to its
        // entry in GetDatacodes' list, and restarts GetData with the current frame.
        multiply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiply.setTextColor(Color.parseColor("#ac975e"));
                dark.setTextColor(Color.parseColor("#FFFFFF"));
                soft.setTextColor(Color.parseColor("#FFFFFF"));
                screen.setTextColor(Color.parseColor("#FFFFFF"));
                light.setTextColor(Color.parseColor("#FFFFFF"));
                overlay.setTextColor(Color.parseColor("#FFFFFF"));
                toasttxt.setText(getString(R.string.applying));
                toasttxt.setVisibility(View.VISIBLE);
                dotsTextView.setVisibility(View.VISIBLE);
                dotsTextView.showAndPlay();
                // 16 selects MULTIPLY (mode ordinal 14) after the two leading entries.
                exposurevalue = 16;
                if (obj != null) {
                    obj.cancel(true);
                }
                obj = new GetData();
                obj.execute(fp);
            }
        });

        dark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiply.setTextColor(Color.parseColor("#ffffff"));
                dark.setTextColor(Color.parseColor("#ac975e"));
                soft.setTextColor(Color.parseColor("#FFFFFF"));
                screen.setTextColor(Color.parseColor("#FFFFFF"));
                light.setTextColor(Color.parseColor("#FFFFFF"));
                overlay.setTextColor(Color.parseColor("#FFFFFF"));
                toasttxt.setText(getString(R.string.applying));
                toasttxt.setVisibility(View.VISIBLE);
                dotsTextView.setVisibility(View.VISIBLE);
                dotsTextView.showAndPlay();
                // 14 selects DARKEN (mode ordinal 12).
                exposurevalue = 14;
                if (obj != null) {
                    obj.cancel(true);
                }
                obj = new GetData();
                obj.execute(fp);
            }
        });


        soft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiply.setTextColor(Color.parseColor("#ffffff"));
                dark.setTextColor(Color.parseColor("#FFFFFF"));
                soft.setTextColor(Color.parseColor("#ac975e"));
                screen.setTextColor(Color.parseColor("#FFFFFF"));
                light.setTextColor(Color.parseColor("#FFFFFF"));
                overlay.setTextColor(Color.parseColor("#FFFFFF"));
                toasttxt.setText(getString(R.string.applying));
                toasttxt.setVisibility(View.VISIBLE);
                dotsTextView.setVisibility(View.VISIBLE);
                dotsTextView.showAndPlay();
                // 18 selects ADD (mode ordinal 16).
                exposurevalue = 18;
                if (obj != null) {
                    obj.cancel(true);
                }
                obj = new GetData();
                obj.execute(fp);

            }
        });


        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiply.setTextColor(Color.parseColor("#ffffff"));
                dark.setTextColor(Color.parseColor("#FFFFFF"));
                soft.setTextColor(Color.parseColor("#FFFFFF"));
                screen.setTextColor(Color.parseColor("#ac975e"));
                light.setTextColor(Color.parseColor("#FFFFFF"));
                overlay.setTextColor(Color.parseColor("#FFFFFF"));
                toasttxt.setText(getString(R.string.applying));
                toasttxt.setVisibility(View.VISIBLE);
                dotsTextView.setVisibility(View.VISIBLE);
                dotsTextView.showAndPlay();
                // 17 selects SCREEN (mode ordinal 15).
                exposurevalue = 17;
                if (obj != null) {
                    obj.cancel(true);
                }
                obj = new GetData();
                obj.execute(fp);

            }
        });


        light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiply.setTextColor(Color.parseColor("#ffffff"));
                dark.setTextColor(Color.parseColor("#FFFFFF"));
                soft.setTextColor(Color.parseColor("#FFFFFF"));
                screen.setTextColor(Color.parseColor("#FFFFFF"));
                light.setTextColor(Color.parseColor("#ac975e"));
                overlay.setTextColor(Color.parseColor("#FFFFFF"));
                toasttxt.setText(getString(R.string.applying));
                toasttxt.setVisibility(View.VISIBLE);
                dotsTextView.setVisibility(View.VISIBLE);
                dotsTextView.showAndPlay();
                // 15 selects LIGHTEN (mode ordinal 13), the starting blend.
                exposurevalue = 15;
                if (obj != null) {
                    obj.cancel(true);
                }
                obj = new GetData();
                obj.execute(fp);
            }
        });

        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiply.setTextColor(Color.parseColor("#ffffff"));
                dark.setTextColor(Color.parseColor("#FFFFFF"));
                soft.setTextColor(Color.parseColor("#FFFFFF"));
                screen.setTextColor(Color.parseColor("#FFFFFF"));
                light.setTextColor(Color.parseColor("#FFFFFF"));
                overlay.setTextColor(Color.parseColor("#ac975e"));
                toasttxt.setText(getString(R.string.applying));
                toasttxt.setVisibility(View.VISIBLE);
                dotsTextView.setVisibility(View.VISIBLE);
                dotsTextView.showAndPlay();
                // 19 selects OVERLAY (mode ordinal 17), the last mode in the list.
                exposurevalue = 19;
                if (obj != null) {
                    obj.cancel(true);
                }
                obj = new GetData();
                obj.execute(fp);

            }
        });


        // getBitmap decodes the full image through the content resolver; an IOException leaves
        // bitmap null, which the following check handles.
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), myUri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The editor closes if the image at the intent URI could not be decoded.
        if (bitmap != null) {
            original = bitmap;
        } else {
            Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            // The return stops the rest of onCreate, so no listener or task is ever set up without
            // an original.
            finish();
            return;
        }

        // Contrast is a toggle. The first click saves the current base in tempcontrast and runs
        // GetData2, which replaces original with a boosted copy. The next click puts tempcontrast
        // back into original and re-renders with GetData.
        contra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showfullad();
                if (contrastToggle == 0) {
                    toasttxt.setText(getString(R.string.applying));
                    toasttxt.setVisibility(View.VISIBLE);
                    dotsTextView.setVisibility(View.VISIBLE);
                    dotsTextView.showAndPlay();
                    // tempcontrast must be set here, before GetData2 overwrites original on its
                    // background thread.
                    tempcontrast = original;
                    contrastToggle = 1;
                    if (obj2 != null) {
                        obj2.cancel(true);
                    }
                    obj2 = new GetData2();
                    obj2.execute(fp);
                } else {
                    toasttxt.setText(getString(R.string.applying));
                    toasttxt.setVisibility(View.VISIBLE);
                    dotsTextView.setVisibility(View.VISIBLE);
                    dotsTextView.showAndPlay();
                    // Restoring goes through black, which GetData2 also writes; original ends up
                    // as the saved pre-contrast image.
                    black = tempcontrast;
                    contrastToggle = 0;
                    original = black;
                    if (obj != null) {
                        obj.cancel(true);
                    }
                    obj = new GetData();
                    obj.execute(fp);
                }
            }
        });

        // The saturation and colour buttons each show one adjustment bar and hide the other; both
        // may also show an interstitial through showfullad.
        satr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showfullad();
                saturationseek.setVisibility(View.VISIBLE);
                simpleSeekBar.setVisibility(View.GONE);
            }
        });
        colr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showfullad();
                saturationseek.setVisibility(View.GONE);
                simpleSeekBar.setVisibility(View.VISIBLE);
            }
        });

        // Range 0–512 with the thumb at 256. GetDatacodes divides by 256, so 0 gives 0.0
        // (grayscale), 256 gives 1.0 (unchanged) and 512 gives 2.0 (twice the saturation).
        saturationseek.setMax(256 * 2);
        saturationseek.setProgress(256);
        saturationseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Rendering waits for the finger to lift: dragging only records values in
            // onProgressChanged, and one GetData run follows each gesture.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                toasttxt.setText(getString(R.string.applying));
                toasttxt.setVisibility(View.VISIBLE);
                dotsTextView.setVisibility(View.VISIBLE);
                dotsTextView.showAndPlay();
                if (obj != null) {
                    obj.cancel(true);
                }
                obj = new GetData();
                obj.execute(fp);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Stored for GetDatacodes, which reads it when it builds the next composite.
                progressChangedColor = progress;

            }
        });

        // Initial render with frame 0 and the default blend, saturation and alpha; it relies on
        // original having been set above.
        toasttxt.setText(getString(R.string.loading));
        toasttxt.setVisibility(View.VISIBLE);
        dotsTextView.setVisibility(View.VISIBLE);
        dotsTextView.showAndPlay();
        if (obj != null) {
            obj.cancel(true);
        }
        obj = new GetData();
        fp = 0;
        obj.execute(fp);

        backrecycle = findViewById(R.id.backview);

        // The strip starts with one wrapper per grid drawable; ad views are inserted among these
        // afterwards, so the drawables must be added first.
        for (int i = 0; i < MyDataExplosureGrid.drawableExpoGrid.length; i++) {
            horizontalList.add(new Arraylist(MyDataExplosureGrid.drawableExpoGrid[i]));
        }

        // Inserting at index 3 and then 10 requires at least nine grid entries for the second
        // insert to fit. The ad loads are posted to the strip view, so they run from its queue
        // after this setup.
        addNativeExpressAds();
        setUpAndLoadNativeExpressAds();

        horizontalAdapter = new CustomAdapterBack(horizontalList, this);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(SpinnerImageActivity.this, LinearLayoutManager.HORIZONTAL, false);
        backrecycle.setLayoutManager(horizontalLayoutManagaer);
        backrecycle.setAdapter(horizontalAdapter);

        //Editor Bar

        simpleSeekBar = findViewById(R.id.simpleSeekBar);
        // The alpha bar starts at 200 to match progressChangedValue; like the saturation bar, it
        // renders only when tracking stops.
        simpleSeekBar.setProgress(200);
        simpleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChangedValue = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            public void onStopTrackingTouch(SeekBar seekBar) {
                toasttxt.setText(getString(R.string.applying));
                toasttxt.setVisibility(View.VISIBLE);
                dotsTextView.setVisibility(View.VISIBLE);
                dotsTextView.showAndPlay();
                if (obj != null) {
                    obj.cancel(true);
                }
                obj = new GetData();
                obj.execute(fp);
            }
        });
    }


    /**
     * Switches to frame number position: records it in fp so later blend, saturation, alpha and
     * contrast changes reuse it, then restarts GetData. It may show an interstitial first.
     */
    public void itemclickbck(int position) {
        showfullad();
        fp = position;
        toasttxt.setText(getString(R.string.applying));
        toasttxt.setVisibility(View.VISIBLE);
        dotsTextView.setVisibility(View.VISIBLE);
        dotsTextView.showAndPlay();
        if (obj != null) {
            obj.cancel(true);
        }
        obj = new GetData();
        obj.execute(fp);
    }

    /**
     * Cancels every outstanding task. A cancelled AsyncTask skips onPostExecute, so no task
     * touches the destroyed views or starts a follow-up; the empty catch keeps teardown from
     * failing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (obj != null) {
                obj.cancel(true);
            }
            if (obj2 != null) {
                obj2.cancel(true);
            }
            if (obj3 != null) {
                obj3.cancel(true);
            }
            if (objsave != null) {
                objsave.cancel(true);
            }
            if (objshare != null) {
                objshare.cancel(true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads an interstitial only when premiumuser is 0. When termsaccept is 2, the request carries
     * the npa network extra set to "1", which the AdMob adapter treats as a request for
     * non-personalized ads.
     */
    private void requestNewInterstitial() {
        SharedPreferences mPrefs = getSharedPreferences("pref", 0);
        Integer check_premium = mPrefs.getInt("premiumuser", 0);
        if(check_premium == 0){
            Integer termsaccept = mPrefs.getInt("termsaccept", 0);
            if(termsaccept != 2) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mInterstitialAd.loadAd(adRequest);
            }else{
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                mInterstitialAd.loadAd(adRequest);
            }
        }
    }

    /**
     * Rate-limits interstitials using the minute of the hour stored as a string under advar. A
     * stored -1 means show as soon as an ad is loaded; otherwise an ad shows only when the current
     * minute differs from the stored one by more than 1 (stored 10 shows at 12, not at 11). Only
     * minutes are compared, so stored 59 and current 0 differ by 59 and show. The minute is stored
     * only when an ad is actually shown.
     */
    private void showfullad() {
        SharedPreferences mPrefs = getSharedPreferences("pref", MODE_PRIVATE);
        Integer previndex = Integer.parseInt(mPrefs.getString("advar", ""));
        if (previndex == -1) {
            if (mInterstitialAd.isLoaded()) {
                int currentindex = Calendar.getInstance().get(Calendar.MINUTE);
                SharedPreferences mPrefs2 = getSharedPreferences("pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = mPrefs2.edit();
                editor.putString("advar", Integer.toString(currentindex));
                editor.commit();
                mInterstitialAd.show();
            }
        } else {
            int currentindex = Calendar.getInstance().get(Calendar.MINUTE);
            if ((Math.abs(previndex - currentindex)) > 1) {
                if (mInterstitialAd.isLoaded()) {
                    SharedPreferences mPrefs2 = getSharedPreferences("pref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = mPrefs2.edit();
                    editor.putString("advar", Integer.toString(currentindex));
                    editor.commit();
                    mInterstitialAd.show();
                }
            }
        }
    }

    /**
     * Registers the headline and image views with the ad view and fills them; the image stays
     * unset when the ad has no images. setNativeAd comes last so the SDK binds the ad to views
     * that are already registered.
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
     * Loads one native content ad into the ad view at index in horizontalList. A load at index 3
     * chains to 10 whether it succeeds or fails, and index 10 ends the chain. A non-ad item at the
     * index throws ClassCastException, which the surrounding catch swallows like any other error,
     * so nothing loads.
     */
    private void loadNativeExpressAd(final int index) {

        try {
            Object item = horizontalList.get(index);

            if (!(item instanceof NativeContentAdView)) {
                throw new ClassCastException("Expected item at index " + index + " to be a Native"
                        + " Express ad.");
            }
            final NativeContentAdView adView = (NativeContentAdView) item;


            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ad_unit_content));

            AdLoader adLoader = builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {

                    populateContentAdView(ad, adView);
                    if (index != 10) {
                        loadNativeExpressAd(10);  // Load the item at the next index.
                    }
                }

            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                    if (index != 10) {
                        loadNativeExpressAd(10);  // Load the item at the next index.
                    }
                }
            }).build();


            // Same npa handling as requestNewInterstitial, keyed on termsaccept.
            SharedPreferences mPrefs = getSharedPreferences("pref", MODE_PRIVATE);
            Integer termsaccept = mPrefs.getInt("termsaccept", 0);
            if (termsaccept != 2) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adLoader.loadAd(adRequest);
            } else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                adLoader.loadAd(adRequest);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates an ad view and inserts it at index 3, then another at index 10 of the list that
     * already holds the first ad, then stops. Each insertion shifts the later drawable items one
     * place to the right.
     */
    private void addNativeExpressAds() {

        while (adInsertPosition == 3 || adInsertPosition == 10) {
            final NativeContentAdView adView =
                    (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.ad_content, null);
            horizontalList.add(adInsertPosition, adView);
            if (adInsertPosition == 3) {
                adInsertPosition = 10;
                continue;
            } else {
                break;
            }
        }
    }

    /**
     * Moves adPosition from 3 to 10 while casting each item to an ad view, then starts the chained
     * load at index 3; any exception, such as a non-ad item, ends the run silently.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                while (adPosition == 3 || adPosition == 10) {
                    final NativeContentAdView adView = (NativeContentAdView)
                            horizontalList.get(adPosition);
                    if (adPosition == 3) {
                        adPosition = 10;
                        continue;
                    } else {
                        break;
                    }
                }

                loadNativeExpressAd(3);

            } catch (Exception e) {
            }

        }
    };

    /**
     * Posts myRunnable to the strip so that ad loading starts from the main thread's queue rather
     * than inside onCreate; failures are swallowed.
     */
    private void setUpAndLoadNativeExpressAds() {
        try {
            backrecycle.post(myRunnable);
        } catch (Exception e) {
        }
    }


    /**
     * Loads frame params[0] into theBitmap with a blocking Glide get on the background thread,
     * then on the main thread starts GetDatacodes to render it. A failed load is swallowed, and
     * theBitmap keeps any earlier frame, which the render then reuses.
     */
    public class GetData extends AsyncTask<Integer, Void, Integer> {


        @Override
        protected Integer doInBackground(Integer... params) {

            try {
                theBitmap = Glide.with(SpinnerImageActivity.this)
                        .load(MyDataExplosureFrame.drawableExpoArray[params[0]])
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(-1, -1)
                        .get();
            } catch (Exception e) {
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(Integer param) {
            super.onPostExecute(param);

            // theBitmap is null only when no frame has ever loaded; then no render runs and the
            // loading indicator stays visible.
            if (theBitmap != null) {
                if (obj3 != null) {
                    obj3.cancel(true);
                }
                obj3 = new GetDatacodes();
                obj3.execute();
            }
        }
    }

    /**
     * Builds one composite per PorterDuff.Mode from the shared original, theBitmap,
     * progressChangedColor and progressChangedValue, keeps entry exposurevalue, and shows it.
     * Those fields are read when the task runs, so the latest blend and slider settings apply.
     */
    private class GetDatacodes extends AsyncTask<Void, Void, Void> {
        List<Option> list;

        @Override
        protected Void doInBackground(Void... arg) {

            // The frame is stretched to the original's exact size so the two bitmaps line up at
            // (0, 0).
            Bitmap mask = Bitmap.createScaledBitmap(theBitmap,
                    original.getWidth(), original.getHeight(), true);

            // Order matters: index 0 is the plain image, 1 the mask, and the modes follow in enum
            // order, which the exposurevalue indexes rely on.
            list = new ArrayList<>();
            list.add(new Option("orginal", original));
            list.add(new Option("mask", mask));

            // Each pass draws a saturation-filtered copy of the original, then the mask on top
            // with that mode and the chosen alpha. Every mode is rendered, though only one result
            // is kept.
            for (PorterDuff.Mode mode : PorterDuff.Mode.values()) {

                Bitmap result = Bitmap.createBitmap(original.getWidth(),
                        original.getHeight(), Bitmap.Config.ARGB_8888);//creating the bitmap with the same width and height as original and with ARGB pixel config
                Canvas mCanvas = new Canvas(result);
                Paint alphaTestPaint = new Paint();

                ColorMatrix colorMatrix = new ColorMatrix();
                // For example, progress 128 gives 0.5, half saturation.
                colorMatrix.setSaturation(progressChangedColor / 256f);

                ColorMatrixColorFilter f = new ColorMatrixColorFilter(colorMatrix);
                alphaTestPaint.setColorFilter(f);

                mCanvas.drawBitmap(original, 0, 0, alphaTestPaint);

                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(mode));
                paint.setAlpha(progressChangedValue);

                mCanvas.drawBitmap(mask, 0, 0, paint); //finally add masked image on canvas and result will be the bitmap we want!

                list.add(new Option(mode.toString(), result));
            }


            // With the default 15 this is the LIGHTEN result; a value of 0 or 1 would show the
            // unblended image or the bare mask.
            optionz = list.get(exposurevalue);

            return null;

        }

        @Override
        protected void onPostExecute(Void arg) {

            // Runs on the main thread and is skipped if this task was cancelled, so only the
            // newest render reaches the view and hides the indicator.
            imageView.setImageBitmap(optionz.bitmap);
            toasttxt.setVisibility(View.GONE);
            dotsTextView.setVisibility(View.GONE);
            dotsTextView.hideAndStop();
        }
    }

    /**
     * Writes a contrast-boosted copy of original pixel by pixel and makes it the new original. It
     * then loads frame params[0] as GetData does and, on success, chains to GetDatacodes.
     */
    public class GetData2 extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                int factor = 35;  //higher the factor, more the contrast
                int w = original.getWidth();
                int h = original.getHeight();
                Bitmap bmp = Bitmap.createBitmap(w, h, original.getConfig());
                Canvas canvas = new Canvas();
                canvas.setBitmap(bmp);
                Paint paint = new Paint(Color.BLACK);
                canvas.drawBitmap(original, 0, 0, paint);

                // With factor 35 the scale is 1.35² = 1.8225.
                double contrast = Math.pow((100 + factor) / 100.0, 2);

                int A, R, G, B;
                int pixel;

                for (int x = 0; x < w; ++x) {
                    for (int y = 0; y < h; ++y) {
                        pixel = original.getPixel(x, y);   //getting each pixel from the original image
                        A = Color.alpha(pixel);
                        R = Color.red(pixel);
                        // Stretches each channel about mid-grey. For example, 100 becomes (100/255
                        // − 0.5) × 1.8225 + 0.5 = 0.3035, times 255 gives 77; 200 gives about 259
                        // and is clamped to 255; a value of 127.5 stays where it is.
                        R = (int) (((((R / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
                        if (R < 0) {
                            R = 0;
                        } else if (R > 255) {
                            R = 255;
                        }
                        G = Color.green(pixel);
                        G = (int) (((((G / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
                        if (G < 0) {
                            G = 0;
                        } else if (G > 255) {
                            G = 255;
                        }
                        B = Color.blue(pixel);
                        B = (int) (((((B / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
                        if (B < 0) {
                            B = 0;
                        } else if (B > 255) {
                            B = 255;
                        }
                        // Alpha is copied unchanged. Calling getPixel and setPixel once per pixel
                        // makes this pass scale with the image's pixel count.
                        bmp.setPixel(x, y, Color.argb(A, R, G, B));  // write the contrast-adjusted pixel
                    }
                }

                //contrast done here


                black = bmp;

                // From here on, every composite, including later saturation and blend changes,
                // starts from the contrasted image until the toggle restores it.
                original = black;

                // Loads the current frame so the following render applies it to the new base.
                theBitmap = Glide.with(SpinnerImageActivity.this)
                        .load(MyDataExplosureFrame.drawableExpoArray[params[0]])
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(-1, -1)
                        .get();
            } catch (Exception e) {
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(Integer param) {
            super.onPostExecute(param);

            if (theBitmap != null) {
                if (obj3 != null) {
                    obj3.cancel(true);
                }
                obj3 = new GetDatacodes();
                obj3.execute();
            }
        }
    }

    /**
     * Writes the snapshot as a PNG to images/ssimage.png under the cache directory and resolves a
     * content URI for it through FileProvider. onPostExecute hides the watermark and indicator and
     * opens a share chooser.
     */
    private class ShareData extends AsyncTask<Bitmap, Void, Void> {


        @Override
        protected Void doInBackground(Bitmap... b) {
            try {
                // Store to cache
                cachePath = new File(getApplication().getCacheDir(), "images");
                cachePath.mkdirs();
                stream = new FileOutputStream(cachePath + "/ssimage.png");
                b[0].compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            imagePath = new File(getCacheDir(), "images");
            File newFile = new File(imagePath, "ssimage.png");
            // The authority must match a FileProvider declared for the app whose paths cover the
            // cache images directory; otherwise getUriForFile throws IllegalArgumentException.
            contentUri = FileProvider.getUriForFile(SpinnerImageActivity.this, "com.quarelor.stickerart.provider", newFile);

            return null;
        }


        @Override
        protected void onPostExecute(Void param) {

            watermark.setVisibility(View.INVISIBLE);
            toasttxt.setVisibility(View.GONE);
            dotsTextView.setVisibility(View.GONE);
            dotsTextView.hideAndStop();

            // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URI, and the
            // MIME type is taken from the provider.
            if (contentUri != null) {
                Intent shareIntent = new Intent();

                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.made_with)+" #Ottipo\nhttps://goo.gl/U5Eocy");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));

                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));



            }
        }
    }

    /**
     * Writes the snapshot twice: to the fixed cache file used for sharing, and as a new PNG in a
     * fixed subfolder of the public Pictures directory. It returns the new file's name, or null
     * when that second write fails.
     */
    private class SaveData extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected String doInBackground(Bitmap... b) {
            try {
                // Store to cache
                cachePath = new File(getApplication().getCacheDir(), "images");
                cachePath.mkdirs();
                stream = new FileOutputStream(cachePath + "/ssimage.png");
                b[0].compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            String path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString();
            File file = new File(path);

            // Each missing level is created separately, the Pictures root first and then the
            // subfolder, because mkdir creates only one level.
            if (!file.exists()) {
                file.mkdir();
            }

            file = new File(path + "/Ottipo");

            if (!file.exists()) {
                file.mkdir();
            }

            // Prefixing the current time in milliseconds gives each save its own name; the delete
            // below matters only if that name already exists.
            String fname = System.currentTimeMillis() + "ottipo.png";
            file = new File(file, fname);
            if (file.exists()) {
                file.delete();
            }

            try {
                FileOutputStream out = new FileOutputStream(file);
                b[0].compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                // No name when writing failed, so nothing is announced as saved.
                return null;
            }

            return fname;

        }

        /**
         * Hides the watermark and indicator, reports failure when the name is null, and otherwise
         * registers the file with the media store in a way that depends on the API level.
         */
        @Override
        protected void onPostExecute(String param) {
            watermark.setVisibility(View.INVISIBLE);
            toasttxt.setVisibility(View.GONE);
            dotsTextView.setVisibility(View.GONE);
            dotsTextView.hideAndStop();
            final String fname = param;
            if (fname == null) {
                Toast.makeText(SpinnerImageActivity.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                return;
            }

            // The activity's content root anchors the snackbars below.
            View view = findViewById(android.R.id.content);

            String path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString();

            path = path + "/Ottipo";
            File file = new File(path);
            File file2 = new File(file,fname);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(file2));
                sendBroadcast(scanIntent);

                Snackbar.make(view, getString(R.string.image_saved),
                        Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.view), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String path = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES) + "/Ottipo/";

                                Uri selectedImage = Uri.fromFile(new File(path, fname));
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The empty ActivityNotFoundException handler makes the View
                                // action do nothing when no app can show images.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setDataAndType(selectedImage, "image/*");
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                }
                            }
                        })
                        .show();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Below KitKat, the whole Pictures directory is announced with
                // ACTION_MEDIA_MOUNTED instead of a single-file scan, and no snackbar is shown.
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"
                                + Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                .getAbsolutePath())));
            } else {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(file2));
                sendBroadcast(scanIntent);

                Snackbar.make(view, getString(R.string.image_saved),
                        Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.view), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String path2 = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES) + "/Ottipo/";
                                File selectedImage = new File(path2, fname);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_VIEW);
                                shareIntent.setData(FileProvider.getUriForFile(SpinnerImageActivity.this, "com.quarelor.stickerart.provider", selectedImage));
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(shareIntent);

                            }
                        })
                        .show();
            }


        }
    }

    /**
     * Pairs a composite bitmap with its label; toString returns the label.
     */
    protected static class Option {
        public final Bitmap bitmap;

        public final String title;

        public Option(String title, Bitmap bitmap) {
            this.title = title;
            this.bitmap = bitmap;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * Starts the intent and reports whether any activity accepted it, so a caller can try a
     * fallback.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows a rating dialog on every third share or save (applover 3, 6, 9 …) until RATE NOW sets
     * apppromote to 1. The share and save handlers increment the count before calling this. The
     * other button only dismisses, so the prompt returns three captures later.
     */
    private void support() {
        SharedPreferences mPrefs = getSharedPreferences("pref", MODE_PRIVATE);
        Integer counterx = mPrefs.getInt("applover", 0);
        Integer apppromote = mPrefs.getInt("apppromote", 0);
        if(apppromote == 0) {
            if ((counterx % 3) == 0) {
                final Dialog nutdialog1 = new Dialog(SpinnerImageActivity.this);
                // The transparent window background and missing title leave the look to the
                // dialogbox_promote layout; requestWindowFeature has to precede setContentView.
                nutdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                nutdialog1.setContentView(R.layout.dialogbox_promote);
                nutdialog1.show();
                TextView tv1 = nutdialog1.findViewById(R.id.textbox1);
                tv1.setText("Love using Ottipo?");
                TextView tv2 = nutdialog1.findViewById(R.id.textbox2);
                tv2.setText("Support us and give a feedback");
                ImageView imgView = nutdialog1.findViewById(R.id.imageView);
                imgView.setImageResource(R.mipmap.ic_launcher);
                Button dialogbutton2 = nutdialog1.findViewById(R.id.dialogb2);
                Button dialogbutton3 = nutdialog1.findViewById(R.id.dialogb3);
                dialogbutton2.setText("RATE NOW");
                dialogbutton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences mPrefs2 = getSharedPreferences("pref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = mPrefs2.edit();
                        // Set before leaving for the store, so the prompt stays off from then on.
                        editor.putInt("apppromote", 1);
                        editor.commit();
                        Intent rate = new Intent(Intent.ACTION_VIEW);
                        rate.setData(Uri.parse("market://details?id=com.quarelor.stickerart"));
                        // Tries the market: URI first, which needs a store app, and falls back to
                        // the https store page when nothing handles it.
                        if (!MyStartActivity(rate)) {
                            rate.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.quarelor.stickerart"));
                            MyStartActivity(rate);
                        }
                        nutdialog1.dismiss();
                    }
                });
                dialogbutton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nutdialog1.dismiss();
                    }
                });
            }
        }
    }

}
