package com.quarelor.stickerart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class UploadSticker extends AppCompatActivity {

    private static final int GALLERY_IMAGE_REQUEST = 1;
    ImageView image;
    Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_sticker);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_button);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        View v = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "GreatVibes.otf"));
        title.setText(getString(R.string.upload_sticker));
        getSupportActionBar().setCustomView(v);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ac975e"));
        }

        image = (ImageView) findViewById(R.id.image);
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_a_photo)), GALLERY_IMAGE_REQUEST);
            }
        });
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picture == null) {
                    Toast.makeText(UploadSticker.this, getString(R.string.add_photo_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                String email = getSharedPreferences("pref", 0).getString("email", "");
                new ImageTimeline.UploadData(UploadSticker.this).execute(picture, Uri.parse("http://203.0.113.10/~appuser/stickershop/uploadsticker.php").buildUpon()
                        .appendQueryParameter("email", email).build().toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GALLERY_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            try {
                picture = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                image.setImageBitmap(picture);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
