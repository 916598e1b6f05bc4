package com.elrelix.pianonotetrainer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import b.b.b_2;
import b.b.c_2;

import butterknife.Unbinder;

import app.format.Formatter;
import app.trainer.model.TrainingMode;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.views.BlockingConstraintLayout;
import com.elrelix.pianonotetrainer.views.ButtonsGroup;
import com.elrelix.views.HighlightedButton;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(final MainActivity target, View view) {
        target.layout = c_2.a(c_2.b(view, R.id.layout_main, "field 'layout'"), R.id.layout_main, "field 'layout'", BlockingConstraintLayout.class);
        View practiceButtonView = c_2.b(view, R.id.button_practice_activity_main, "field 'practiceButton' and method 'practiceClick'");
        target.practiceButton = c_2.a(practiceButtonView, R.id.button_practice_activity_main, "field 'practiceButton'", Button.class);
        // The practice and timed buttons open the same staff screen and differ only in
        // TrainingMode.
        practiceButtonView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.openNoteStaff(TrainingMode.PRACTICE);
            }
        });
        View timedButtonView = c_2.b(view, R.id.button_timed_activity_main, "field 'timedButton' and method 'timedClick'");
        target.timedButton = c_2.a(timedButtonView, R.id.button_timed_activity_main, "field 'timedButton'", Button.class);
        timedButtonView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.openNoteStaff(TrainingMode.TIMED);
            }
        });
        View whatsNewButtonView = c_2.b(view, R.id.button_whats_new_activity_main, "field 'whatsNewButton' and method 'whatsNewClick'");
        target.whatsNewButton = c_2.a(whatsNewButtonView, R.id.button_whats_new_activity_main, "field 'whatsNewButton'", HighlightedButton.class);
        whatsNewButtonView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                final AlertDialog dialog = new AlertDialog.Builder(target)
                        .setTitle(R.string.activity_main_whats_new)
                        .setMessage(R.string.activity_main_whats_new_text)
                        .setPositiveButton("OK", null)
                        .create();
                // The dialog closes on a tap outside as well as on OK.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        View rateAppButtonView = c_2.b(view, R.id.button_rate_app_activity_main, "field 'rateAppButton' and method 'rateAppClick'");
        target.rateAppButton = c_2.a(rateAppButtonView, R.id.button_rate_app_activity_main, "field 'rateAppButton'", HighlightedButton.class);
        rateAppButtonView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.rateApp();
            }
        });
        target.popoversGroup = c_2.a(c_2.b(view, R.id.group_popovers, "field 'popoversGroup'"), R.id.group_popovers, "field 'popoversGroup'", Group.class);
        target.configurationsButtonsGroup = c_2.a(c_2.b(view, R.id.buttons_group_configurations, "field 'configurationsButtonsGroup'"), R.id.buttons_group_configurations, "field 'configurationsButtonsGroup'", ButtonsGroup.class);
        View configurationView = c_2.b(view, R.id.text_current_configuration, "field 'currentConfigurationView' and method 'configurationClick'");
        target.currentConfigurationView = c_2.a(configurationView, R.id.text_current_configuration, "field 'currentConfigurationView'", TextView.class);
        configurationView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                // The configuration screen picks up the selected configuration from the
                // "current_configuration" preference, not from this intent.
                target.startActivity(new Intent(target, ConfigurationActivity.class));
            }
        });
        target.disconnectedImage = c_2.a(c_2.b(view, R.id.image_disconnected, "field 'disconnectedImage'"), R.id.image_disconnected, "field 'disconnectedImage'", ImageView.class);
        c_2.b(view, R.id.button_help_activity_main, "method 'helpClick'").setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                BlockingConstraintLayout layout = target.layout;
                Group popoversGroup = target.popoversGroup;
                // Show the blocking overlay and bring the popovers above it
                layout.blocking = true;
                layout.overlayGroup = popoversGroup;
                layout.overlayView.bringToFront();
                layout.overlayView.setVisibility(View.VISIBLE);
                a.e.c.c_2 overlayGroup = layout.overlayGroup;
                // A null group would skip raising the popovers, leaving only the blocking overlay
                // shown.
                if (overlayGroup != null) {
                    int[] referencedIds = overlayGroup.getReferencedIds();
                    for (int id : referencedIds) {
                        layout.f(id).bringToFront();
                    }
                    layout.overlayGroup.setVisibility(View.VISIBLE);
                }
            }
        });
        c_2.b(view, R.id.button_settings_activity_main, "method 'settingsClick'").setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.startActivity(new Intent(target, SettingsActivity.class));
            }
        });
        c_2.b(view, R.id.button_send_feedback_activity_main, "method 'sendFeedbackClick'").setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                // The version here must be kept in step with the title in MainActivity and the
                // version code stored by the application.
                intent.putExtra(Intent.EXTRA_SUBJECT, Formatter.format("Piano Note Trainer v%s feedback", "1.2.2"));
                // The intent is started only when some app handles mailto. Otherwise the tap does
                // nothing, which avoids ActivityNotFoundException.
                if (intent.resolveActivity(target.getPackageManager()) != null) {
                    target.startActivity(intent);
                }
            }
        });
    }
}
