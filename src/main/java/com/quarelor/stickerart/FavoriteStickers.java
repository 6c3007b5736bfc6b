/*
 * Runs a photo editor screen that first gets a base picture from the camera, the gallery or the
 * last cached copy, then lets the user lay favourite stickers, a frame overlay, a colour filter
 * and text stickers over it, and save or share the result. Camera and gallery pictures are both
 * rewritten to cache/images/image.png, and that path is stored in the "uriexist" preferences and
 * kept in picpath. asyncprocess must fill allItems before resultcode binds the views, decodes the
 * picture into gallerytxt, imgwidth and imgheight, and builds the sticker strip; the tab handlers
 * and the item callbacks that the adapters call depend on that state. Save and share capture the
 * sticker view's drawing cache 500 ms after the watermark is made visible. For non-premium users
 * interstitial ads are preloaded and shown from a few actions, at most once per short span of
 * minutes.
 */
package com.quarelor.stickerart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class FavoriteStickers extends Activity {
    private static final String TAG=FavoriteStickers.class.getSimpleName();

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Both files end up pointing at the cache "images" directory; several methods reassign them,
     * so neither holds a lasting value.
     */
    File cachePath, imagePath;
    FileOutputStream stream;
    View customView;
    PhotoView photoView;
    ImageView watermark,frameadd,lockpv;
    int height, imgheight, imgwidth, width;
    /**
     * Rotation of the photo view in degrees. imgrotate steps it 90, 180, 270, 360 and then back to
     * 90, and the current value is passed to the frame, effect and text adapters when they are
     * built.
     */
    float rot = 0;
    Bitmap bitmap = null;
    Uri selectedFileUri;
    Uri contentUri;
    Uri camuri;
    /**
     * Request codes matched in onActivityResult, together with GALLERY_IMAGE_REQUEST below.
     */
    public static final int CAMERA_IMAGE_REQUEST = 3;
    /**
     * Set to 1 by resultcode depending on which branch loaded the picture; nothing shown here
     * resets them to 0.
     */
    int cam = 0;
    int gal = 0;
    Filter myFilter;
    private static final int GALLERY_IMAGE_REQUEST = 1;
    Dialog dialog;
    /**
     * picpath is the file resultcode decodes. It starts as the cached image.png and is replaced by
     * the stored "uriexist" path when the last picture is reopened.
     */
    String categoryframe, campathnew, picpath;


    private Handler handler;
    /**
     * Favourites read from the database by asyncprocess; the sticker adapter is built on this
     * list, and onDestroy clears it.
     */
    List<Object> allItems = new ArrayList<>();
    private StickerView stickerView;

    private RecyclerView horizontal_recycler_view,horizontal_recycler_viewf,horizontal_recycler_viewe,horizontal_recycler_viewtxt;
    TextView stbut, frbut,efbut;
    DatabaseHandler db;
    /**
     * Opacity slider for the frame overlay. It is shown only while a frame other than position 0
     * is chosen, and the sticker and effect tabs, save and share hide it.
     */
    CrystalOtippo csfram;
    private CustomAdapterFavorites horizontalAdapter;
    private CustomAdapterstickframe horizontalAdapterf;
    private CustomAdapterstickeffect horizontalAdaptere;
    private CustomAdaptertext horizontalAdaptertxt;
    private ArrayList<Arraylist> horizontalListf;
    private ArrayList<Arraylisttext> horizontalListtxt;
    private ArrayList<Arrayliststickereffect> horizontalListe;

    private LineColorPicker horizontalPicker;
    /**
     * Every entry is "#RRGGBB", so each parsed colour has full alpha and updateColor always
     * produces eight hex digits.
     */
    String[] pallete = new String[]{"#000000", "#F44336", "#E91E63", "#9C27B0", "#2196F3", "#4CAF50", "#FFEB3B", "#FF5722", "#795548","#ffffff" ,"#607D8B"};
    Bitmap gallerytxt, outputImage;
    /**
     * These arrays are filled when a tab or panel opens and are indexed by the position the
     * adapters pass back, so a click handler only works after its tab has filled its array.
     */
    String[] arrayselect = new String[]{};
    Filter[] arrayselectfilter =new Filter[]{};
    String[] arrayselecttext = new String[]{};
    String[] arraycusttext = new String[]{};

    //For Text Sticker
    BottomDialog bottomDialog;
    Typeface tf;
    EditText textstickeredit;
    /**
     * Upper-case ARGB hex of the chosen text colour, without '#', written by updateColor and read
     * by textstick.
     */
    String hex;

    /**
     * Scratch copy of the photo view's supplementary matrix, taken before a change and applied
     * again afterwards so zoom and pan survive.
     */
    Matrix matrix;
    /**
     * 0 while the photo can be zoomed, 1 while it is locked; imglock switches between the two.
     */
    int lc=0;


    /**
     * Loads the native filter library, starts ad preloading and logs a "favorite" event, then
     * closes with a toast when there are no favourites, unless this instance is a DetailPage.
     * Otherwise it builds the image chooser dialog. When the "shareimg" flag is set, it resets the
     * flag and reopens the last cached picture straight away instead of showing the chooser.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_page);

        // The photofilters processors run natively, so this library must be loaded before
        // resultcode or itemclickeffect calls processFilter.
        System.loadLibrary("NativeImageProcessor");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        // Each close starts a new load, so showfullad can find a loaded ad the next time.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();


        // The same file that the camera and gallery handlers write, so it is the default whenever
        // no other path has been stored.
        picpath = getCacheDir() + "/images/image.png";
        watermark = findViewById(R.id.watermark);
        csfram=findViewById(R.id.rangeSeekbar4);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("favorite", "favorite");
        mFirebaseAnalytics.logEvent( "favorite", params);

        //Creating DB
        db = new DatabaseHandler(this);
        // An empty favourites table ends the screen right away; a DetailPage instance goes on even
        // with zero favourites.
        if (db.getfavoriteCounts() == 0 && !(this instanceof DetailPage)) {
            Toast.makeText(FavoriteStickers.this, getString(R.string.no_favorites), Toast.LENGTH_LONG).show();
            finish();
        } else {
            // setStatusBarColor exists from Lollipop on and takes effect only with the translucent
            // flag cleared and system bar background drawing enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#ac975e"));
            }

            // "uri" holds the path of the last picture written, or "no" when none has been stored
            // yet.
            final SharedPreferences prefs = getSharedPreferences("uriexist", MODE_PRIVATE);
            String urichk = prefs.getString("uri", "no");
            dialog = new Dialog(FavoriteStickers.this);
            dialog.setContentView(R.layout.image_chooser);
            dialog.getWindow().setDimAmount(1.0f);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            LinearLayout camera = dialog.findViewById(R.id.camera);
            LinearLayout gallery = dialog.findViewById(R.id.gallery);
            LinearLayout last = dialog.findViewById(R.id.last);
            LinearLayout back = dialog.findViewById(R.id.back);

            // The "last" entry is offered only when a path was stored and the cached image.png
            // still exists, because the app cache can be emptied between runs.
            if (!urichk.equals("no")) {
                imagePath = new File(getCacheDir(), "images");
                File newFile = new File(imagePath, "image.png");
                if (newFile.exists()) {
                    last.setVisibility(View.VISIBLE);
                } else {
                    last.setVisibility(View.GONE);
                }
            }

            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Below Android N the camera writes to a file Uri in public Pictures. From N
                    // on it gets a FileProvider content Uri for cache/images/image.png with a read
                    // grant, because file Uris may no longer be handed to other apps there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile2()));
                        startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
                    } else {
                        File file = new File(getCameraFile().getPath());
                        Uri photoURI = FileProvider.getUriForFile(FavoriteStickers.this, getPackageName() + ".provider", file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // On N and later the capture starts only when some app can handle the
                        // intent; otherwise the tap does nothing.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
                        }
                    }

                }
            });

            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK); // ACTION PICK
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select_a_photo)), GALLERY_IMAGE_REQUEST);
                }
            });

            // Reopens the last picture without a chooser, running the same asyncprocess then
            // resultcode sequence as a fresh pick.
            last.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // This reads the outer "uriexist" prefs, and it must stay above the next line,
                    // where a local prefs for "pref" hides that outer variable.
                    picpath = prefs.getString("uri", getCacheDir() + "/images/image.png");
                    SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
                    String name = prefs.getString("catname", "");
                    categoryframe = name;
                    asyncprocess();
                    resultcode();
                }
            });

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // A non-zero "shareimg" means the picture is already in the cache, so the chooser is
            // skipped once and the flag goes back to 0 for the next launch.
            SharedPreferences prefs1 = getSharedPreferences("pref", MODE_PRIVATE);
            Integer shareimg = prefs1.getInt("shareimg", 0);
            if (shareimg == 0) {
                dialog.show();
                // Not cancelable, so the dialog can only be left through camera, gallery, last or
                // back.
                dialog.setCancelable(false);
            } else {
                SharedPreferences.Editor editor8 = getSharedPreferences("pref", MODE_PRIVATE).edit();
                editor8.putInt("shareimg", 0);
                editor8.commit();
                SharedPreferences prefsnew = getSharedPreferences("uriexist", MODE_PRIVATE);
                picpath = prefsnew.getString("uri", getCacheDir() + "/images/image.png");
                String name = prefs1.getString("catname", "");
                categoryframe = name;
                asyncprocess();
                resultcode();
            }
        }
    }

    /**
     * Called with a favourite's image source. Glide loads it at its original size and, once it is
     * ready, adds it to the sticker view as a DrawableSticker. If the load fails, no sticker is
     * added.
     */
    public void itemclick(String s) {
        Glide.with(this)
                .load(s).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                stickerView.addSticker(new DrawableSticker(resource));
                // Image stickers are added with constrained on, while textstick turns it off for
                // text stickers.
                stickerView.setConstrained(true);
                // Every callback is empty, and this listener is set again on each sticker add, so
                // sticker operations trigger no extra work here.
                stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerClicked(Sticker sticker) {
                    }

                    @Override
                    public void onStickerDeleted(Sticker sticker) {
                    }

                    @Override
                    public void onStickerDragFinished(Sticker sticker) {
                    }

                    @Override
                    public void onStickerZoomFinished(Sticker sticker) {

                    }

                    @Override
                    public void onStickerFlipped(Sticker sticker) {

                    }

                    @Override
                    public void onStickerDoubleTapped(Sticker sticker) {

                    }
                });
                // Returning false leaves Glide's usual delivery to the target in place after the
                // sticker has been added.
                return false;
            }
        })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);

    }

    /**
     * Created in onCreate; requestNewInterstitial loads it and showfullad shows it.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Saves the composite twice: once to cache images/simage.png, overwritten each time, and once
     * as a new file Pictures/Ottipo/<millis>ottipo.png. It then has the media scanner index the
     * new file and, from KitKat on, offers a Snackbar action that opens it.
     */
    public void save_img(final View v) {
        csfram.setVisibility(View.GONE);
        Bundle params = new Bundle();
        params.putString("detail", "detail");
        mFirebaseAnalytics.logEvent( "save", params);

        SharedPreferences premiunuser = getSharedPreferences("pref", 0);
        Integer sdp = premiunuser.getInt("premiumuser", 0);
        // Premium users get a transparent drawable in the watermark view, so it is still made
        // visible but adds nothing to the capture.
        if (sdp != 0) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            watermark.setImageDrawable(colorDrawable);
        }
        watermark.setVisibility(View.VISIBLE);
        myToast(this.getString(R.string.saving_image));
        handler = new Handler();
        // The capture runs on this looper 500 ms later, after the toast and the watermark change
        // have been posted.
        handler.postDelayed(new Runnable() {
            public void run() {
                // In the sticker library a locked view draws no border or icons around the
                // selected sticker, so toggling an unlocked view keeps them out of the capture.
                stickerView.setLocked(!stickerView.isLocked());
                final View v1 = findViewById(R.id.sticker_view);
                v1.setDrawingCacheEnabled(true);

                StickerView s = findViewById(R.id.sticker_view);
                int height = s.getHeight();
                int width = s.getWidth();
                // Lays the view out at its measured size before building the cache, so the cached
                // bitmap covers exactly the sticker view's bounds.
                v1.layout(0, 0, width, height);
                v1.buildDrawingCache(true);

                // createBitmap copies the cache, so the bitmap stays usable after the next line
                // turns the drawing cache off and frees it.
                Bitmap b = Bitmap.createBitmap(v1.getDrawingCache());
                v1.setDrawingCacheEnabled(false);

                // A failure writing the cache copy is only printed, and the public file is still
                // written below.
                try {
                    cachePath = new File(getApplication().getCacheDir(), "images");
                    cachePath.mkdirs(); // don't forget to make the directory
                    // CREATE A FILE IN THAT DIRECTORY **THIS CREATES THE
                    // BLANK FILE IN THAT DIRECTORY
                    stream = new FileOutputStream(cachePath + "/simage.png"); // overwrites
                    // this
                    // image
                    // every
                    // time
                    b.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString();
                File dir = new File(path);
                if (dir.exists() == false) {
                    dir.mkdir();
                }
                File drin = new File(path + "/Ottipo");
                if (drin.exists() == false) {
                    drin.mkdir();
                }
                OutputStream fOut = null;
                // A millisecond timestamp gives each save a new name, for example
                // 1700000000000ottipo.png, so the delete below only matters if a file with the
                // same name already exists.
                final String fname = System.currentTimeMillis() + "ottipo" + ".png";
                File file = new File(drin, fname);
                if (file.exists()) {
                    file.delete();
                }

                // On any write failure the user is told, the watermark is hidden and the lock is
                // reset, and the method returns before any media scan.
                try {
                    fOut = new FileOutputStream(file);
                    b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    Toast.makeText(FavoriteStickers.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                    watermark.setVisibility(View.GONE);
                    stickerView.setLocked(!stickerView.isEnabled());
                    return;
                }

                // Three SDK ranges: KitKat up to before N scans the one file and opens it through
                // a file Uri; before KitKat the whole Pictures directory is announced with
                // MEDIA_MOUNTED and no Snackbar appears; N and later scan the file and open it
                // through FileProvider.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    final Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);

                    FavoriteStickers.this.sendBroadcast(mediaScanIntent);

                    Snackbar.make(v, getString(R.string.image_saved), Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.view), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final File file = new File(
                                            Environment.getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_PICTURES).toString() + "/Ottipo/",
                                            fname);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setDataAndType(Uri.fromFile(file), "image/*");
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        // No compatible file manager, or unable to open, so need to inform user
                                    }
                                }
                            }).show();
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    FavoriteStickers.this.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://"
                                    + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))));
                } else {
                    Intent mediaScanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    final Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    FavoriteStickers.this.sendBroadcast(mediaScanIntent);

                    Snackbar.make(v, getString(R.string.image_saved), Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.view), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final File file = new File(
                                            Environment.getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_PICTURES).toString() + "/Ottipo/",
                                            fname);
                                    Intent intent = new Intent();
                                    // This authority is fixed. It matches the getPackageName() +
                                    // ".provider" used for the camera only while the package name
                                    // is com.quarelor.stickerart.
                                    Uri newfile = FileProvider.getUriForFile(FavoriteStickers.this, "com.quarelor.stickerart.provider", file);
                                    intent.setAction(android.content.Intent.ACTION_VIEW);
                                    intent.setData(newfile);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(intent);
                                }
                            }).show();
                }
                // Reached on all three SDK branches after a successful write, so the watermark is
                // visible only while the capture is taken.
                watermark.setVisibility(View.GONE);
                stickerView.setLocked(!stickerView.isEnabled());
            }
        }, 500);
    }

    /**
     * Selects the sticker tab: it highlights that button, shows only the favourites strip, and
     * rebuilds its adapter from the current allItems.
     */
    public void stickeronclick(View v) {

        csfram.setVisibility(View.GONE);
        stbut.setTextColor(Color.parseColor("#ac975e"));
        frbut.setTextColor(Color.parseColor("#FFFFFF"));
        efbut.setTextColor(Color.parseColor("#FFFFFF"));
        horizontal_recycler_view.setVisibility(View.VISIBLE);
        horizontal_recycler_viewf.setVisibility(View.GONE);
        horizontal_recycler_viewe.setVisibility(View.GONE);

        horizontalAdapter = new CustomAdapterFavorites(allItems,FavoriteStickers.this);
        LinearLayoutManager horizontalLayoutManager1
                = new LinearLayoutManager(FavoriteStickers.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager1);
        horizontal_recycler_view.setAdapter(horizontalAdapter);
    }

    /**
     * Selects the frame tab and builds one list entry per frame source in
     * MyDatastickerframe.drawableArray. That array is kept in arrayselect so itemclickframe can
     * map a position back to its source. The slider's visibility is left unchanged here.
     */
    public void frameonclick(View v) {

        Bundle params = new Bundle();
        params.putString("detail", "detail");
        mFirebaseAnalytics.logEvent( "frame", params);

        stbut.setTextColor(Color.parseColor("#FFFFFF"));
        frbut.setTextColor(Color.parseColor("#ac975e"));
        efbut.setTextColor(Color.parseColor("#FFFFFF"));
        horizontal_recycler_view.setVisibility(View.GONE);
        horizontal_recycler_viewf.setVisibility(View.VISIBLE);
        horizontal_recycler_viewe.setVisibility(View.GONE);
        arrayselect = MyDatastickerframe.drawableArray;
        horizontalListf = new ArrayList<>();
        for (int i = 0; i < arrayselect.length; i++) {
            horizontalListf.add(new Arraylist(arrayselect[i]));
        }
        horizontalAdapterf = new CustomAdapterstickframe(horizontalListf, FavoriteStickers.this,gallerytxt,rot);
        LinearLayoutManager horizontalLayoutManagerface = new LinearLayoutManager(FavoriteStickers.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_viewf.setLayoutManager(horizontalLayoutManagerface);
        horizontal_recycler_viewf.setAdapter(horizontalAdapterf);
        // While dragging, the slider value goes straight into the frame view's alpha; the
        // final-value listener does nothing.
        csfram.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                frameadd.setAlpha( value.floatValue());
            }
        });
        csfram.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {

            }
        });
    }

    /**
     * Position 0 removes the frame and hides the slider. Any other position loads arrayselect[pos]
     * into the overlay, fitted to the view, and shows the slider, so frameonclick must have filled
     * arrayselect first.
     */
    public void itemclickframe(final int pos) {

        if (pos == 0) {
            frameadd.setImageDrawable(null);
            csfram.setVisibility(View.GONE);
        } else {

            Glide.with(this).load(arrayselect[pos]).fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(frameadd);
            csfram.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the effect tab and pairs each filter with the name at the same index. nameArray
     * therefore needs at least as many entries as drawableArrayeffect, or the loop throws.
     */
    public void effectonclick(View v) {

        csfram.setVisibility(View.GONE);

        Bundle params = new Bundle();
        params.putString("favorite", "favorite");
        mFirebaseAnalytics.logEvent( "effect", params);

        stbut.setTextColor(Color.parseColor("#FFFFFF"));
        frbut.setTextColor(Color.parseColor("#FFFFFF"));
        efbut.setTextColor(Color.parseColor("#ac975e"));
        horizontal_recycler_view.setVisibility(View.GONE);
        horizontal_recycler_viewf.setVisibility(View.GONE);
        horizontal_recycler_viewe.setVisibility(View.VISIBLE);
        arrayselectfilter = MyDataeffect.drawableArrayeffect;
        arrayselecttext = MyDataeffect.nameArray;
        horizontalListe = new ArrayList<>();
        for (int i = 0; i < arrayselectfilter.length; i++) {
            horizontalListe.add(new Arrayliststickereffect(arrayselectfilter[i], arrayselecttext[i]));
        }
        horizontalAdaptere = new CustomAdapterstickeffect(horizontalListe, FavoriteStickers.this,gallerytxt,rot);
        LinearLayoutManager horizontalLayoutManageref = new LinearLayoutManager(FavoriteStickers.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_viewe.setLayoutManager(horizontalLayoutManageref);
        horizontal_recycler_viewe.setAdapter(horizontalAdaptere);
    }

    /**
     * Applies the filter at pos to a fresh copy of gallerytxt, so effects replace each other and
     * do not stack. Position 0 shows no "applying" toast. The work runs 500 ms later on this
     * looper, and any exception shows the error toast and leaves the current image in place.
     */
    public void itemclickeffect(final int pos) {

        if (pos != 0) {
            myToast(this.getString(R.string.applying_filter));
        }

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // setImageBitmap makes PhotoView recompute its display, so the user's zoom and pan
                // are captured here and applied again after the new bitmap is set.
                matrix = new Matrix();
                photoView.getAttacher().getSuppMatrix(matrix);
                photoView.getAttacher().setDisplayMatrix(matrix);
                myFilter = arrayselectfilter[pos];
                try {
                    // The filter input is scaled to the original size minus one pixel, not to
                    // gallerytxt's size. For example, a 4000x3000 photo is held as a 1200x900
                    // gallerytxt and filtered at 3999x2999.
                    Bitmap newhalf = Bitmap.createScaledBitmap(gallerytxt, imgwidth - 1, imgheight - 1, false);
                    outputImage = myFilter.processFilter(newhalf);
                    photoView.setImageBitmap(outputImage);
                    photoView.getAttacher().setDisplayMatrix(matrix);
                } catch (Exception e) {
                    Toast.makeText(FavoriteStickers.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                }
            }
        }, 500);
    }

    /**
     * Reads the favourites synchronously on the calling thread; resultcode and stickeronclick
     * build their adapters from the list it leaves in allItems.
     */
    public void asyncprocess() {
        allItems = db.getfavorites();
    }

    /**
     * Binds every editor view and shows the favourites strip. It then decodes the base picture,
     * from picpath or else from camuri, records its original size, keeps a copy at most 1200 px on
     * its longer side as gallerytxt, and sizes and fills the photo, frame and sticker views. It
     * also sets up the delete, zoom and flip icons for stickers.
     */
    public void resultcode() {
        try {
            photoView = findViewById(R.id.selectimage);
            lockpv= findViewById(R.id.lockpv);
            lockpv.setBackgroundResource(R.drawable.unlockpv);

            frameadd = findViewById(R.id.frameadd);
            stickerView = findViewById(R.id.sticker_view);

            horizontal_recycler_view = findViewById(R.id.horizontal_recycler_view);
            horizontal_recycler_viewf = findViewById(R.id.horizontal_recycler_viewframe);
            horizontal_recycler_viewe = findViewById(R.id.horizontal_recycler_vieweffect);

            stbut = findViewById(R.id.stickerbut);
            frbut = findViewById(R.id.framebut);
            efbut = findViewById(R.id.effectbut);

            horizontal_recycler_view.setVisibility(View.VISIBLE);
            horizontalAdapter = new CustomAdapterFavorites(allItems,FavoriteStickers.this);
            LinearLayoutManager horizontalLayoutManager1
                    = new LinearLayoutManager(FavoriteStickers.this, LinearLayoutManager.HORIZONTAL, false);
            horizontal_recycler_view.setLayoutManager(horizontalLayoutManager1);
            horizontal_recycler_view.setAdapter(horizontalAdapter);
            stbut.setTextColor(Color.parseColor("#ac975e"));

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;
            width = displaymetrics.widthPixels;

            if (picpath != null) {

                gal = 1;
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the original width and height without allocating
                // pixels. The filter calls later scale to these values, not to the 1200 px copy.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picpath, options);
                imgheight = options.outHeight;
                imgwidth = options.outWidth;

                // This reads the whole file at full resolution before scaleBitmapDown shrinks it.
                gallerytxt = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(picpath)));
                gallerytxt = scaleBitmapDown(gallerytxt, 1200);

            } else {
                cam = 1;
                try {
                    // The camuri branch records its size from the decoded bitmap, so imgwidth and
                    // imgheight again describe the unscaled picture.
                    bitmap = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), camuri);
                    imgheight = bitmap.getHeight();
                    imgwidth = bitmap.getWidth();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                gallerytxt = bitmap;
                gallerytxt = scaleBitmapDown(gallerytxt, 1200);
            }

            // Each of the three stacked views gets a height equal to the screen width in pixels.
            stickerView.getLayoutParams().height = width;
            stickerView.requestLayout();

            photoView.getLayoutParams().height = width;
            photoView.requestLayout();

            frameadd.getLayoutParams().height = width;
            frameadd.requestLayout();

            // The first picture shown has already gone through FilterPresets.Orginal at imgwidth-1
            // by imgheight-1, the same path itemclickeffect uses, so later effects start from the
            // same size.
            myFilter = FilterPresets.Orginal();
            matrix = new Matrix();
            photoView.getAttacher().getSuppMatrix(matrix);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            outputImage = myFilter.processFilter(Bitmap.createScaledBitmap(gallerytxt, imgwidth - 1, imgheight - 1, false));
            photoView.setImageBitmap(outputImage);
            photoView.getAttacher().setDisplayMatrix(matrix);

            Drawable drawableclose = ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp);
            Drawable drawablerotate = ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp);
            Drawable drawableflip = ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp);

            // Delete sits at the top-left corner, zoom at the bottom-right and horizontal flip at
            // the top-right of the selected sticker.
            BitmapStickerIcon deleteIcon = new BitmapStickerIcon(drawableclose, BitmapStickerIcon.LEFT_TOP);
            deleteIcon.setIconEvent(new DeleteIconEvent());

            BitmapStickerIcon zoomIcon = new BitmapStickerIcon(drawablerotate, BitmapStickerIcon.RIGHT_BOTTOM);
            zoomIcon.setIconEvent(new ZoomIconEvent());

            BitmapStickerIcon Flip = new BitmapStickerIcon(drawableflip, BitmapStickerIcon.RIGHT_TOP);
            Flip.setIconEvent(new FlipHorizontallyEvent());
            stickerView.setIcons(java.util.Arrays.asList(deleteIcon, zoomIcon, Flip));
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Opens the text sticker panel in a bottom dialog, with a font strip from MyData.nameArray, a
     * colour picker built from pallete and an edit field. textstick and itemclickcustxt later read
     * textstickeredit, tf and hex from what this method sets up, so it must run before them.
     */
    public void teststicker(View v){

        showfullad();

        Bundle params = new Bundle();
        params.putString("detail", "detail");
        mFirebaseAnalytics.logEvent( "add_text", params);

        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        customView = inflater.inflate(R.layout.textstickerview, null);

        horizontalPicker = customView.findViewById(R.id.picker);
        horizontal_recycler_viewtxt=customView.findViewById(R.id.custtxtrecycler);
        textstickeredit=customView.findViewById(R.id.textstickeredit);
        // Roboto-Regular from assets is the default font, so tf is set even if the user never
        // picks a font.
        tf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        textstickeredit.setTypeface(tf);
        // These entries are used as asset font paths by itemclickcustxt.
        arraycusttext = MyData.nameArray;
        horizontalListtxt = new ArrayList<>();
        for (int i = 0; i < arraycusttext.length; i++) {
            horizontalListtxt.add(new Arraylisttext(arraycusttext[i]));
        }
        horizontalAdaptertxt = new CustomAdaptertext( horizontalListtxt, FavoriteStickers.this,gallerytxt,rot);
        LinearLayoutManager horizontalLayoutManagerc = new LinearLayoutManager(FavoriteStickers.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_viewtxt.setLayoutManager(horizontalLayoutManagerc);
        horizontal_recycler_viewtxt.setAdapter(horizontalAdaptertxt);

        int[] colors = new int[pallete.length];
        for (int i = 0; i < colors.length; i++)
        {
            colors[i] = Color.parseColor(pallete[i]);

        }

        horizontalPicker.setColors(colors);
        // updateColor is called by hand because the listener is attached only afterwards; this way
        // hex always holds a colour before textstick can run.
        horizontalPicker.setSelectedColor(colors[0]);
        updateColor(horizontalPicker.getColor());

        OnColorChangedListener listener = new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                // Every picker change updates both the preview colour of the edit field and hex.
                Log.d(TAG, "Selected color " + Integer.toHexString(c));
                textstickeredit.setTextColor(c);
                updateColor(c);

            }
        };
        horizontalPicker.setOnColorChangedListener(listener);

        bottomDialog = new BottomDialog.Builder(this)
                .setCustomView(customView)
                .build();
        bottomDialog.show();


    }
    /**
     * pos indexes arraycusttext, which teststicker filled, and the entry there is loaded as an
     * asset font path into both tf and the edit field.
     */
    public void itemclickcustxt(int pos, TextView e) {
        String fontPath = arraycusttext[pos];
        tf = Typeface.createFromAsset(getAssets(), fontPath);
        textstickeredit.setTypeface(tf);

    }
    /**
     * Adds a text sticker with the typed text, the chosen font and colour, and a shadow, then
     * closes the panel. An empty field gives a sticker reading "Ottipo"; otherwise a newline is
     * appended to the text.
     */
    public void textstick(View v){
        TextStickerottipo text = new TextStickerottipo(this);
        String typedtext = textstickeredit.getText().toString();
        if (typedtext.isEmpty()){
            text.setText("Ottipo");
            text.setShadow();
        } else {
            text.setText(textstickeredit.getText() + "\n");
            text.setShadow();
        }
        text.setTypeface(tf);
        // hex is eight ARGB digits, so for the palette's red the colour becomes "#FFF44336", which
        // parseColor accepts as #AARRGGBB.
        text.setTextColor(Color.parseColor("#" + hex));
        // The text is fitted with resizeText first, and the maximum size of 14 is set after that.
        text.resizeText();
        text.setMaxTextSize(14f);
        stickerView.addSticker(text);
        // Constrained is turned off for text stickers, unlike the image stickers from itemclick,
        // and the view is redrawn.
        stickerView.setConstrained(false);
        stickerView.invalidate();
        bottomDialog.dismiss();
    }
    /**
     * Integer.toHexString of an opaque colour gives all eight ARGB digits, for example 0xFF000000
     * becomes "FF000000", which is then upper-cased.
     */
    private void updateColor(int color) {
        hex = Integer.toHexString(color);
        hex = hex.toUpperCase();
    }

    /**
     * May show an ad, then turns the photo a further 90 degrees. The reset comes before the add,
     * so 360 becomes 0 and then 90, and rot stays within 90..360.
     */
    public void imgrotate(View v){

        showfullad();
        if (rot==360) {
            rot=0;
        }
        rot=rot+90;
        photoView.setRotationTo(rot);
    }


    /**
     * May show an ad, then toggles zooming on the photo. Around each setZoomable call the current
     * matrix is captured and applied again, so locking or unlocking keeps the visible framing, and
     * the lock icon follows lc.
     */
    public void imglock(View v){

        showfullad();
        if(lc==0){
            lockpv.setBackgroundResource(R.drawable.lockpv);
            matrix = new Matrix();
            photoView.getAttacher().getSuppMatrix(matrix);
            photoView.setZoomable(false);
            photoView.getAttacher().setDisplayMatrix(matrix);
            lc=1;

        }else if(lc==1){
            matrix = new Matrix();
            photoView.getAttacher().getSuppMatrix(matrix);
            lockpv.setBackgroundResource(R.drawable.unlockpv);
            photoView.setZoomable(true);
            photoView.getAttacher().setDisplayMatrix(matrix);
            lc=0;
        }
    }

    /**
     * Captures the composite the same way as save_img but writes only the cache file
     * images/simage.png, then shares it through a chooser using a FileProvider Uri with read
     * permission and a "made with" text.
     */
    public void share(View v) {

        csfram.setVisibility(View.GONE);

        Bundle params = new Bundle();
        params.putString("detail", "detail");
        mFirebaseAnalytics.logEvent( "share", params);

        SharedPreferences premiunuser = getSharedPreferences("pref", 0);
        Integer sdp = premiunuser.getInt("premiumuser", 0);
        if (sdp != 0) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            watermark.setImageDrawable(colorDrawable);
        }
        watermark.setVisibility(View.VISIBLE);
        myToast(this.getString(R.string.sharing_image));
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                stickerView.setLocked(!stickerView.isLocked());
                // SAVE IMAGE TO STORAGE AND SHARE IT

                final View v1 = findViewById(R.id.sticker_view);
                v1.setDrawingCacheEnabled(true);

                StickerView s = findViewById(R.id.sticker_view);
                int height = s.getHeight();
                int width = s.getWidth();
                v1.layout(0, 0, width, height);
                v1.buildDrawingCache(true);

                Bitmap b = Bitmap.createBitmap(v1.getDrawingCache());
                v1.setDrawingCacheEnabled(false);

                try {
                    cachePath = new File(getApplication().getCacheDir(), "images");
                    cachePath.mkdirs();
                    stream = new FileOutputStream(cachePath + "/simage.png");
                    b.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The watermark is hidden and the lock reset only when the share intent was
                // started.
                boolean success = false;
                Intent intent;
                imagePath = new File(getCacheDir(), "images");
                File newFile = new File(imagePath, "simage.png");
                contentUri = FileProvider.getUriForFile(FavoriteStickers.this, "com.quarelor.stickerart.provider", newFile);
                if (contentUri != null) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.made_with) + " " + "#Ottipo\nhttps://share.example/app");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The MIME type comes from the content resolver, which FileProvider derives
                    // from the .png extension.
                    intent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
                    success = true;

                }
                if (success==true){
                    watermark.setVisibility(View.GONE);
                    stickerView.setLocked(!stickerView.isEnabled());
                }
            }
        }, 500);
    }

    /**
     * Handles both picture sources the same way: read the picked or captured image, shrink it to
     * at most 1200 px, write it to cache images/image.png, store that path in "uriexist" with a
     * "gal" or "cam" type, read the category name, then run asyncprocess and resultcode. If
     * reading or writing fails, the user is told and the chooser comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A gallery result needs non-null data because the picked Uri comes from it; the camera
        // branch below works without data.
        if (requestCode == GALLERY_IMAGE_REQUEST && resultCode == RESULT_OK
                && null != data) {
            selectedFileUri = data.getData();

            dialog.dismiss();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), selectedFileUri);
                bitmap = scaleBitmapDown(bitmap, 1200);
                cachePath = new File(getApplication().getCacheDir(), "images");
                cachePath.mkdirs(); // don't forget to make the directory
                // CREATE A FILE IN THAT DIRECTORY **THIS CREATES THE
                // BLANK FILE IN THAT DIRECTORY
                stream = new FileOutputStream(cachePath + "/image.png"); // overwrites
                // this
                // image
                // every
                // time
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            } catch (Exception e) {
                // The picture could not be read or kept: say so and offer the choice again.
                Toast.makeText(FavoriteStickers.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                dialog.show();
                return;
            }
            // campathnew and picpath hold the same cache path, and camuri keeps the original
            // gallery Uri.
            campathnew = getCacheDir() + "/images/image.png";
            final SharedPreferences prefs = getSharedPreferences("uriexist", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("uri", campathnew);
            editor.putString("type", "gal");
            editor.commit();
            picpath = getCacheDir() + "/images/image.png";
            camuri = selectedFileUri;
            SharedPreferences prefs1 = getSharedPreferences("pref", MODE_PRIVATE);
            categoryframe = prefs1.getString("catname", "");

            asyncprocess();
            resultcode();
        } else if (requestCode == CAMERA_IMAGE_REQUEST && resultCode == RESULT_OK) {
            dialog.dismiss();

            // The Uri read back has to be the one the camera wrote to: the public Pictures file
            // below N and the cache FileProvider file from N on, the same choice the camera click
            // made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                selectedFileUri =Uri.fromFile(getCameraFile2());
            } else{ selectedFileUri= FileProvider.getUriForFile(FavoriteStickers.this,
                    getPackageName() + ".provider", getCameraFile());}
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), selectedFileUri);
                bitmap = scaleBitmapDown(bitmap, 1200);
                cachePath = new File(getApplication().getCacheDir(), "images");
                cachePath.mkdirs(); // don't forget to make the directory
                // CREATE A FILE IN THAT DIRECTORY **THIS CREATES THE
                // BLANK FILE IN THAT DIRECTORY
                stream = new FileOutputStream(cachePath + "/image.png"); // overwrites
                // this
                // image
                // every
                // time
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            } catch (Exception e) {
                Toast.makeText(FavoriteStickers.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                dialog.show();
                return;
            }
            picpath = getCacheDir() + "/images/image.png";
            final SharedPreferences prefs = getSharedPreferences("uriexist", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("uri", picpath);
            editor.putString("type", "cam");
            editor.commit();
            SharedPreferences prefs1 = getSharedPreferences("pref", MODE_PRIVATE);
            categoryframe = prefs1.getString("catname", "");
            asyncprocess();
            resultcode();

        }
    }

    /**
     * Creates cache/images if it is missing and returns image.png inside it. This is the same file
     * gallery picks and "last" use, so a capture on N and later overwrites the previous picture.
     */
    public File getCameraFile() {
        imagePath = new File(getCacheDir(), "images");
        imagePath.mkdirs();
        File newFile = new File(imagePath, "image.png");
        return newFile;
    }

    /**
     * Ensures the public Pictures directory exists and returns Pictures/Ottipo.jpg there; the name
     * is fixed, so each capture below N replaces the previous one.
     */
    public File getCameraFile2() {
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        File dir = new File(path);
        if (dir.exists() == false) {
            dir.mkdir();
        }
        File drin = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(drin, "Ottipo" + ".jpg");
        return file;
    }

    /**
     * Shows a short, centred toast made from a bold italic, all-caps, white 30 sp TextView in a
     * plain LinearLayout.
     */
    public String myToast(String tstMsg) {

        LinearLayout mylay = new LinearLayout(this);

        TextView myMsg = new TextView(this);
        myMsg.setTextColor(Color.WHITE);
        myMsg.setTextSize(30);
        myMsg.setAllCaps(true);
        myMsg.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
        myMsg.setText(tstMsg);
        mylay.addView(myMsg, -1);
        Toast myBlack = new Toast(this);
        myBlack.setView(mylay);
        myBlack.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        myBlack.setDuration(Toast.LENGTH_SHORT);
        myBlack.show();
        return " ";
    }

    /**
     * Asks for confirmation before leaving the editor; "no" only closes the dialog, and "yes"
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.are_you_sure))
                .setMessage(getString(R.string.stop_editing))
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                })
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FavoriteStickers.this.finish();
                    }
                })
                .show();
    }
    /**
     * Shrinks the bitmap so its longer side is at most maxDimension, keeping the aspect ratio up
     * to integer truncation, and never enlarges it. For example, with 1200, 3000x4000 becomes
     * 900x1200, 4000x3000 becomes 1200x900, 1500x1500 becomes 1200x1200, and 800x600 stays
     * 800x600. The result is always a new scaled bitmap.
     */
    public Bitmap scaleBitmapDown(Bitmap bitmap, int maxDimension) {

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int resizedWidth = maxDimension;
        int resizedHeight = maxDimension;

        if (originalHeight <= maxDimension && originalWidth <= maxDimension) {
            resizedWidth = originalWidth;
            resizedHeight = originalHeight;
        } else if (originalHeight >= originalWidth) {
            if (originalHeight > maxDimension) {
                resizedWidth = (int)(maxDimension * (float)originalWidth / (float)originalHeight);
            }
        } else if (originalWidth > originalHeight && originalWidth > maxDimension) {
            resizedHeight = (int)(maxDimension * (float)originalHeight / (float)originalWidth);
        }
        return Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, false);
    }

    /**
     * Clears the favourites and detaches whichever adapters were created; any exception during
     * this is swallowed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            allItems.clear();
           if(horizontalAdapter!=null){
            horizontal_recycler_view.setAdapter(null);}
           if(horizontalAdapterf!=null){

                horizontal_recycler_viewf.setAdapter(null);
            }
            if(horizontalAdaptere!=null){
                horizontal_recycler_viewe.setAdapter(null);}
        } catch (Exception e) {
            return;
        }
    }
    public void opacity(View v){
    }


    /**
     * Non-premium users get an ad load. When "termsaccept" is 2, the request carries the AdMob
     * "npa" extra, which asks for non-personalized ads; premium users load nothing, so showfullad
     * finds no loaded ad.
     */
    private void requestNewInterstitial() {
        SharedPreferences premiunuser = getSharedPreferences("pref", 0);
        Integer sdp = premiunuser.getInt("premiumuser", 0);
        if (sdp == 0) {
            Integer termsaccept= premiunuser.getInt("termsaccept", 0);
            if(termsaccept!=2){
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }else {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                AdRequest adRequestnpa = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                mInterstitialAd.loadAd(adRequestnpa);
            }
        }
    }
    /**
     * Shows a loaded interstitial when the "advar" preference permits it, then stores the current
     * minute there. "advar" must hold a whole number as text; -1 allows the next loaded ad
     * straight away.
     */
    private void showfullad() {
        final SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        String urichk = prefs.getString("advar", "");
        Integer start = Integer.parseInt(urichk);
        if (start == -1) {
            if (mInterstitialAd.isLoaded()) {
                Calendar now = Calendar.getInstance();
                Integer mint = now.get(Calendar.MINUTE);
                SharedPreferences.Editor editor7 = getSharedPreferences("pref", MODE_PRIVATE).edit();
                editor7.putString("advar", Integer.toString(mint));
                editor7.commit();
                mInterstitialAd.show();
            }
        } else {
            Calendar now = Calendar.getInstance();
            Integer mint = now.get(Calendar.MINUTE);
            // Compares only minutes of the hour. If the last ad was at minute 10, an ad is allowed
            // again at 12 but not at 11, and 59 followed by 0 gives a difference of 59, so an ad
            // is shown.
            Integer rest = mint - start;
            if (Math.abs(rest) > 1) {
                if (mInterstitialAd.isLoaded()) {
                    SharedPreferences.Editor editor7 = getSharedPreferences("pref", MODE_PRIVATE).edit();
                    editor7.putString("advar", Integer.toString(mint));
                    editor7.commit();
                    mInterstitialAd.show();
                }
            }
        }
    }

}
