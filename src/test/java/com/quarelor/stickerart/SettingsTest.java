/*
 * Tests SettingsActivity by writing the app's "pref" store, opening the screen, clicking its cards
 * and reading back labels, stored values and started intents. The start helper opens the screen
 * and must run before the others; consent, open and text act on the screen it opened. Consent
 * clicks go through the latest dialog, and open pulls each started intent from the activity's
 * shadow.
 */
package com.quarelor.stickerart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Mode 0 is private mode; this is the same "pref" file the app reads.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);
    private SettingsActivity settings;

    /** The stored language and notification state show; the toggle switches the topic; each card opens its target. */
    @Test
    public void settingsShowsStateAndOpensEachCard() {
        // commit writes synchronously, so the values are there before the activity reads them.
        pref.edit().putString("lang", "de").putString("noti", "ON").commit();
        start();
        assertEquals("Deutsch", text(R.id.ln));
        assertEquals(settings.getString(R.string.on), text(R.id.notif));
        settings.findViewById(R.id.card_view8).performClick();
        assertEquals("OFF", pref.getString("noti", ""));
        assertEquals(settings.getString(R.string.off), text(R.id.notif));
        // The topic name is "Ottipo_" plus the stored language, here "de".
        assertFalse(HomeTest.topics().contains("Ottipo_de"));
        settings.findViewById(R.id.card_view8).performClick();
        assertEquals("ON", pref.getString("noti", ""));
        assertTrue(HomeTest.topics().contains("Ottipo_de"));
        assertEquals(Language.class.getName(), open(R.id.card_view7).getComponent().getClassName());
        assertEquals(GamePlayActivity.class.getName(), open(R.id.card_view9).getComponent().getClassName());
        // The share card starts a chooser; the real send intent sits inside it as EXTRA_INTENT.
        Intent share = open(R.id.card_view3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://share.example/app"));
        assertEquals("market://details?id=com.quarelor.stickerart", open(R.id.card_view4).getDataString());
        // The space in the publisher name arrives encoded as %20.
        assertEquals("market://search?q=pub:Example%20Developer", open(R.id.card_view5).getDataString());
        assertEquals("https://www.instagram.com/exampleapp", open(R.id.card_view1).getDataString());
        assertEquals("https://www.facebook.com/exampleapp", open(R.id.card_view2).getDataString());
    }

    /** Consent card: Agree stores 1 anywhere; Disagree stores 2 only in the EU, elsewhere it leaves the answer. */
    @Test
    public void consentCardDisagreeCountsOnlyInEu() {
        // The starting answer 1 and a non-EU region show whether Disagree changes anything.
        pref.edit().putInt("termsaccept", 1).putString("region", "IN").commit();
        start();
        // Outside the EU the Disagree button leaves the stored 1 in place.
        consent(R.id.dialogb4);
        assertEquals(1, pref.getInt("termsaccept", 0));
        pref.edit().putString("region", "EU").commit();
        consent(R.id.dialogb4);
        assertEquals(2, pref.getInt("termsaccept", 0));
        // Agree overwrites the 2 from the EU step with 1.
        consent(R.id.dialogb1);
        assertEquals(1, pref.getInt("termsaccept", 0));
    }

    /**
     * Opens Settings and waits until the promo banner has its picture. Every test waits: Glide outlives a test, and a
     * load still running when one ends would never be delivered, so the next test's load of the same image would hang.
     */
    private void start() {
        // setup drives the activity through create, start, resume and making it visible.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ImageView promo = settings.findViewById(R.id.promoimage);
        Wait.until(() -> promo.getDrawable() != null);
    }

    private void consent(int button) {
        settings.findViewById(R.id.card_view6).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // Either button has to close the dialog before the next consent call opens a new one.
        assertFalse(dialog.isShowing());
    }

    private Intent open(int card) {
        settings.findViewById(card).performClick();
        // Each call removes the intent it returns from the shadow's queue, so the next click's
        // intent is the next one read.
        return shadowOf(settings).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }
}
