/*
 * Shows the result of a finished session, taken from the "summary" parcelable extra and coloured
 * by the app's shared score colorizer. Tapping the summary goes back, and the replay menu item
 * closes this screen and opens a new timed session.
 */
package com.elrelix.pianonotetrainer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import app.trainer.listeners.BackClickListener;
import app.trainer.listeners.BaseActivity;
import app.trainer.model.SessionResult;
import app.trainer.model.TrainingMode;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.views.SummaryView;

import java.util.Objects;

public class SummaryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        setTitle(getString(R.string.title_summary_activity));

        Intent intent = getIntent();
        SummaryView scoreSummary = findViewById(R.id.score_summary);
        // The colour limits are set before the data is passed in.
        scoreSummary.setColorLimits(app.scoreColorizer);
        Parcelable parcelable = intent.getParcelableExtra("summary");
        // Fails at once with this message when the intent carries no summary.
        Objects.requireNonNull(parcelable, "Summary data is NULL!");
        scoreSummary.setData((SessionResult) parcelable);
        scoreSummary.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_summary, menu);
        return true;
    }

    @Override
    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_replay: {
                // Finishes this screen first, then opens the note staff in timed mode for the
                // replay.
                finish();
                openNoteStaff(TrainingMode.TIMED);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
