/*
 * Fills a square 2 x 2 board of four ImageViews with photos the user picks, then renders the
 * board, watermark included, into one bitmap to save or share. Each cell's click opens a picker
 * whose request code is that cell's index. onActivityResult uses that code to choose the cell and
 * downscales the photo first. capture draws the board on the main thread and hands the bitmap to
 * SaveData, which writes PNG files in the background and then either starts a share chooser or
 * triggers a media scan and offers a view action.
 */
package com.quarelor.stickerart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class CollageView extends AppCompatActivity {

    /**
     * Index i is the cell filled when a pick returns with request code i, so the array length and
     * the ids in onCreate must stay at four.
     */
    ImageView[] cells = new ImageView[4];
    /**
     * Kept invisible on screen; capture shows it only while the board is drawn into the bitmap.
     */
    ImageView watermark;
    View board;

    /**
     * The title bar of the collage, wall, premium, upload and sign-in screens: the custom titleview
     * with the back button, and the status bar colour as the other screens set it.
     */
    static void titlebar(AppCompatActivity a, String text) {
        // Every step dereferences the support action bar, so the activity must have one before
        // this is called.
        a.getSupportActionBar().setDisplayShowCustomEnabled(true);
        a.getSupportActionBar().setDisplayShowTitleEnabled(false);
        a.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        a.getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_button);
        a.getSupportActionBar().setDisplayShowHomeEnabled(true);
        View v = LayoutInflater.from(a).inflate(R.layout.titleview, null);
        TextView title = v.findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(a.getAssets(), "GreatVibes.otf"));
        title.setText(text);
        a.getSupportActionBar().setCustomView(v);
        // setStatusBarColor exists only from Lollipop; the translucent flag is cleared and the
        // bar-background flag set because otherwise the colour is not drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = a.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ac975e"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_view);

        titlebar(this, getString(R.string.collage));

        // The board is a square as wide as the screen, split 2 x 2.
        board = findViewById(R.id.board);
        // Set in onCreate, before the first layout pass, so the new height takes effect without a
        // requestLayout call.
        board.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        watermark = findViewById(R.id.watermark);

        int[] ids = {R.id.cell0, R.id.cell1, R.id.cell2, R.id.cell3};
        for (int i = 0; i < 4; i++) {
            final int cell = i;
            cells[i] = findViewById(ids[i]);
            cells[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    // The request code is the cell the photo goes to.
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select_a_photo)), cell);
                }
            });
        }

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(false);
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bound keeps the index inside cells; cancelled picks and results without data are
        // ignored.
        if (requestCode < 4 && resultCode == RESULT_OK && data != null) {
            try {
                // Any exception while decoding leaves the cell unchanged, with no message to the
                // user.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // A 4000 x 3000 photo becomes 1200 x 900 here, which bounds the memory each cell
                // holds.
                cells[requestCode].setImageBitmap(scaleBitmapDown(bitmap, 1200));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws the board with the watermark (transparent for premium users) into a bitmap and
     * saves or shares it. An empty board sends nothing.
     */
    void capture(boolean share) {
        boolean empty = true;
        for (ImageView cell : cells) {
            if (cell.getDrawable() != null) empty = false;
        }
        if (empty) {
            Toast.makeText(this, getString(R.string.add_photo_first), Toast.LENGTH_SHORT).show();
            return;
        }
        // A premium flag swaps the watermark image for a fully transparent ColorDrawable, and
        // nothing restores it while this activity lives.
        if (getSharedPreferences("pref", 0).getInt("premiumuser", 0) != 0) {
            watermark.setImageDrawable(new ColorDrawable(0));
        }
        // Shown, drawn and hidden within one call: draw renders synchronously, so the watermark
        // reaches the bitmap while the next screen frame already sees it hidden. INVISIBLE rather
        // than GONE leaves the board's layout unchanged.
        watermark.setVisibility(View.VISIBLE);
        // The bitmap matches the board's laid-out size; at 4 bytes per ARGB_8888 pixel, a 1080 x
        // 1080 board takes about 4.7 MB.
        Bitmap b = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(b));
        watermark.setVisibility(View.INVISIBLE);
        Toast.makeText(this, getString(share ? R.string.sharing_image : R.string.saving_image), Toast.LENGTH_SHORT).show();
        new SaveData(share).execute(b);
    }

    /**
     * Writes the picture to cache images/ssimage.png; for a save also to a new
     * Pictures/Ottipo/<millis>ottipo.png. Returns the file to show or share.
     */
    private class SaveData extends AsyncTask<Bitmap, Void, File> {
        boolean share;

        SaveData(boolean share) {
            this.share = share;
        }

        @Override
        protected File doInBackground(Bitmap... b) {
            try {
                // The cache copy reuses one name, so each capture overwrites the last; it is
                // written for saves too, where it is not returned.
                File file = new File(getCacheDir(), "images");
                file.mkdirs();
                file = new File(file, "ssimage.png");
                FileOutputStream out = new FileOutputStream(file);
                b[0].compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                if (share) return file;

                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ottipo");
                file.mkdirs();
                // The millisecond prefix gives each save its own name, so earlier saves are kept.
                file = new File(file, System.currentTimeMillis() + "ottipo.png");
                out = new FileOutputStream(file);
                b[0].compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                return file;
            } catch (Exception e) {
                // A failure in either write returns null, which onPostExecute reports with a toast
                // instead of sharing or showing a file.
                return null;
            }
        }

        @Override
        protected void onPostExecute(final File file) {
            if (file == null) {
                Toast.makeText(CollageView.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            // The authority has to match a FileProvider declared for this app whose paths cover
            // both the cache images folder and Pictures/Ottipo; otherwise getUriForFile throws.
            final Uri contentUri = FileProvider.getUriForFile(CollageView.this, "com.quarelor.stickerart.provider", file);
            if (share) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.made_with) + " #Ottipo\nhttps://goo.gl/U5Eocy");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
                return;
            }
            // The scan uses a file URI of the public copy so the gallery indexes it, while the
            // View action below uses the content URI.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(file));
            sendBroadcast(scanIntent);
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.image_saved), Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.view), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(contentUri);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    /**
     * Keeps the aspect ratio while fitting within maxDimension, as MainActivity.scaleBitmapDown.
     */
    static Bitmap scaleBitmapDown(Bitmap bitmap, int maxDimension) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // An image already within bounds is returned as the same object.
        if (width <= maxDimension && height <= maxDimension) return bitmap;
        // With max 1200, 3000 x 2000 takes the width branch: height = (int)(1200 * 2000 / 3000) =
        // 800, width = 1200. The cast truncates, so 1000 x 3001 gives width 399.
        if (height > width) {
            width = (int) (maxDimension * (float) width / (float) height);
            height = maxDimension;
        } else if (width > height) {
            height = (int) (maxDimension * (float) height / (float) width);
            width = maxDimension;
        } else {
            // Equal sides both become maxDimension, e.g. 1500 x 1500 gives 1200 x 1200.
            width = height = maxDimension;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the back arrow that titlebar enables; onBackPressed closes the screen,
        // and super still runs afterwards for the return value.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
