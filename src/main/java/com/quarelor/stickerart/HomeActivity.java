/*
 * Sets up the home screen: on each creation it styles the labels, wires each label and icon to the
 * screen it opens, and preloads one interstitial ad. It then reads the "pref" store to show at
 * most one startup dialog (EU consent, rating request or purchase prompt), and the buttons write
 * choices back to that same store. On first launch it subscribes to a push topic, and it loads a
 * saved profile photo if one exists. The Back key shows the loaded ad and an exit confirmation,
 * and `requestNewInterstitial` reads the consent and premium flags saved by the dialogs to choose
 * how the next ad is requested.
 */
package com.quarelor.stickerart;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;

public class HomeActivity extends AppCompatActivity {
    /**
     * A single interstitial reused for the whole activity: `requestNewInterstitial` loads it,
     * `onBackPressed` shows it, and the close listener starts the next load.
     */
    InterstitialAd mInterstitialAd;
    /**
     * 0 means Back asks for confirmation; Cancel in that dialog sets it to 1, so every later Back
     * press on this instance finishes at once with no ad and no dialog.
     */
    int closeflag=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The editor made here is committed now and reused further down to record the push
        // subscription.
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Overwritten with "-1" on every creation, so the stored value never lasts past a restart
        // of this screen.
        editor.putString("advar", Integer.toString(-1));
        editor.commit();
        // The listener is attached before the first load so that every close, starting with the
        // first ad, queues a fresh request.
        mInterstitialAd = new InterstitialAd(this);
        // insert the Ad Unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));

        // Set an AdListener on the InterstitialAd
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading on close keeps an ad ready for the next Back press, because one shown
                // interstitial cannot be shown again.
                requestNewInterstitial(); // Load the next interstitial.
            }
        });

        // Load the next interstitial.
        requestNewInterstitial();

        //setting ottipo logo
        final TextView ottipo = findViewById(R.id.ottipo);
        final TextView photoeditor = findViewById(R.id.photoeditor);
        final TextView stickers = findViewById(R.id.stickers);
        final TextView beautifier = findViewById(R.id.beautifier);
        final TextView collage = findViewById(R.id.collage);
        final TextView ottipowall = findViewById(R.id.ottipowall);

        // Each call builds a new Typeface from the asset file; only these four labels and
        // `photoeditor` get the regular font.
        stickers.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Roboto-Regular.ttf"));
        beautifier.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Roboto-Regular.ttf"));
        collage.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Roboto-Regular.ttf"));
        ottipowall.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Roboto-Regular.ttf"));

        ImageView istickers = findViewById(R.id.istickers);
        ImageView ibeautifier = findViewById(R.id.ibeautifier);
        ImageView icollage = findViewById(R.id.icollage);
        ImageView iottipowall = findViewById(R.id.iottipowall);
        ImageView settings = findViewById(R.id.settings);
        final ImageView profile = findViewById(R.id.profile);

        // Loading Font Face
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "GreatVibes.otf");
        // The heading alone uses the script font, and its text is fixed in code rather than taken
        // from the layout.
        ottipo.setTypeface(tf);
        ottipo.setText("Ottipo");
        photoeditor.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Roboto-Regular.ttf"));


     // Each feature has a text label and an icon, and both start the same activity, so a change of
     // target must be made in both listeners.
     stickers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent  = new Intent(HomeActivity.this, MainActivity .class);
                 startActivity(intent);
            }
        });

        beautifier.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 Intent intent  = new Intent(HomeActivity.this, ImagePicker.class);
                startActivity(intent);
            }
        });


        collage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent  = new Intent(HomeActivity.this, CollageView .class);
                startActivity(intent);
            }
        });

        ottipowall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent  = new Intent(HomeActivity.this,ImageTimeline .class);
                startActivity(intent);
            }
        });

        // These icon listeners repeat the four label listeners above, one for one.
        istickers. setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent  = new Intent(HomeActivity.this, MainActivity .class);
                startActivity(intent);
            }
        });

        ibeautifier. setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent  = new Intent(HomeActivity.this, ImagePicker.class);
                startActivity(intent);
            }
        });


        icollage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent  = new Intent(HomeActivity.this, CollageView .class);
                startActivity(intent);
            }
        });

        iottipowall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent  = new Intent(HomeActivity.this,ImageTimeline .class);
                startActivity(intent);
            }
        });


        // The settings icon has no matching label.
        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent  = new Intent(HomeActivity.this,SettingsActivity .class);
                startActivity(intent);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences pref;
                pref = getSharedPreferences("pref", MODE_PRIVATE);
                String email =  pref.getString("email","");
                // A missing "email" key reads as "", which counts as signed out and opens the
                // sign-in screen; any stored address opens the profile screen.
                if(email.equals(""))  {
                    Intent intent  = new Intent(HomeActivity.this, UserSignIn.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent  = new Intent(HomeActivity.this, UserProfile2 .class);
                    startActivity(intent);
                }
            }
        });
//Reading preferences
        final SharedPreferences prefs = getSharedPreferences("pref", 0);
        // These flags are read once, when the screen is created; writes made later by dialog
        // buttons take effect only on the next creation.
        String noti =  prefs.getString("noti","");
        final Integer premiumuser =  prefs.getInt("premiumuser",0);
        Integer applover =  prefs.getInt("applover",0);
        final Integer termsaccept =  prefs.getInt("termsaccept",0);
        final Integer apppromote =  prefs.getInt("apppromote",0);

        String region =  prefs.getString("region","");
        String photourl =  prefs.getString("photourl","");
        // An unset counter is treated as 1, so a fresh install skips the `applover==2` branch and
        // goes on to the `%3` checks.
        if(applover==0) applover=1;

        // Only the first matching branch runs. For example, on a fresh install outside the EU,
        // with "applover" unset, "apppromote" 0 and "premiumuser" 0, the counter becomes 1, so 1
        // != 2 and 1 % 3 != 0, and the purchase prompt appears.
        if (termsaccept==0 && region.equals("EU")) {
           final Dialog nutdialog1 = new Dialog(this);
            // Back and outside taps cannot close the consent dialog, so it goes away only through
            // Agree or Disagree, which both record an answer.
            nutdialog1.setCancelable(false);
            nutdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nutdialog1.setContentView(R.layout.dialogbox_policy_and_terms);
            nutdialog1.show();
            ((TextView) nutdialog1.findViewById(R.id.textbox1)).setText(getString(R.string.consent_heading));
            ((TextView) nutdialog1.findViewById(R.id.textbox2)).setText(getString(R.string.consent_dialog));

            Button dialogButton = nutdialog1.findViewById(R.id.dialogb1);
            TextView privacybutton = nutdialog1.findViewById(R.id.dialogb3);
            Button dialogButton2 = nutdialog1.findViewById(R.id.dialogb4);
            dialogButton2.setText(getString(R.string.disagree));
            dialogButton.setText(getString(R.string.agree));
            privacybutton.setText(getString(R.string.privacy));
            privacybutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no app can open the link, the exception is swallowed and the consent
                    // dialog stays open.
                    try {
                        Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/policy.php"));
                        startActivity(httpIntent);
                    }
                    catch(Exception ex)
                    {}
                }
            });
            // if button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 records consent, so this branch no longer runs and later ad loads use the
                    // plain request. The ad already requested keeps its non-personalized extra
                    // until the next reload.
                    SharedPreferences prefs2 = getSharedPreferences("pref", MODE_PRIVATE);
                    SharedPreferences.Editor prefs2Editor = prefs2.edit();
                    prefs2Editor.putInt("termsaccept",1);
                    prefs2Editor.commit();
                    nutdialog1.dismiss();
                }
            });
            dialogButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences prefs2 = getSharedPreferences("pref", MODE_PRIVATE);
                    SharedPreferences.Editor prefs2Editor = prefs2.edit();
                    // 2 records refusal; the reload that follows picks up the new value and asks
                    // for non-personalized ads.
                    prefs2Editor.putInt("termsaccept",2);
                    prefs2Editor.commit();
                    requestNewInterstitial();
                    nutdialog1.dismiss();
                }
            });

        }

        else if (apppromote==0 && applover==2) {
            final Dialog nutdialog1 = new Dialog(this);
            nutdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nutdialog1.setContentView(R.layout.dialogbox_promote);
            nutdialog1.show();
            ((TextView) nutdialog1.findViewById(R.id.textbox1)).setText("Love using Ottipo?");
            ((TextView) nutdialog1.findViewById(R.id.textbox2)).setText("Give a feedback and support us");
            ((ImageView) nutdialog1.findViewById(R.id.imageView)).setImageResource(R.mipmap.ic_launcher);
            Button dialogButton = nutdialog1.findViewById(R.id.dialogb2);
            Button dialogButton2 = nutdialog1.findViewById(R.id.dialogb3);
            dialogButton.setText("RATE NOW");
            // if button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences prefs2 = getSharedPreferences("pref", MODE_PRIVATE);
                    SharedPreferences.Editor prefs2Editor = prefs2.edit();
                    // Saved before the store is opened, so this and the later rating branch stop
                    // appearing even if the store link fails.
                    prefs2Editor.putInt("apppromote",1);
                    prefs2Editor.commit();
                    // Ottipo Rating
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("market://details?id=com.quarelor.stickerart"));
                    // `MyStartActivity` returns false only when no app handles the market scheme,
                    // and then the same intent is retried with the web address.
                    if (!MyStartActivity(browserIntent)) {
                        // if Google Play is not installed, use the normal web URL.
                        browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.quarelor.stickerart"));
                        MyStartActivity(browserIntent);
                    }
                    nutdialog1.dismiss();

                }

            });
            dialogButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing without writing a flag lets this prompt return on a later creation.
                    nutdialog1.dismiss();
                }
            });
        }
        else if (premiumuser==0 && applover%3!=0)
        {
            final Dialog nutdialog1 = new Dialog(this);
            nutdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nutdialog1.setContentView(R.layout.dialogbox_promote);
            nutdialog1.show();
            ((TextView) nutdialog1.findViewById(R.id.textbox1)).setText(getString(R.string.purchase_menu));
            ((TextView) nutdialog1.findViewById(R.id.textbox2)).setText(getString(R.string.purchase_premium));
            ((ImageView) nutdialog1.findViewById(R.id.imageView)).setImageResource(R.mipmap.ic_launcher);
            Button dialogButton = nutdialog1.findViewById(R.id.dialogb2);
            Button dialogButton2 = nutdialog1.findViewById(R.id.dialogb3);
            // if button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, GamePlayActivity.class);
                    startActivity(intent);
                    nutdialog1.dismiss();
                }

            });
            dialogButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nutdialog1.dismiss();
                }
            });

    }
        else if (apppromote==0 && applover%3==0) {

            final Dialog nutdialog1 = new Dialog(this);
            nutdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            nutdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nutdialog1.setContentView(R.layout.dialogbox_promote);
            nutdialog1.show();
            ((TextView) nutdialog1.findViewById(R.id.textbox1)).setText("Love using Ottipo?");
            ((TextView) nutdialog1.findViewById(R.id.textbox2)).setText("Support us and give a feedback");
            ((ImageView) nutdialog1.findViewById(R.id.imageView)).setImageResource(R.mipmap.ic_launcher);
            Button dialogButton = nutdialog1.findViewById(R.id.dialogb2);
            Button dialogButton2 = nutdialog1.findViewById(R.id.dialogb3);
            dialogButton.setText("RATE NOW");
            // if button is clicked, close the custom dialog
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences prefs2 = getSharedPreferences("pref", MODE_PRIVATE);
                    SharedPreferences.Editor prefs2Editor = prefs2.edit();
                    prefs2Editor.putInt("apppromote",1);
                    prefs2Editor.commit();
                    // Ottipo Rating
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("market://details?id=com.quarelor.stickerart"));
                    if (!MyStartActivity(browserIntent)) {
                        // if Google Play is not installed, use the normal web URL.
                        browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.quarelor.stickerart"));
                        MyStartActivity(browserIntent);
                    }
                    nutdialog1.dismiss();

                }

            });
            dialogButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nutdialog1.dismiss();
                }
            });



        }

        // An empty value means no subscription has been recorded yet. Storing "ON" afterwards
        // keeps later launches from subscribing again.
        if (noti.equals("")) {
            String lang = prefs.getString("lang","");
            // The topic name adds the saved "lang" value to a fixed prefix.
            FirebaseMessaging.getInstance().subscribeToTopic("Ottipo_"+lang);        //subscribing anonymous push
            editor.putString("noti"   , "ON");
            editor.commit();
        }
        // With no saved URL, the profile icon keeps the image from the layout; otherwise Glide
        // loads the photo into that view and caches it on disk.
        if(!photourl.equals("")) {
            Glide.with(this).load(photourl).crossFade().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(profile);
        }

    }

    /**
     * Starts the intent and returns true, or returns false when no activity can handle it; any
     * other exception still propagates.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try
        {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }
    @Override
    public void onBackPressed() {
        if (closeflag == 0) {
            // If no ad has finished loading yet, this step is skipped and only the exit dialog
            // appears.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            // Not cancelable, so the user must pick Exit, which finishes the activity, or Cancel.
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.exit_dialog))
                    .setCancelable(false)

                    .setPositiveButton(getString(R.string.exit), new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //stop the activity
                                    finish();
                                }
                            })

                    .setNegativeButton(getString(R.string.cancel), new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancel does not keep the user here for later: it flips the
                                    // flag, and the next Back press exits directly.
                                    closeflag = 1;
                                }
                            })
                    .create()
                    .show();
        } else   finish();
    }

   /**
    * Loads the next interstitial unless the user is premium, and chooses the request type from the
    * stored consent answer and region.
    */
   private void requestNewInterstitial() {
        SharedPreferences prefs = getSharedPreferences("pref", 0);
        final Integer premiumuser =  prefs.getInt("premiumuser",0);
        // For premium users nothing is loaded, so `isLoaded()` stays false and Back never shows an
        // ad.
        if (premiumuser==0) {
            final Integer termsaccept = prefs.getInt("termsaccept", 0);

            // A termsaccept of 2 (Disagree), or 0 (unanswered) in the EU, adds the AdMob "npa" extra,
            // which requests non-personalized ads. Agree (1) falls to the plain request.
            if (termsaccept==2 || (termsaccept==0 && prefs.getString("region","").equals("EU"))) {
                // The extras bundle is passed through the AdMob adapter, and "npa" set to "1" is
                // the value AdMob reads as a request for non-personalized ads.
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                // Load the next interstitial.
                mInterstitialAd.loadAd(adRequest);
            }
            else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        }

    }


}
