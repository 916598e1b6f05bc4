package app.trainer.binding;

import android.widget.TextView;

import androidx.core.util.Consumer;

public final class TextSizeSetter implements Consumer {
    public TextSizeSetter(float size) {
        this.size = size;
    }

    public final float size;

    @Override
    public final void accept(Object view) {
        float s = size;
        TextView t = (TextView) view;
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is in dp.
        t.setTextSize(1, s);
    }
}
