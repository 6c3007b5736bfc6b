/*
 * Builds a settings screen that shows stored preferences and sends each card tap to an action.
 * onCreate reads the "pref" store for the notification state and language code to label two
 * fields, then attaches one listener per card: social pages, sharing, store links, a consent
 * dialog, the language and game screens, and a notification toggle. The consent dialog and the
 * toggle write back to the same "pref" store, and the toggle also changes the push-messaging topic
 * subscription. Store links go through MyStartActivity so a missing handler can trigger a web
 * fallback.
 */
package com.quarelor.stickerart;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.messaging.FirebaseMessaging;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Notification label, kept as a field so the toggle listener can update it after onCreate.
     */
    TextView notif;
    /**
     * Last read values of the "lang" and "noti" preferences; the toggle re-reads noti before using
     * it.
     */
    String lang, noti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ac975e"));
        }


        final ImageView promo = findViewById(R.id.promoimage);
        Glide.with(this)
                .load("https://storage.googleapis.com/settings-image/promo.webp")
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(promo);

        TextView nlang = findViewById(R.id.ln);
        notif = findViewById(R.id.notif);
        // Missing keys read as empty strings, which match none of the branches below and leave the
        // layout's default text.
        SharedPreferences shared = getSharedPreferences("pref", MODE_PRIVATE);
        lang = shared.getString("lang", "");
        noti = shared.getString("noti", "");
        // Only the exact values "ON" and "OFF" change the label, green for on and red for off.
        if (noti.equals("ON")) {
            notif.setText(getString(R.string.on));
            notif.setTextColor(Color.parseColor("#4CAF50"));
        } else if (noti.equals("OFF")) {
            notif.setText(getString(R.string.off));
            notif.setTextColor(Color.parseColor("#F44336"));
        }

        // Maps the stored language code to a name shown in that language; a code with no branch
        // here, such as an empty one, leaves the field unchanged.
        if (lang.equals("en")) {

            nlang.setText("English");
        } else if(lang.equals("ru")){

            nlang.setText("русский");
        }
        else if(lang.equals("ar")){
            nlang.setText("\u0627\u0644\u0639\u064e\u0631\u064e\u0628\u0650\u064a\u064e\u0651\u0629");
        }
        else if(lang.equals("hi")){
            nlang.setText("हिन्दी");
        }
        else if(lang.equals("bn")){
            nlang.setText("বাংলা");
        }
        else if(lang.equals("de")){
            nlang.setText("Deutsch");
        }
        else if(lang.equals("es")){
            nlang.setText("Español");
        }
        else if(lang.equals("id")){
            nlang.setText("Bahasa Indonesia");
        }
        else if(lang.equals("it")){
            nlang.setText("Italiano");
        }
        else if(lang.equals("mr")){
            nlang.setText("मराठी");
        }
        else if(lang.equals("pt-BR")){
            nlang.setText("Português");
        }else if(lang.equals("ta")){
            nlang.setText("தமிழ்");
        }else if(lang.equals("te")){
            nlang.setText("తెలుగు");
        }
        else if(lang.equals("th")){
            nlang.setText("ภาษาไทย");
        }
        else if(lang.equals("zh-CN")){
            nlang.setText("中文");
        }


        // Each card gets its listener once here; the card ids are numbered by position, not by
        // purpose.
        CardView stickerart = findViewById(R.id.card_view1);
        CardView facebook = findViewById(R.id.card_view2);
        CardView share = findViewById(R.id.card_view3);
        CardView rate = findViewById(R.id.card_view4);
        CardView developer = findViewById(R.id.card_view5);
        CardView policy = findViewById(R.id.card_view6);
        CardView language = findViewById(R.id.card_view7);
        CardView noticard = findViewById(R.id.card_view8);
        CardView gamecard = findViewById(R.id.card_view9);

        stickerart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The helper chooses between the installed app and a web address; either way an
                // ACTION_VIEW intent comes back to start.
                Intent intent = getOpenInstaIntent(SettingsActivity.this);
                startActivity(intent);

            }
        });
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = getOpenFacebookIntent(SettingsActivity.this);
                startActivity(intent);

            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the localized message followed by a fixed tag and link, and
                // the chooser lets the user pick the receiving app each time.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text)+" #Ottipo.\nhttps://share.example/app");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tries the store app's market scheme first; if no activity handles it, the same
                // intent is pointed at the web listing. The second attempt's result is not
                // checked.
                Intent rateintent = new Intent(Intent.ACTION_VIEW);
                rateintent.setData(Uri.parse("market://details?id=" + "com.quarelor.stickerart"));
                if (!MyStartActivity(rateintent)) {
                    rateintent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.quarelor.stickerart"));
                    MyStartActivity(rateintent);
                }
            }
        });
        developer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent rateintent = new Intent(Intent.ACTION_VIEW);
                // Same two-step fallback as the rate card, but searching by publisher name instead
                // of opening one app's page.
                rateintent.setData(Uri.parse("market://search?q=pub:" + "Example%20Developer"));
                if (!MyStartActivity(rateintent)) {
                    rateintent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Developer"));
                    MyStartActivity(rateintent);
                }

            }
        });
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog nutdialog1 = new Dialog(SettingsActivity.this);
                nutdialog1.setCancelable(true);
                // A transparent window background lets the dialog layout's own shape show without
                // the default frame.
                nutdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // requestWindowFeature must come before setContentView, since the platform rejects
                // feature requests once content is set.
                nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                nutdialog1.setContentView(R.layout.dialogbox_policy_and_terms);
                nutdialog1.show();
                // Views are looked up on the dialog, not the activity, because they live in the
                // dialog's layout.
                TextView text1 = nutdialog1.findViewById(R.id.textbox1);
                text1.setText(getString(R.string.consent_heading));
                TextView text2 = nutdialog1.findViewById(R.id.textbox2);
                text2.setText(getString(R.string.consent_dialog));

                Button next = nutdialog1.findViewById(R.id.dialogb1);
                TextView privacy = nutdialog1.findViewById(R.id.dialogb3);
                Button later = nutdialog1.findViewById(R.id.dialogb4);
                later.setText(getString(R.string.disagree));
                next.setText(getString(R.string.agree));
                privacy.setText(getString(R.string.privacy));

                privacy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Any failure to open the page, such as having no browser, is swallowed so
                        // the dialog stays usable.
                        try {
                            Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer.example/privacy.php"));
                            startActivity(i2);
                        } catch (Exception e) {
                        }
                    }
                });

                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        SharedPreferences sharedpreferences = getSharedPreferences("pref", MODE_PRIVATE);
                        Editor editor = sharedpreferences.edit();
                        // Agreeing stores 1 under termsaccept and commits synchronously before the
                        // dialog closes.
                        editor.putInt("termsaccept", 1);
                        editor.commit();
                        nutdialog1.dismiss();

                    }
                });

                later.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
                        String s = pref.getString("region", "");
                        // Disagreeing records 2 only when the stored region is "EU"; elsewhere
                        // termsaccept keeps its previous value and the dialog just closes.
                        if (s.equals("EU")) {
                            SharedPreferences sharedpreferences = getSharedPreferences("pref", MODE_PRIVATE);
                            Editor editor = sharedpreferences.edit();
                            editor.putInt("termsaccept", 2);
                            editor.commit();
                        }
                        nutdialog1.dismiss();

                    }
                });


            }
        });
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the language picker; the language label on this screen is set only in
                // onCreate, so it updates only when this activity is created again.
                Intent i = new Intent(SettingsActivity.this, Language.class);
                startActivity(i);
            }
        });
        noticard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // State is re-read from preferences rather than taken from the field, so a change
                // made elsewhere since onCreate is respected.
                SharedPreferences shared = getSharedPreferences("pref", MODE_PRIVATE);
                noti = shared.getString("noti", "");
                // Flips the stored value and the topic subscription together; the topic name is
                // the fixed prefix plus the language code, so lang "en" gives a name ending in
                // "_en". An empty or unknown noti value does nothing.
                if (noti.equals("ON")) {
                    SharedPreferences sharedpreferences = getSharedPreferences("pref", MODE_PRIVATE);
                    Editor editor = sharedpreferences.edit();
                    editor.putString("noti", "OFF");
                    editor.commit();
                    String lang = shared.getString("lang", "");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("Ottipo_" + lang);
                    notif.setText(getString(R.string.off));
                    notif.setTextColor(Color.parseColor("#F44336"));
                } else if (noti.equals("OFF")) {
                    SharedPreferences sharedpreferences = getSharedPreferences("pref", MODE_PRIVATE);
                    Editor editor = sharedpreferences.edit();
                    editor.putString("noti", "ON");
                    editor.commit();
                    String lang = shared.getString("lang", "");
                    FirebaseMessaging.getInstance().subscribeToTopic("Ottipo_" + lang);
                    notif.setText(getString(R.string.on));
                    notif.setTextColor(Color.parseColor("#4CAF50"));
                }
            }
        });


        gamecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(SettingsActivity.this, GamePlayActivity.class);
                startActivity(i);

            }
        });

    }

    /**
     * Returns an intent for the profile page: the app-specific path form when the package is
     * found, otherwise the plain web address. getPackageInfo throws when the package is absent,
     * which selects the fallback.
     */
    public static Intent getOpenInstaIntent(Context context) {

        try {
            context.getPackageManager().getPackageInfo("com.instagram.android", 0);
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/_u/exampleapp"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/exampleapp"));
        }
    }

    /**
     * Starts the intent and reports whether some activity accepted it, turning
     * ActivityNotFoundException into false so callers can try another URI.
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
     * Same pattern as getOpenInstaIntent: an app URI when the package is installed, else the web
     * page.
     */
    public static Intent getOpenFacebookIntent(Context context) {

        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/YOUR_PAGE_ID")); //Trys to make intent with FB's URI
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleapp")); //catches and opens a url to the desired page
        }
    }

}
