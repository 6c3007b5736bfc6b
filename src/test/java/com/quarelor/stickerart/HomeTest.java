/*
 * Drives HomeActivity with its "pref" preferences set beforehand, then checks the screens it
 * starts, the prompts it shows and what it writes back. start builds a fresh activity into the
 * shared field home, which next and back then act on. prompt stores the prompt counters, clears
 * earlier dialogs, starts Home and keeps the shown dialog in the field dialog for the test to
 * click. A test therefore calls start or prompt before next, back or dialog.
 */
package com.quarelor.stickerart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);
    private HomeActivity home;
    private Dialog dialog;

    /** Each entry opens its screen, the profile by sign-in state; advar reset, topic subscribed; back asks first. */
    @Test
    public void homeOpensItsScreens() {
        // Unsubscribing first means the topic seen after start can only come from Home's own
        // subscription.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Ottipo_en");
        // advar starts at a value other than "-1", so the next assertion shows that Home resets
        // it.
        pref.edit().putString("lang", "en").putString("advar", "30").commit();
        start();
        assertEquals("-1", pref.getString("advar", ""));
        assertEquals("ON", pref.getString("noti", ""));
        assertTrue(topics().contains("Ottipo_en"));
        // ids and to run in parallel: tapping ids[i] must start to[i]. With no email stored, the
        // profile entry leads to sign-in.
        int[] ids = {R.id.stickers, R.id.istickers, R.id.beautifier, R.id.ibeautifier, R.id.collage, R.id.icollage,
                R.id.ottipowall, R.id.iottipowall, R.id.settings, R.id.profile};
        Class<?>[] to = {MainActivity.class, MainActivity.class, ImagePicker.class, ImagePicker.class, CollageView.class,
                CollageView.class, ImageTimeline.class, ImageTimeline.class, SettingsActivity.class, UserSignIn.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(to[i].getName(), next().getComponent().getClassName());
        }
        // Once an email is stored, the same profile entry starts UserProfile2 instead.
        pref.edit().putString("email", "home@t1.example").commit();
        home.findViewById(R.id.profile).performClick();
        assertEquals(UserProfile2.class.getName(), next().getComponent().getClassName());
        back(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        // After the exit prompt was declined, the next back press is expected to finish Home
        // outright.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        start();
        back(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    /** Consent: only an unanswered EU user is asked; until Agree (1) the ad requests carry npa=1, Disagree (2) asks again. */
    @Test
    @Config(instrumentedPackages = "com.google.android.gms.ads", shadows = Host.Ads.class)
    public void consentDecidesNonPersonalisedAds() {
        pref.edit().putString("region", "EU").commit();
        assertEquals(s(R.string.consent_heading), prompt(R.id.textbox1));
        assertEquals("1", Host.Ads.last.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // Cleared so that the next check reads a request made after Disagree, not this one.
        Host.Ads.last = null;
        dialog.findViewById(R.id.dialogb4).performClick();
        assertEquals(2, pref.getInt("termsaccept", 0));
        assertEquals("1", Host.Ads.last.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertFalse(dialog.isShowing());
        assertEquals(s(R.string.purchase_menu), prompt(R.id.textbox1));
        assertEquals("1", Host.Ads.last.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // Reset to unanswered so the consent dialog appears again for Agree.
        pref.edit().putInt("termsaccept", 0).commit();
        prompt(R.id.textbox1);
        dialog.findViewById(R.id.dialogb1).performClick();
        assertEquals(1, pref.getInt("termsaccept", 0));
        start();
        // After Agree (1), a fresh start's ad request carries no AdMob extras at all.
        assertNull(Host.Ads.last.getNetworkExtrasBundle(AdMobAdapter.class));
        // Outside the EU, an unanswered user sees the purchase dialog, not the consent heading.
        pref.edit().putInt("termsaccept", 0).putString("region", "IN").commit();
        assertEquals(s(R.string.purchase_menu), prompt(R.id.textbox1));
    }

    /** Prompts by applover/apppromote: premium prompt opens GamePlay; 2 and multiples of 3 ask to rate until rated. */
    @Test
    public void rateAndPremiumPrompts() {
        String premium = s(R.string.purchase_premium);
        assertEquals(premium, prompt(0, 0));
        dialog.findViewById(R.id.dialogb2).performClick();
        assertEquals(GamePlayActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("Give a feedback and support us", prompt(2, 0));
        // dialogb3 closes the rate prompt without marking the app rated, so apppromote stays 0.
        dialog.findViewById(R.id.dialogb3).performClick();
        assertEquals(0, pref.getInt("apppromote", 0));
        assertEquals("Support us and give a feedback", prompt(3, 0));
        // dialogb2 on the rate prompt stores apppromote 1 and opens the store listing.
        dialog.findViewById(R.id.dialogb2).performClick();
        assertEquals(1, pref.getInt("apppromote", 0));
        assertEquals("market://details?id=com.quarelor.stickerart", next().getDataString());
        // Once rated, applover 2 shows the premium prompt and applover 3 shows nothing.
        assertEquals(premium, prompt(2, 1));
        assertNull(prompt(3, 1));
    }

    private String prompt(int applover, int apppromote) {
        pref.edit().putInt("applover", applover).putInt("apppromote", apppromote).commit();
        return prompt(R.id.textbox2);
    }

    private String prompt(int text) {
        // Clearing the dialog record first makes a null result mean this start showed no dialog,
        // rather than returning one left by an earlier start.
        ShadowDialog.reset();
        start();
        dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(text)).getText().toString();
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void start() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    private void back(int button) {
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the work the button click posted, so isFinishing is up to
        // date when the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The topics that the Messaging stand-in holds subscribed. */
    static java.util.Set<?> topics() {
        // Reads the private topics field of the FirebaseMessaging instance by reflection.
        return org.robolectric.util.ReflectionHelpers.getField(FirebaseMessaging.getInstance(), "topics");
    }
}
