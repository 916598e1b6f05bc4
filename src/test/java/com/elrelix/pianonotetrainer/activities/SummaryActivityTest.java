/*
 * Robolectric test of the end-of-session summary screen. open() sets the app's score colorizer and
 * passes a SessionResult to the activity under the "summary" extra. The test then checks the
 * formatted values and their colours, steps the clock until the new-best label appears, checks
 * that replay finishes the screen and starts a timed staff session, and checks that tapping the
 * summary closes it.
 */
package com.elrelix.pianonotetrainer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.trainer.model.ScoreColorizer;
import app.trainer.model.SessionResult;

import com.elrelix.pianonotetrainer.PianoNoteTrainerApplication;
import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.Screens;
import com.elrelix.pianonotetrainer.views.SummaryView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SummaryActivityTest {
    private final PianoNoteTrainerApplication app = Screens.app();

    @After
    public void reset() throws Exception {
        Screens.reset();
    }

    private SummaryActivity open(SessionResult result) {
        // The colorizer is replaced before the activity starts, so the colours checked below
        // depend only on these two thresholds.
        app.scoreColorizer = new ScoreColorizer(app, 1.5f, 90);
        Intent intent = new Intent(app, SummaryActivity.class).putExtra("summary", result);
        return Robolectric.buildActivity(SummaryActivity.class, intent).setup().get();
    }

    @Test
    public void summaryValuesColoursNewBestReplayAndTapBack() {
        // 20 of 21 in 60 s against a best of 5 s
        SummaryActivity summary = open(new SessionResult(60, 20, 21, 5f));
        SummaryView view = summary.findViewById(R.id.score_summary);
        assertEquals("01:00", view.timeView.getText().toString());
        // 20 of 21 is 95.238…%, shown rounded to two decimals.
        assertEquals("20/21 (95.24%)", view.resultView.getText().toString());
        // The average is 60 s divided by the 20 correct notes, giving 3.00.
        assertEquals("3.00", view.averageView.getText().toString());
        assertEquals("46%", view.penaltyView.getText().toString());
        assertEquals("4.39", view.totalAverageView.getText().toString());
        int correct = ContextCompat.getColor(app, R.color.colorCorrect);
        assertEquals(correct, view.resultView.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.colorWarning), view.averageView.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.colorWrong), view.totalAverageView.getCurrentTextColor());
        // the label pairs slide in one after another, then the new best blinks
        for (int ms = 0; view.newBestTimeView.getVisibility() != View.VISIBLE; ms += 100) {
            assertTrue("no new best", ms < 10_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, view.resultView.getVisibility());

        // Replay finishes this screen and starts the staff screen in TIMED mode.
        summary.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_replay));
        assertTrue(summary.isFinishing());
        Intent replay = shadowOf(summary).getNextStartedActivity();
        assertEquals(NoteStaffActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("TIMED", replay.getStringExtra("mode"));

        // A session with no correct notes and no stored best still builds a summary that a tap on
        // it closes.
        SummaryActivity other = open(new SessionResult(60, 0, 3, null));
        ((View) other.findViewById(R.id.score_summary)).performClick();
        assertTrue(other.isFinishing());
    }
}
