package app.trainer.binding;

import android.widget.TextView;

import a.f.i.a_2;

public final class TextSizeSetter implements a_2 {
    public TextSizeSetter(float size) {
        this.size = size;
    }

    public final float size;

    @Override
    public final void a(Object view) {
        float s = size;
        TextView t = (TextView) view;
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is in dp.
        t.setTextSize(1, s);
    }
}
