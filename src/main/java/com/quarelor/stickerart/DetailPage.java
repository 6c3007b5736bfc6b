package com.quarelor.stickerart;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The category sticker editor: FavoriteStickers' editor, fed with the stickers of the category
 * stored as "catname" in prefs "pref" (fetched page by page from the server) instead of the
 * favourites, with a sticker search and a way into the favourites editor.
 */
public class DetailPage extends FavoriteStickers {

    RecyclerView.Adapter<?> stickeradapter;
    GetData obj, objsearch;
    int pageno = 0;
    boolean loading = true;
    int visibleThreshold = 5;
    // Next ad slot to fill: 3, then 10; 11 means both are in the list.
    int adInsertPosition = 3;
    EditText searchtext;
    Dialog searchdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchtext = findViewById(R.id.searchtext);
        // The next page is asked for once the strip is scrolled near its end. A failed or empty
        // page leaves loading true, so paging stops there.
        ((RecyclerView) findViewById(R.id.horizontal_recycler_view)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!loading && recyclerView.getAdapter() == stickeradapter
                        && lm.getItemCount() <= lm.findLastVisibleItemPosition() + visibleThreshold) {
                    loading = true;
                    pageno = pageno + 1;
                    obj = new GetData();
                    obj.execute(stickersurl());
                }
            }
        });
    }

    /**
     * FavoriteStickers.onCreate sets activity_favorite_page; this page shows it below its own
     * search row (activity_detail_page includes it).
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID == R.layout.activity_favorite_page ? R.layout.activity_detail_page : layoutResID);
    }

    /**
     * Starts fetching the first page of the category in categoryframe. resultcode, which runs
     * next, shows an empty strip until the page arrives.
     */
    @Override
    public void asyncprocess() {
        allItems = new ArrayList<>();
        stickeradapter = null;
        adInsertPosition = 3;
        pageno = 0;
        loading = true;
        if (obj != null) {
            obj.cancel(true);
        }
        obj = new GetData();
        obj.execute(stickersurl());
    }

    /**
     * The URL of page pageno of the category in categoryframe; the first page is asked for
     * without "page".
     */
    String stickersurl() {
        Uri.Builder buildUpon = Uri.parse("http://203.0.113.10/~stickeruser/stickershop/categorystickers.php").buildUpon()
                .appendQueryParameter("catname", categoryframe);
        if (pageno > 0) {
            buildUpon.appendQueryParameter("page", Integer.toString(pageno));
        }
        return buildUpon.build().toString();
    }

    /**
     * Shows the sticker tab as FavoriteStickers does, then puts the category strip back in it.
     */
    @Override
    public void stickeronclick(View v) {
        super.stickeronclick(v);
        if (stickeradapter != null) {
            showstickers();
        }
    }

    /**
     * A user who is not premium gets CustomAdapter, whose positions 3 and 10 are the ad views
     * put there by addNativeExpressAds; a premium user gets CustomAdapter2 over the stickers
     * alone.
     */
    void showstickers() {
        if (stickeradapter == null) {
            if (getSharedPreferences("pref", 0).getInt("premiumuser", 0) == 0) {
                stickeradapter = new CustomAdapter(allItems, this);
            } else {
                stickeradapter = new CustomAdapter2(allItems, this);
            }
        }
        ((RecyclerView) findViewById(R.id.horizontal_recycler_view)).setAdapter(stickeradapter);
    }

    /**
     * A tap in the search results places the sticker and closes the results.
     */
    @Override
    public void itemclick(String s) {
        super.itemclick(s);
        if (searchdialog != null) {
            searchdialog.dismiss();
        }
    }

    public void searchonclick(View v) {
        String q = searchtext.getText().toString().trim();
        if (q.isEmpty()) {
            Toast.makeText(this, getString(R.string.detail_search_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (objsearch != null) {
            objsearch.cancel(true);
        }
        objsearch = new GetDatasearch();
        objsearch.execute(Uri.parse("http://203.0.113.10/~stickeruser/stickershop/searchsticker.php").buildUpon()
                .appendQueryParameter("q", q).build().toString());
    }

    /**
     * Opens the favourites editor on the same photo: a non-zero "shareimg" makes it skip the
     * chooser and reopen the cached image. With no favourites it only says so and finishes, so
     * the flag is not set then.
     */
    public void favoriteonclick(View v) {
        if (db.getfavoriteCounts() != 0) {
            SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
            editor.putInt("shareimg", 1);
            editor.commit();
        }
        startActivity(new Intent(DetailPage.this, FavoriteStickers.class));
    }

    /**
     * Adds the stickers of a {"data":[{"stickerurl"}...]} answer to items. The last element is
     * the empty one the server appends.
     */
    void parsestickers(String s, List<Object> items) {
        try {
            JSONArray data = new JSONObject(s).getJSONArray("data");
            for (int i = 0; i < data.length() - 1; i++) {
                items.add(new ItemObjectStickers(data.getJSONObject(i).getString("stickerurl")));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the URL body as one string (null on any failure) and appends that page of the
     * category to the strip.
     */
    public class GetData extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            BufferedReader br = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(params[0]).openConnection();
                br = new BufferedReader(new InputStreamReader(new BufferedInputStream(c.getInputStream())));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                return buffer.toString();
            } catch (Exception e) {
                return null;
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            int size = allItems.size();
            if (s != null) {
                parsestickers(s, allItems);
            }
            if (allItems.size() == size) {
                return;
            }
            // The ad views go in before any layout pass, so CustomAdapter never meets a sticker
            // at 3 or 10.
            if (getSharedPreferences("pref", 0).getInt("premiumuser", 0) == 0) {
                addNativeExpressAds();
            }
            if (stickeradapter == null) {
                showstickers();
            } else {
                stickeradapter.notifyDataSetChanged();
            }
            loading = false;
        }
    }

    /**
     * Shows the search results in a dialog list; a tap there places the sticker, a long press
     * gives its menu (RecyclerViewAdapterSearch).
     */
    public class GetDatasearch extends GetData {
        @Override
        protected void onPostExecute(String s) {
            List<Object> items = new ArrayList<>();
            if (s != null) {
                parsestickers(s, items);
            }
            if (items.isEmpty()) {
                Toast.makeText(DetailPage.this, getString(R.string.detail_search_none), Toast.LENGTH_SHORT).show();
                return;
            }
            RecyclerView list = new RecyclerView(DetailPage.this);
            list.setLayoutManager(new GridLayoutManager(DetailPage.this, 3));
            list.setAdapter(new RecyclerViewAdapterSearch(items, DetailPage.this));
            searchdialog = new Dialog(DetailPage.this);
            searchdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            searchdialog.setContentView(list);
            searchdialog.show();
            searchdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Inserts an ad view at 3, then at 10 (counted after the first insert), as
     * SpinnerImageActivity does, each once the list is long enough for it, and loads it.
     */
    private void addNativeExpressAds() {
        while ((adInsertPosition == 3 || adInsertPosition == 10) && allItems.size() >= adInsertPosition) {
            NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_content, null);
            allItems.add(adInsertPosition, adView);
            loadNativeExpressAd(adView);
            adInsertPosition = adInsertPosition == 3 ? 10 : 11;
        }
    }

    /**
     * Loads one content ad into adView; consent handling as in requestNewInterstitial.
     */
    private void loadNativeExpressAd(final NativeContentAdView adView) {
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_ad_unit_content))
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
                        adView.setImageView(adView.findViewById(R.id.contentad_image));
                        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                        List<NativeAd.Image> images = ad.getImages();
                        if (images.size() > 0) {
                            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                        }
                        adView.setNativeAd(ad);
                    }
                }).withAdListener(new AdListener() {
                }).build();
        AdRequest.Builder builder = new AdRequest.Builder();
        if (getSharedPreferences("pref", MODE_PRIVATE).getInt("termsaccept", 0) == 2) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        adLoader.loadAd(builder.build());
    }

    @Override
    public void onDestroy() {
        if (obj != null) {
            obj.cancel(true);
        }
        if (objsearch != null) {
            objsearch.cancel(true);
        }
        super.onDestroy();
    }
}
