/*
 * Prepares a summary TextView: it hides the view, sets a fixed dip text size and picks a color
 * from whether the view labels another view.
 */
package app.trainer.binding;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.elrelix.pianonotetrainer.views.SummaryView;

public final class TextStyler implements Consumer {
    public TextStyler(SummaryView summary, int textSize) {
        this.summary = summary;
        this.textSize = textSize;
    }

    public final SummaryView summary;
    public final int textSize;

    @Override
    public final void accept(Object view) {
        TextView t = (TextView) view;
        // INVISIBLE rather than GONE keeps the view's layout space, and ConstraintResetter later
        // marks paired views VISIBLE in the constraint set.
        t.setVisibility(View.INVISIBLE);
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // Views that label another view get timeColor; all other views get averageColor.
        t.setTextColor(
                t.getLabelFor() == View.NO_ID ?
                        summary.averageColor :
                        summary.timeColor
        );
    }
}
