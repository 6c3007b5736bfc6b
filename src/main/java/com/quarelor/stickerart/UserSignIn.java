/*
 * Collects an email and a display name and sends them to the sign-in service. On success it stores
 * email, displayname, uid and photourl in prefs "pref" and moves on to UserProfile. Both fields
 * must be non-empty after trimming before GetData runs. A failed request, or a reply without uid
 * or photourl, ends in a toast and nothing is stored. ImageTimeline and UploadSticker send the
 * stored email with their uploads.
 */
package com.quarelor.stickerart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URL;

import org.json.JSONObject;

public class UserSignIn extends AppCompatActivity {

    /**
     * The two input fields, whose text is trimmed before use.
     */
    EditText email, displayname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sign_in);

        CollageView.titlebar(this, getString(R.string.sign_in));

        // After a sign out the profile entries must lead here again.
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        // Only the exact marker is cleared. A real email stays stored until a new sign-in replaces
        // it.
        if (pref.getString("email", "").equals("signout")) {
            pref.edit().putString("email", "").commit();
        }

        email = findViewById(R.id.email);
        displayname = findViewById(R.id.displayname);
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = email.getText().toString().trim();
                String name = displayname.getText().toString().trim();
                // Input made only of whitespace counts as empty because of the trim above.
                if (mail.equals("") || name.equals("")) {
                    Toast.makeText(UserSignIn.this, getString(R.string.fill_both), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The email goes first and the name second, matching params[0] and params[1].
                new GetData().execute(mail, name);
            }
        });
    }

    /**
     * Signs in (or registers) through the server; params are the email and the display name.
     */
    public class GetData extends AsyncTask<String, Void, String[]> {
        @Override
        protected String[] doInBackground(String... params) {
            try {
                // appendQueryParameter encodes each value, so an @ or a space in the input is
                // escaped in the url.
                String url = Uri.parse("http://203.0.113.10/stickershop/signin.php").buildUpon()
                        .appendQueryParameter("email", params[0])
                        .appendQueryParameter("displayname", params[1])
                        .build().toString();
                JSONObject jobj = new JSONObject(ImageTimeline.read(new URL(url).openConnection().getInputStream()));
                // The typed values are returned together with the server's uid and photourl so
                // that onPostExecute can store all four from one array.
                return new String[]{params[0], params[1], jobj.getString("uid"), jobj.getString("photourl")};
            } catch (Exception e) {
                // Null stands for any failure, from the network to a missing JSON key.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String[] user) {
            if (user == null) {
                Toast.makeText(UserSignIn.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                return;
            }
            // Prefs are written only after a complete reply, so a failure leaves the previous
            // values as they were.
            SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
            editor.putString("email", user[0]);
            editor.putString("displayname", user[1]);
            editor.putString("uid", user[2]);
            editor.putString("photourl", user[3]);
            // commit is synchronous, so UserProfile reads the new values when it starts.
            editor.commit();
            startActivity(new Intent(UserSignIn.this, UserProfile.class));
            // Finishing removes sign-in from the back stack.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
