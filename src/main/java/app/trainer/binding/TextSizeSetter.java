/*
 * Consumer that sets a TextView's text size to a fixed value in dip units; its argument must be a
 * TextView.
 */
package app.trainer.binding;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.util.Consumer;

public final class TextSizeSetter implements Consumer {
    public TextSizeSetter(float size) {
        this.size = size;
    }

    public final float size;

    @Override
    public final void accept(Object view) {
        TextView t = (TextView) view;
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
