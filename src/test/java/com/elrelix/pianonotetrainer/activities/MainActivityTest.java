/*
 * Covers the main screen after a real launch. The tests check the title, the six slot buttons with
 * slot 1 checked, the chosen slot's description and the disconnected image when no keyboard is
 * attached. They also check that a chosen slot is saved in current_configuration and reloaded from
 * the database, and they exercise the what's new, help, feedback and rate buttons. choose waits
 * for the description to change because it loads asynchronously.
 */
package com.elrelix.pianonotetrainer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.Screens;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void reset() throws Exception {
        Screens.reset();
    }

    private static String text(MainActivity main) {
        return main.currentConfigurationView.getText().toString();
    }

    /**
     * The wait needs the text to change, so choosing the slot already shown, or one with identical
     * text, times out.
     */
    private static void choose(MainActivity main, int slot) throws InterruptedException {
        String before = text(main);
        main.configurationsButtonsGroup.findViewWithTag(slot).performClick();
        Screens.await(() -> !text(main).equals(before));
    }

    @Test
    public void launchShowsVersionSlotsConfigurationAndDisconnectedImage() throws Exception {
        MainActivity main = Screens.launch();
        assertEquals("Piano Note Trainer 1.2.2", main.getTitle().toString());
        assertEquals(6, main.configurationsButtonsGroup.getChildCount());
        // The slot buttons' tags are Integers, compared here against a boxed 1.
        assertEquals(1, main.findViewById(main.configurationsButtonsGroup.getCheckedRadioButtonId()).getTag());
        // The expected text is built from the same string resources and describe(), so this checks
        // how they are joined, not their wording.
        assertEquals(main.getString(R.string.configuration_description, main.exerciseSettings.describe())
                + main.getString(R.string.configuration_description_edit), text(main));
        assertEquals(View.VISIBLE, main.disconnectedImage.getVisibility());
    }

    @Test
    public void choosingASlotShowsItsConfigurationFromTheDatabase() throws Exception {
        MainActivity main = Screens.launch();
        choose(main, 3);
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(main).getInt("current_configuration", 0));
        assertEquals("This slot is empty. Create a configuration", text(main));
        assertFalse(main.practiceButton.isEnabled());
        assertFalse(main.timedButton.isEnabled());
        choose(main, 2);
        assertTrue(main.practiceButton.isEnabled() && main.timedButton.isEnabled());
        assertEquals(main.getString(R.string.configuration_description, main.exerciseSettings.describe()) + "Edit", text(main));
    }

    @Test
    public void helpOverlayWhatsNewFeedbackAndRate() throws Exception {
        // Set before launch, as onCreate would set it after an upgrade, so the main screen starts
        // the what's new blink.
        Screens.app().isUpgraded = true;
        MainActivity main = Screens.launch();
        // Half a second of looper time lets the highlight come on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("what's new blinks after an upgrade", main.whatsNewButton.highlighted);
        main.whatsNewButton.performClick();
        assertFalse(main.whatsNewButton.highlighted);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("What's new", shadowOf(dialog).getTitle().toString());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes one click per frame

        main.findViewById(R.id.button_help_activity_main).performClick();
        assertTrue(main.layout.blocking);
        assertEquals(View.VISIBLE, main.popoversGroup.getVisibility());
        // A tap anywhere on the layout dismisses the overlay and the popovers together.
        main.layout.performClick();
        assertEquals(View.GONE, main.layout.overlay.getVisibility());
        assertEquals(View.GONE, main.popoversGroup.getVisibility());

        // Registers an activity for the SENDTO mailto intent so that the package manager can
        // resolve the feedback mail.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.button_send_feedback_activity_main).performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals("Piano Note Trainer v1.2.2 feedback", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        // Idling before the next click lets the click handler accept it.
        shadowOf(Looper.getMainLooper()).idle();
        main.rateAppButton.performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.elrelix.pianonotetrainer",
                shadowOf(main).getNextStartedActivity().getDataString());
        // The rate button also records the click in systemPreferences.
        assertTrue(Screens.app().systemPreferences.getBoolean("app_rate_clicked", false));
    }
}
