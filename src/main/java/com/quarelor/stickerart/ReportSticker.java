/*
 * Shows a sticker given by URL and lets the user send a written reason for reporting it. The URL
 * comes from the launching intent's "stickerurl" extra. The click handler checks it and the reason
 * text, then builds a GET request carrying both as query parameters. GetData reads the reply off
 * the main thread, and onPostExecute either reports failure or confirms and closes the screen.
 */
package com.quarelor.stickerart;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReportSticker extends AppCompatActivity {

/**
 * Sticker image URL from the launching intent, kept as a field because the click listener reads it
 * after onCreate returns.
 */
String paramsticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_sticker);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_button);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        LayoutInflater inflator = LayoutInflater.from(ReportSticker.this);
        View v = inflator.inflate(R.layout.titleview, null);
        TextView title = v.findViewById(R.id.title);
        title.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "GreatVibes.otf"));
        title.setText(getString(R.string.report_sticker));
        getSupportActionBar().setCustomView(v);

        // Status bar colouring needs window calls added in Lollipop, so older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ac975e"));
        }


        paramsticker = getIntent().getStringExtra("stickerurl");
final ImageView sticker=findViewById(R.id.sticker);
        final EditText reason=findViewById(R.id.reason);
        Button report=findViewById(R.id.report);
        Glide.with(this)
                .load(paramsticker)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(sticker);


        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the URL and the typed reason must be non-empty; otherwise nothing is sent
                // and a toast asks the user to fill the fields.
                if(!(paramsticker.isEmpty())&& !(reason.getText().toString().isEmpty())){
                    String url = "http://203.0.113.10/~user/stickershop/reportsticker.php";
                    // Uri.Builder encodes the query parameters, so a reason with spaces or
                    // ampersands arrives intact.
                    Uri buildUri = Uri.parse(url).buildUpon()
                            .appendQueryParameter("stickerurl", paramsticker)
                            .appendQueryParameter("msg", reason.getText().toString())
                            .build();
                    ReportSticker.GetData getdata = new ReportSticker.GetData();
                    // A new task is created on each click because an AsyncTask instance can only
                    // be executed once.
                    getdata.execute(buildUri.toString());
                }
                else {
                    Toast.makeText(ReportSticker.this, "Fill the fields!", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the report request on a background thread and turns the outcome into a toast on the UI
     * thread.
     */
    public class GetData extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            BufferedReader reader = null;

            try {
                URL url = new URL(params[0]);


                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // For HTTP error statuses getInputStream throws an IOException, which lands in the
                // first catch and ends with a null result.
                InputStream streamtxt = new BufferedInputStream(connection.getInputStream());
                reader = new BufferedReader(new InputStreamReader(streamtxt, "UTF-8"));

                StringBuffer buffer = new StringBuffer("");

                String line = "";
                // readLine strips line terminators, so a multi-line reply is joined into one
                // string.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();

                return buffer.toString();


            } catch (IOException e) {

                e.printStackTrace();
            } catch (Exception e) {
                return null;
            } finally {
                // Closing again here covers the failure path, where the reader may still be open
                // when an exception leaves the try block.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {

                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);

            // Only null counts as failure; any returned text, even an empty one, is treated as a
            // successful report.
            if (str == null) {
                Toast.makeText(ReportSticker.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(ReportSticker.this, getString(R.string.sticker_reported), Toast.LENGTH_LONG).show();

                // Leaves the screen after a success so the user returns to where the report was
                // started.
                onBackPressed();

            }
        }
    }
}
