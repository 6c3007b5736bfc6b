/*
 * Lets the user pick one gallery image, shows it as a preview and posts it with
 * ImageTimeline.UploadData, adding the stored email as a query parameter. The picked bitmap stays
 * in picture between the pick result and the send click. Until a pick succeeds, the send button
 * only shows a toast. The upload's outcome is reported by UploadData's own toast.
 */
package com.quarelor.stickerart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class UploadSticker extends AppCompatActivity {

    private static final int GALLERY_IMAGE_REQUEST = 1;
    ImageView image;
    /**
     * Null until a pick decodes, and replaced by each later successful pick.
     */
    Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_sticker);

        CollageView.titlebar(this, getString(R.string.upload_sticker));

        image = findViewById(R.id.image);
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK with an image type, wrapped in a chooser, lets the user choose which
                // gallery app to use.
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
                // An empty string is read when no email is stored, and it is sent as given.
                String email = getSharedPreferences("pref", MODE_PRIVATE).getString("email", "");
                // The picture is sent at the size it was decoded, with no scaling step in between.
                new ImageTimeline.UploadData(UploadSticker.this).execute(picture, Uri.parse("http://203.0.113.10/~appuser/stickershop/uploadsticker.php").buildUpon()
                        .appendQueryParameter("email", email).build().toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the previous picture in place.
        if (requestCode == GALLERY_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            try {
                // If decoding throws, the empty catch leaves both picture and the preview
                // unchanged.
                picture = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                image.setImageBitmap(picture);
            } catch (Exception e) {
            }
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
