/*
 * Click handler that dismisses a blocking overlay: if the layout is blocking, it clears the flag
 * and hides the overlay view and, when one is set, the overlay group. Clicks made while the layout
 * is not blocking do nothing.
 */
package app.trainer.binding;

import android.view.View;

import androidx.constraintlayout.widget.Group;

import com.elrelix.pianonotetrainer.views.BlockingConstraintLayout;

public final class HideOnClickListener implements View.OnClickListener {
    public HideOnClickListener(BlockingConstraintLayout layout) {
        this.layout = layout;
    }

    public final BlockingConstraintLayout layout;

    @Override
    public final void onClick(View v) {
        if (layout.blocking) {
            layout.blocking = false;
            layout.overlay.setVisibility(View.GONE);
            Group group = layout.overlayGroup;
            if (group != null) {
                group.setVisibility(View.GONE);
            }
        }
    }
}
