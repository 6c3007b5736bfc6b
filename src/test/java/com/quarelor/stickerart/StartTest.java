/*
 * Follows the start of the app from Landing through Language, IntroActivity and HomeActivity. Each
 * test seeds the "pref" store, builds an activity and checks what it stored, which locale it
 * applied and which activity it started. The JVM default locale is saved at construction and put
 * back after every test, since picking a language changes it.
 */
package com.quarelor.stickerart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioButton;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Locale locale = Locale.getDefault();
    /**
     * The "pref" file the app itself reads and writes, opened in private mode.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Billing answers unpaid (premiumuser 0); with no language stored Landing hands on to Language. */
    @Test
    public void startWithoutLanguageOpensLanguage() {
        // Seeding 1 first means the 0 read afterwards can only come from the billing answer.
        pref.edit().putInt("premiumuser", 1).commit();
        Landing landing = Robolectric.buildActivity(Landing.class).setup().get();
        assertEquals(0, pref.getInt("premiumuser", -1));
        assertEquals(Language.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        // Landing closes itself after handing on, so Back cannot return to it.
        assertTrue(landing.isFinishing());
    }

    /** The stored language is preselected; the server's region is stored; a pick is stored, applied, Landing restarted. */
    @Test
    public void languagePickStoresLanguageAndRegion() {
        pref.edit().putString("lang", "de").commit();
        Language language = Robolectric.buildActivity(Language.class).setup().get();
        // radio5 is the button for the stored "de".
        assertTrue(((RadioButton) language.findViewById(R.id.radio5)).isChecked());
        // The region comes from the server in the background; this server answers "EU".
        Wait.until(() -> pref.getString("region", "").equals("EU"));
        // radio10 stands for "pt-BR", whose language part "pt" becomes the default locale.
        language.findViewById(R.id.radio10).performClick();
        language.findViewById(R.id.button1).performClick();
        assertEquals("pt-BR", pref.getString("lang", ""));
        assertEquals("pt", Locale.getDefault().getLanguage());
        Intent next = shadowOf(language).getNextStartedActivity();
        assertEquals(Landing.class.getName(), next.getComponent().getClassName());
        // Exactly these two flags restart Landing in a fresh task with the old screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    /** The stored language is applied; the first launch passes the intro on to Home, later ones go to Home. */
    @Test
    public void firstLaunchPassesThroughIntroToHome() {
        pref.edit().putString("lang", "zh-CN").commit();
        assertEquals(IntroActivity.class.getName(), afterSplash());
        assertEquals("zh", Locale.getDefault().getLanguage());
        // The first run through Landing sets the launch count to 1, which is why the second run
        // skips the intro.
        assertEquals(1, pref.getInt("launch", 0));
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.intro_start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertEquals(HomeActivity.class.getName(), afterSplash());
    }

    /**
     * Builds Landing, waits until it finishes on its own after the splash, and returns the class
     * of the activity it started.
     */
    private static String afterSplash() {
        Activity landing = Robolectric.buildActivity(Landing.class).setup().get();
        Wait.until(landing::isFinishing);
        return shadowOf(landing).getNextStartedActivity().getComponent().getClassName();
    }
}
