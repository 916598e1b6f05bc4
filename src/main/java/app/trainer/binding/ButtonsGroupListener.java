package app.trainer.binding;

import android.widget.RadioGroup;

import a.f.i.a_2;

import com.elrelix.pianonotetrainer.views.ButtonsGroup;

public final class ButtonsGroupListener implements RadioGroup.OnCheckedChangeListener {
    public ButtonsGroupListener(ButtonsGroup group) {
        this.group = group;
    }

    public final ButtonsGroup group;

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int idx) {
        ButtonsGroup g = group;
        a_2<Integer> bg = g.buttons;
        // idx is -1 when the selection is cleared. The checked button's tag must be an Integer.
        if (bg != null && idx >= 0) {
            bg.a((Integer) g.findViewById(idx).getTag());
        }
    }
}
