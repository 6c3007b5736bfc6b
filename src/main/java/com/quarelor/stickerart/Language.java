/*
 * Language picker screen, the first stop when Landing finds no stored "lang". On creation it
 * starts a background GetData fetch; its text reply is saved as "region" in "pref" only when it
 * matches one of eight listed codes. The radio button for the stored "lang" is pre-checked. The OK
 * button maps the checked button to a code, applies a Locale, saves the full code and restarts
 * Landing in a fresh task. onDestroy cancels the fetch if it is still running.
 */
package com.quarelor.stickerart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class Language extends AppCompatActivity {

    /**
     * Holds the stored code on entry and the newly chosen code after a click; it is shared between
     * onCreate and the click listener.
     */
    String lang;

    /**
     * Kept as a field so onDestroy can cancel the task.
     */
    GetData getDataTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        // Replaces the action bar title with a custom view whose text uses a font loaded from
        // assets.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        ((TextView) v.findViewById(R.id.title)).setTypeface(Typeface.createFromAsset(getResources().getAssets(), "GreatVibes.otf"));
        ((TextView) v.findViewById(R.id.title)).setText("Ottipo " + getString(R.string.photo_editor));
        getSupportActionBar().setCustomView(v);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#ac975e"));
        }

        final Button okbtn = findViewById(R.id.button1);


        // AsyncTask runs doInBackground off the UI thread and delivers its result to onPostExecute
        // on the UI thread. The picker does not wait for it.
        getDataTask = new GetData();
        getDataTask.execute("http://203.0.113.10/~example/ipcountry.php");



        SharedPreferences prf = getSharedPreferences("pref", MODE_PRIVATE);
        // An empty default matches none of the branches below, so no button is pre-checked.
        lang = prf.getString("lang", "");



        // These codes have to match the ones written in onClick; for example, a stored "pt-BR"
        // checks radio10.
        if (lang.equals("en")) {
            ((RadioButton) findViewById(R.id.radio0)).setChecked(true);
        } else if (lang.equals("ru")) {
            ((RadioButton) findViewById(R.id.radio1)).setChecked(true);
        } else if (lang.equals("ar")) {
            ((RadioButton) findViewById(R.id.radio2)).setChecked(true);
        } else if (lang.equals("hi")) {
            ((RadioButton) findViewById(R.id.radio3)).setChecked(true);
        } else if (lang.equals("bn")) {
            ((RadioButton) findViewById(R.id.radio4)).setChecked(true);
        } else if (lang.equals("de")) {
            ((RadioButton) findViewById(R.id.radio5)).setChecked(true);
        } else if (lang.equals("es")) {
            ((RadioButton) findViewById(R.id.radio6)).setChecked(true);
        } else if (lang.equals("id")) {
            ((RadioButton) findViewById(R.id.radio7)).setChecked(true);
        } else if (lang.equals("it")) {
            ((RadioButton) findViewById(R.id.radio8)).setChecked(true);
        } else if (lang.equals("mr")) {
            ((RadioButton) findViewById(R.id.radio9)).setChecked(true);
        } else if (lang.equals("pt-BR")) {
            ((RadioButton) findViewById(R.id.radio10)).setChecked(true);
        } else if (lang.equals("ta")) {
            ((RadioButton) findViewById(R.id.radio11)).setChecked(true);
        } else if (lang.equals("te")) {
            ((RadioButton) findViewById(R.id.radio12)).setChecked(true);
        } else if (lang.equals("th")) {
            ((RadioButton) findViewById(R.id.radio13)).setChecked(true);
        } else if (lang.equals("zh-CN")) {
            ((RadioButton) findViewById(R.id.radio14)).setChecked(true);
        }


        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RadioGroup radioSetGroup = findViewById(R.id.radioGroup1);
                // If nothing is checked, the id is -1, no case matches and lang keeps the value
                // loaded from preferences.
                switch (radioSetGroup.getCheckedRadioButtonId()) {
                    case R.id.radio0:
                        lang = "en";
                        break;
                    case R.id.radio1:
                        lang = "ru";
                        break;
                    case R.id.radio2:
                        lang = "ar";
                        break;
                    case R.id.radio3:
                        lang = "hi";
                        break;
                    case R.id.radio4:
                        lang = "bn";
                        break;
                    case R.id.radio5:
                        lang = "de";
                        break;
                    case R.id.radio6:
                        lang = "es";
                        break;
                    case R.id.radio7:
                        lang = "id";
                        break;
                    case R.id.radio8:
                        lang = "it";
                        break;
                    case R.id.radio9:
                        lang = "mr";
                        break;
                    case R.id.radio10:
                        lang = "pt-BR";
                        break;
                    case R.id.radio11:
                        lang = "ta";
                        break;
                    case R.id.radio12:
                        lang = "te";
                        break;
                    case R.id.radio13:
                        lang = "th";
                        break;
                    case R.id.radio14:
                        lang = "zh-CN";
                        break;
                }

                String newlang;

                newlang = lang;
                // Locale is built from the language part only; for example, "zh-CN" gives
                // Locale("zh"), while the full "zh-CN" is what gets saved.
                if (lang.equals("pt-BR")) {
                    newlang = "pt";
                } else if (lang.equals("zh-CN")) {
                    newlang = "zh";
                }
                Locale myLocale = new Locale(newlang);

                Locale.setDefault(myLocale);
                Configuration config = new Configuration();
                config.locale = myLocale;
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());


                SharedPreferences prf = getSharedPreferences("pref", MODE_PRIVATE);
                SharedPreferences.Editor edt = prf.edit();
                // The unmodified code is stored, so both this picker and Landing can map it again.
                edt.putString("lang", lang);
                edt.commit();

                Intent mStartActivity = new Intent(Language.this, Landing.class);
                // NEW_TASK with CLEAR_TASK clears the back stack, which removes this activity too,
                // so Landing starts fresh and applies the saved locale.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mStartActivity);


            }
        });

    }

    @Override
    public void onDestroy() {

        try
        {
            if(getDataTask != null)
            {
                // cancel(true) may interrupt the running fetch; once a task is cancelled,
                // AsyncTask calls onCancelled instead of onPostExecute.
                getDataTask.cancel(true);
            }
        }
        catch (Exception ex)
        {

        }

        super.onDestroy();

    }

    public class GetData extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... uri) {

            BufferedReader reader = null;

            try {
                // Create a URL for the desired page
                URL url = new URL(uri[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(con.getInputStream());
                reader
                        = new BufferedReader(new InputStreamReader(in));

                StringBuffer buffer = new StringBuffer("");
                String line = "";
                // readLine drops line terminators, so a reply of "IN" followed by a newline
                // becomes "IN", and multiple lines are joined with nothing between them.
                while ((line = reader.readLine()) != null)
                    buffer.append(line);

                reader.close();
                return buffer.toString();

            } catch (IOException ex) {
                ex.printStackTrace();


            }
            catch (Exception ex)
            {

            }
            finally {
                // Closes the reader on the exception paths; on success it has already been closed
                // above.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ex) {
                    }

                }
            }
            return null;
        }

        /**
         * Runs on the UI thread with the fetched text, or with null when the fetch failed.
         */
        protected void onPostExecute(String getdata)
        {
            super.onPostExecute(getdata);
            if(getdata != null)
            {
                try {
                    // An exact, case-sensitive match against eight fixed strings; any other reply,
                    // including one with extra spaces, leaves "region" unchanged.
                    if (getdata.equals("IN") || getdata.equals("AF")
                            || getdata.equals("AN") || getdata.equals("AS") ||
                            getdata.equals("EU") ||
                            getdata.equals("OC") ||
                            getdata.equals("NA") ||
                            getdata.equals("SA")) {

                        SharedPreferences prf = getSharedPreferences("pref", MODE_PRIVATE);
                        SharedPreferences.Editor edt = prf.edit();
                        edt.putString("region", getdata);
                        edt.commit();

                    }
                }
                catch (Exception ex)
                {

                }
            }

        }
    }

}
