/*
 * Connects MainActivity's fields and click actions to its layout, in the ButterKnife binding
 * style. The constructor looks up each required view by id and casts it to the field's type. For
 * clickable views it installs a DebouncingOnClickListener whose doClick routes to the activity:
 * practice or timed training, the What's New dialog, rating, the configuration and settings
 * screens, the help overlay and a feedback email. A missing or wrongly typed view makes binding
 * fail at once.
 */
package com.elrelix.pianonotetrainer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import androidx.constraintlayout.widget.ConstraintHelper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.util.Formatter;
import app.trainer.model.TrainingMode;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.pianonotetrainer.views.BlockingConstraintLayout;
import com.elrelix.pianonotetrainer.views.ButtonsGroup;
import com.elrelix.views.HighlightedButton;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Runs inside ButterKnife.bind in MainActivity.onCreate, so every field below is set before
     * the rest of onCreate uses it.
     */
    public MainActivity_ViewBinding(final MainActivity target, View view) {
        target.layout = Utils.castView(Utils.findRequiredView(view, R.id.layout_main, "field 'layout'"), R.id.layout_main, "field 'layout'", BlockingConstraintLayout.class);
        // The description string is used only in the exception message when the view is absent.
        View practiceButtonView = Utils.findRequiredView(view, R.id.button_practice_activity_main, "field 'practiceButton' and method 'practiceClick'");
        target.practiceButton = Utils.castView(practiceButtonView, R.id.button_practice_activity_main, "field 'practiceButton'", Button.class);
        // The debouncing listener drops rapid repeated clicks, so a double tap starts training
        // once.
        practiceButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openNoteStaff(TrainingMode.PRACTICE);
            }
        });
        View timedButtonView = Utils.findRequiredView(view, R.id.button_timed_activity_main, "field 'timedButton' and method 'timedClick'");
        target.timedButton = Utils.castView(timedButtonView, R.id.button_timed_activity_main, "field 'timedButton'", Button.class);
        timedButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openNoteStaff(TrainingMode.TIMED);
            }
        });
        View whatsNewButtonView = Utils.findRequiredView(view, R.id.button_whats_new_activity_main, "field 'whatsNewButton' and method 'whatsNewClick'");
        target.whatsNewButton = Utils.castView(whatsNewButtonView, R.id.button_whats_new_activity_main, "field 'whatsNewButton'", HighlightedButton.class);
        whatsNewButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // A new dialog is built on each click. The OK button has no listener, so both it
                // and a touch outside simply dismiss the dialog.
                final AlertDialog dialog = new AlertDialog.Builder(target)
                        .setTitle(R.string.activity_main_whats_new)
                        .setMessage(R.string.activity_main_whats_new_text)
                        .setPositiveButton("OK", null)
                        .create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        View rateAppButtonView = Utils.findRequiredView(view, R.id.button_rate_app_activity_main, "field 'rateAppButton' and method 'rateAppClick'");
        target.rateAppButton = Utils.castView(rateAppButtonView, R.id.button_rate_app_activity_main, "field 'rateAppButton'", HighlightedButton.class);
        rateAppButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.rateApp();
            }
        });
        target.popoversGroup = Utils.castView(Utils.findRequiredView(view, R.id.group_popovers, "field 'popoversGroup'"), R.id.group_popovers, "field 'popoversGroup'", Group.class);
        target.configurationsButtonsGroup = Utils.castView(Utils.findRequiredView(view, R.id.buttons_group_configurations, "field 'configurationsButtonsGroup'"), R.id.buttons_group_configurations, "field 'configurationsButtonsGroup'", ButtonsGroup.class);
        // Tapping the current-configuration text opens ConfigurationActivity.
        View configurationView = Utils.findRequiredView(view, R.id.text_current_configuration, "field 'currentConfigurationView' and method 'configurationClick'");
        target.currentConfigurationView = Utils.castView(configurationView, R.id.text_current_configuration, "field 'currentConfigurationView'", TextView.class);
        configurationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startActivity(new Intent(target, ConfigurationActivity.class));
            }
        });
        target.disconnectedImage = Utils.castView(Utils.findRequiredView(view, R.id.image_disconnected, "field 'disconnectedImage'"), R.id.image_disconnected, "field 'disconnectedImage'", ImageView.class);
        Utils.findRequiredView(view, R.id.button_help_activity_main, "method 'helpClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                BlockingConstraintLayout layout = target.layout;
                Group popoversGroup = target.popoversGroup;
                // Show the blocking overlay and bring the popovers above it
                layout.blocking = true;
                layout.overlayGroup = popoversGroup;
                layout.overlay.bringToFront();
                layout.overlay.setVisibility(View.VISIBLE);
                ConstraintHelper overlayGroup = layout.overlayGroup;
                if (overlayGroup != null) {
                    int[] referencedIds = overlayGroup.getReferencedIds();
                    for (int id : referencedIds) {
                        // Each view referenced by the group is raised in turn, after the overlay.
                        layout.getViewById(id).bringToFront();
                    }
                    layout.overlayGroup.setVisibility(View.VISIBLE);
                }
            }
        });
        Utils.findRequiredView(view, R.id.button_settings_activity_main, "method 'settingsClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.startActivity(new Intent(target, SettingsActivity.class));
            }
        });
        Utils.findRequiredView(view, R.id.button_send_feedback_activity_main, "method 'sendFeedbackClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // ACTION_SENDTO with a bare "mailto:" URI targets email apps. The recipient and
                // subject go in extras.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, Formatter.format("Piano Note Trainer v%s feedback", "1.2.2"));
                // When no app can handle the intent, the click does nothing instead of failing in
                // startActivity.
                if (intent.resolveActivity(target.getPackageManager()) != null) {
                    target.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void unbind() {
        // The bound views are kept for the activity's lifetime
    }
}
