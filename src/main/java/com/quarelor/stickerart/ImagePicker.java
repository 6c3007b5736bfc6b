/*
 * Lets the user pick a photo from the gallery, the camera or the last saved image, shrinks it to
 * at most 1200 pixels on its longer side and shows it in a square view that can be zoomed and
 * rotated. The choice is made in a dialog. Camera and gallery results arrive in onActivityResult,
 * which writes a PNG under the cache's images folder, records its path in the "uriexist"
 * preferences and calls resultcode to load it. The beautify button snapshots the view as it is
 * framed and hands that PNG to SpinnerImageActivity. An interstitial ad is preloaded, reloaded
 * after each close and shown by showfullad under a minute-based limit kept in the "pref"
 * preferences.
 */
package com.quarelor.stickerart;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class ImagePicker extends AppCompatActivity {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult;
	 * CAMERA_PERMISSIONS_REQUEST instead goes to the permission request made when the collage tab
	 * is picked.
	 */
	private static final int GALLERY_IMAGE_REQUEST = 1;
	public static final int CAMERA_IMAGE_REQUEST = 3;
	public static final int CAMERA_PERMISSIONS_REQUEST = 2;

	Button beautify;
	BottomBar bottomBar;
	/**
	 * gal is set to 1 once resultcode has a path to load. width and height hold the screen size in
	 * pixels and imgwidth and imgheight the stored image's pixel bounds, all filled in resultcode.
	 */
	int width, height, gal = 0, imgwidth, imgheight;
	File cachePath, imagePath;
	Dialog dialog;
	Bitmap gallerytxt;
	Uri contentUri, camuri, selectedFileUri;
	Matrix matrix;
	private PhotoView photoView;
	/**
	 * picpath is the file resultcode decodes. It starts as the cached image.png and is replaced by
	 * the saved path when the last-image option is chosen.
	 */
	String picpath, campathnew;
	/**
	 * Rotation in degrees applied to photoView, stepped by 90 on each tap.
	 */
	float rot = 0;
	ImageView croper;
	InterstitialAd mInterstitialAd;
	/**
	 * Shared by each method that writes a PNG; every write opens a new stream here and closes it
	 * before the next.
	 */
	FileOutputStream stream;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_picker);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_button);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.titleview, null);
		TextView title = v.findViewById(R.id.title);
		Typeface myFont = Typeface.createFromAsset(getResources().getAssets(), "GreatVibes.otf");
		title.setTypeface(myFont);
		title.setText(getString(R.string.resizencrop));
		getSupportActionBar().setCustomView(v);
		// Window.setStatusBarColor exists only from Lollipop on, so older versions keep the
		// default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#ac975e"));
		}

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
		// Reloading on close keeps a fresh ad ready for the next showfullad call, since an
		// interstitial is shown once per load.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();

		bottomBar = findViewById(R.id.bottomBar);
		// The tab is selected before the listener is attached, so marking this screen's tab starts
		// no navigation.
		bottomBar.selectTabWithId(R.id.tab_beautify);
		bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelected(@IdRes int tabId) {
				if (tabId == R.id.tab_home) {
					Intent mainIntent1 = new Intent(ImagePicker.this, MainActivity.class);
					mainIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainIntent1);
				} else if (tabId == R.id.tab_collage) {
					// The collage screen opens only if requestPermission returns true for storage
					// and camera; otherwise a toast asks the user to allow them.
					if(PermissionUtils.requestPermission(ImagePicker.this, CAMERA_PERMISSIONS_REQUEST, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
						Intent mainIntent1 = new Intent(ImagePicker.this, CollageView.class);
						startActivity(mainIntent1);
					} else {

						Toast.makeText(ImagePicker.this, getString(R.string.allow_permission), Toast.LENGTH_SHORT).show();
					}
				} else if (tabId == R.id.tab_profile) {
					SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
					// An empty stored email means no one is signed in, so the sign-in screen opens
					// instead of the profile.
					String Checklogin = prefs.getString("email", "");
					if (Checklogin.equals("")) {
						Intent mainIntent1 = new Intent(ImagePicker.this, UserSignIn.class);
						startActivity(mainIntent1);
					} else {
						Intent mainIntent2 = new Intent(ImagePicker.this, UserProfile2.class);
						startActivity(mainIntent2);
					}
				}
			}
		});

		photoView = findViewById(R.id.selectimage);
		croper = findViewById(R.id.cropper);
		ImageView btnrotate = findViewById(R.id.imgrotate);
		btnrotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showfullad();
				// Keeps the angle cycling 90, 180, 270, 360 and then back to 90, instead of
				// growing without bound.
				if (rot == 360) {
					rot = 0;
				}

				rot += 90;
				photoView.setRotationTo(rot);
			}
		});

		beautify = findViewById(R.id.beautify);
		beautify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showfullad();
				// The view is laid out at its current size and its drawing cache is copied, so the
				// saved bitmap is what is on screen, with the zoom, pan and rotation the user
				// applied.
				View content = findViewById(R.id.selectimage);
				content.setDrawingCacheEnabled(true);
				int x = photoView.getHeight();
				content.layout(0, 0, photoView.getWidth(), x);
				content.buildDrawingCache(true);
				// createBitmap makes a copy of the cache, so the bitmap stays valid after the
				// drawing cache is disabled on the next line.
				Bitmap bmp = Bitmap.createBitmap(content.getDrawingCache());
				content.setDrawingCacheEnabled(false);
				try {
					cachePath = new File(getApplication().getCacheDir(), "images");
					cachePath.mkdirs();
					stream = new FileOutputStream(cachePath + "/simage.png");
					bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);


					stream.close();
				} catch (Exception e) {
					Toast.makeText(ImagePicker.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
					return;
				}

				// Points at the same file written above; it is passed on as a file URI string in
				// the "imageUri" extra.
				imagePath = new File(getCacheDir(), "images");
				File newFile = new File(imagePath, "simage.png");
				contentUri = Uri.fromFile(newFile);

				Intent spinIntent = new Intent(ImagePicker.this, SpinnerImageActivity.class);

				spinIntent.putExtra("imageUri", contentUri.toString());
				startActivity(spinIntent);
			}
		});

		// Default source for resultcode when it runs straight from onCreate without a new pick.
		picpath = getCacheDir() + "/images/image.png";


		dialog = new Dialog(ImagePicker.this);

		dialog.setContentView(R.layout.image_chooser);

		dialog.getWindow().setDimAmount(1.0f);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		LinearLayout cameraButton = dialog.findViewById(R.id.camera);
		LinearLayout galleryButton = dialog.findViewById(R.id.gallery);
		LinearLayout last = dialog.findViewById(R.id.last);
		LinearLayout back = dialog.findViewById(R.id.back);
		// "uriexist" holds the path of the last saved image under "uri", or "no" if there is none,
		// and its source under "type".
		final SharedPreferences uriexist = getSharedPreferences("uriexist", MODE_PRIVATE);
		String prevuri = uriexist.getString("uri", "no");
		// The last-image option is shown only when a path was saved and the cached image.png is
		// still on disk, because the system can delete cache files.
		if (!prevuri.equals("no")) {
			imagePath = new File(getCacheDir(), "images");
			File newFile = new File(imagePath, "image.png");
			if (newFile.exists()) {
				last.setVisibility(View.VISIBLE);
			} else {
				last.setVisibility(View.GONE);
			}
		}
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	
				// Before Nougat the camera writes through a plain file URI into the public
				// Pictures folder. From Nougat on, a file URI can't be handed to another app, so a
				// FileProvider URI for the cached image.png is used instead, under the authority
				// package name plus ".provider", with read permission granted.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile2()));
					startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
				} else {
                    	File picture_file=new File(getCameraFile().getPath());
						intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ImagePicker.this, getPackageName() + ".provider",picture_file));
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 
						// From Nougat on, the capture starts only if some app can handle the
						// intent; otherwise the tap does nothing.
						if(intent.resolveActivity(getPackageManager())!=null){
							startActivityForResult(intent, CAMERA_IMAGE_REQUEST);
						}
				   }
			}
		});
		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_PICK);
				startActivityForResult(Intent.createChooser(intent, getString(R.string.select_a_photo)), GALLERY_IMAGE_REQUEST);
			}
		});

		last.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//get path
				picpath = uriexist.getString("uri", getCacheDir() + "/images/image.png");
				resultcode();

			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A nonzero "shareimg" skips the chooser: the flag is reset to 0 and the cached image
		// loads at once. Otherwise the dialog opens and can't be dismissed, so the user must
		// choose a source or use its back option.
		SharedPreferences shareimg = getSharedPreferences("pref", MODE_PRIVATE);
		Integer getshare = shareimg.getInt("shareimg", 0);
		if (getshare == 0) {
			dialog.show();
			dialog.setCancelable(false);
		} else {
			SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
			editor.putInt("shareimg", 0);
			editor.commit();
			resultcode();
		}


	}


	/**
	 * Makes beautify visible, decodes picpath and scales it to at most 1200 pixels a side. It then
	 * shows the result in photoView, sized as a square of the screen width to match the cropper
	 * overlay. Any exception, such as an unreadable file, ends in a toast.
	 */
	public void resultcode() {
		try {

			beautify.setVisibility(View.VISIBLE);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			height = metrics.heightPixels;
			width = metrics.widthPixels;
			if (picpath != null) {
				gal = 1;
				BitmapFactory.Options options = new BitmapFactory.Options();
                      // A bounds-only decode reads the width and height without allocating any
                      // pixels.
                      options.inJustDecodeBounds = true;
                      BitmapFactory.decodeFile(picpath,options);
                      imgheight = options.outHeight;
                      imgwidth = options.outWidth;

				gallerytxt = scaleBitmapDown(MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(picpath))), 1200);
			}
			// Both views get a height equal to the screen width, for example 1080 pixels tall on a
			// 1080-pixel-wide screen, which gives a square crop area.
			croper.getLayoutParams().height = width;
			photoView.getLayoutParams().height = width;
			photoView.requestLayout();
			matrix = new Matrix();
			// The zoom and pan matrix is copied before the new bitmap is set and applied again
			// afterwards.
			photoView.getAttacher().getSuppMatrix(matrix);
			photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			photoView.setImageBitmap(gallerytxt);
			photoView.getAttacher().setDisplayMatrix(matrix);
		} catch (Exception e) {
			Toast.makeText(ImagePicker.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Creates the cache images folder and returns image.png inside it. This file is the camera
	 * target from Nougat on, and every camera or gallery pick overwrites it.
	 */
	public File getCameraFile() {
		File dir = new File(getApplication().getCacheDir(), "images");
		dir.mkdirs();
		imagePath = new File(getCacheDir(), "images");
		File newFile = new File(imagePath, "image.png");
		return newFile;
	}
	/**
	 * Returns Ottipo.jpg in the public Pictures folder, creating the folder if it is absent; it is
	 * the camera target before Nougat.
	 */
	public File getCameraFile2() {
		String dir = android.os.Environment.getExternalStoragePublicDirectory(
				android.os.Environment.DIRECTORY_PICTURES)
				.toString();
		File newdir = new File(dir);
		if (!newdir.exists()) {
			newdir.mkdir();
		}
		File directory = android.os.Environment.getExternalStoragePublicDirectory(
				android.os.Environment.DIRECTORY_PICTURES);

		File file = new File(directory, "Ottipo.jpg");

		return file;
	}


	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GALLERY_IMAGE_REQUEST) {
			if (resultCode == RESULT_OK) {
				if (data != null) { //compress image and put it to cache



					// The chosen image is decoded, shrunk and rewritten as a PNG in the cache, so
					// later steps read only the cached copy. On failure the chooser reopens.
					selectedFileUri = data.getData();
					dialog.dismiss();


					try {
						Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedFileUri);

						Bitmap cambitmap = scaleBitmapDown(bmp, 1200);
						cachePath = new File(getApplication().getCacheDir(), "images");
						cachePath.mkdirs();
						stream = new FileOutputStream(cachePath + "/image.png");
						cambitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
						stream.close();
					} catch (Exception e) {
						Toast.makeText(ImagePicker.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
						dialog.show();
						return;
					}

					// The cache path is committed with source "gal" so the last-image option can
					// reload it on a later visit.
					campathnew = getCacheDir() + "/images/image.png";
					SharedPreferences.Editor editor = getSharedPreferences("uriexist", MODE_PRIVATE).edit();
					editor.putString("uri", campathnew);
					editor.putString("type", "gal");
					editor.commit();
					picpath = getCacheDir() + "/images/image.png";
					camuri = selectedFileUri;
					resultcode();
				}
			}
		} else if (requestCode == CAMERA_IMAGE_REQUEST) {
			if (resultCode == RESULT_OK) {

				//////////////camera file

				dialog.dismiss();
				// Rebuilds the same URI the capture was told to write to, using the same SDK check
				// as the camera button.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					selectedFileUri = Uri.fromFile(getCameraFile2());
				} else {

					selectedFileUri = FileProvider.getUriForFile(ImagePicker.this,
							getPackageName() + ".provider",
							getCameraFile());

				}

					try {
						// From Nougat on, this reads the cached image.png the camera wrote, and
						// the lines below overwrite it with the scaled PNG.
						Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedFileUri);

						Bitmap cambitmap = scaleBitmapDown(bmp, 1200);
						cachePath = new File(getApplication().getCacheDir(), "images");
						cachePath.mkdirs();
						stream = new FileOutputStream(cachePath + "/image.png");
						cambitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
						stream.close();
					} catch (Exception e) {
						Toast.makeText(ImagePicker.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
						dialog.show();
						return;
					}

					picpath = getCacheDir() + "/images/image.png";
					SharedPreferences.Editor editor = getSharedPreferences("uriexist", MODE_PRIVATE).edit();
					editor.putString("uri", picpath);
					editor.putString("type", "cam");
					editor.commit();
					resultcode();


			
			}


		}
	}



	// Scales the longer side down to maxDimension, keeping the aspect ratio
	public Bitmap scaleBitmapDown(Bitmap bitmap, int maxDimension) {
		// For example, 3000x2000 takes the wide branch and becomes 1200x800, 2000x3000 becomes
		// 800x1200 and 800x600 is left unchanged. A square 1500x1500 goes through the height
		// branch and becomes 1200x1200. The float result is cut to an int, and scaling is done
		// without filtering.
		int originalWidth = bitmap.getWidth();
		int originalHeight = bitmap.getHeight();
		int resizedWidth = maxDimension;
		int resizedHeight = maxDimension;

		if (originalHeight <= maxDimension && originalWidth <= maxDimension) {
			resizedWidth = originalWidth;
			resizedHeight = originalHeight;
		} else if (originalHeight >= originalWidth) {
			if (originalHeight > maxDimension) {
				resizedWidth = (int) ((float) maxDimension * originalWidth / originalHeight);
			}
		} else if (originalWidth > originalHeight && originalWidth > maxDimension) {
			resizedHeight = (int) ((float) maxDimension * originalHeight / originalWidth);
		}
		return Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the up arrow is handled; it acts as the back button, and the item is still passed
		// on to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}



    @Override
	public void onResume() {
        super.onResume();
		// After the user returns from a screen another tab opened, the bar shows this screen's tab
		// again. tab_beautify has no branch in the listener, so selecting it starts nothing.
		bottomBar.selectTabWithId(R.id.tab_beautify);
    }

	/**
	 * Loads an ad only when "premiumuser" is 0. A "termsaccept" of 2 adds the AdMob "npa" extra,
	 * which asks for non-personalized ads; any other value sends a plain request.
	 */
	private void requestNewInterstitial() {

		final SharedPreferences appSettings = getSharedPreferences("pref", MODE_PRIVATE);
		Integer premiumuser;
		premiumuser = appSettings.getInt("premiumuser", 0);
		if (premiumuser == 0) {

			Integer termsaccept = appSettings.getInt("termsaccept", 0);
			if (termsaccept != 2) {

				AdRequest adRequest = new AdRequest.Builder()
						.build();
				mInterstitialAd.loadAd(adRequest);
			} else {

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
	 * "advar" holds the minute of the hour when the last ad was shown, or -1 to show at the next
	 * chance. An ad is shown only if one is loaded and either the value is -1 or it differs from
	 * the current minute by more than 1. For example, a stored 10 at minute 12 gives 2, so the ad
	 * shows, while minute 11 gives 1, so it waits. Only the minute of the hour is compared, so a
	 * stored 59 at minute 0 also shows. The new minute is committed before the ad is shown.
	 */
	private void showfullad() {

		Integer showvar;
		SharedPreferences advar = getSharedPreferences("pref", MODE_PRIVATE);
		showvar = Integer.parseInt(advar.getString("advar", ""));
		if (showvar != -1) {
			Calendar ar = Calendar.getInstance();
			int mite = ar.get(Calendar.MINUTE);
			if ((Math.abs(showvar - mite)) > 1) {
				if (mInterstitialAd.isLoaded()) {
					SharedPreferences appSettings = getSharedPreferences("pref", MODE_PRIVATE);
					SharedPreferences.Editor editor = appSettings.edit();
					editor.putString("advar", Integer.toString(mite));
					editor.commit();
					mInterstitialAd.show();
				}
			}
		} else {
			if (mInterstitialAd.isLoaded()) {
				Calendar ar = Calendar.getInstance();
				int mite = ar.get(Calendar.MINUTE);
				SharedPreferences appSettings = getSharedPreferences("pref", MODE_PRIVATE);
				SharedPreferences.Editor editor = appSettings.edit();
				editor.putString("advar", Integer.toString(mite));
				editor.commit();
				mInterstitialAd.show();
			}
		}

	}
}
