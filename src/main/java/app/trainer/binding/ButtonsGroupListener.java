package app.trainer.binding;

import android.widget.RadioGroup;

import androidx.core.util.Consumer;

import com.elrelix.pianonotetrainer.views.ButtonsGroup;

public final class ButtonsGroupListener implements RadioGroup.OnCheckedChangeListener {
    public ButtonsGroupListener(ButtonsGroup group) {
        this.group = group;
    }

    public final ButtonsGroup group;

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Consumer<Integer> listener = group.onButtonChecked;
        // checkedId is -1 when the selection is cleared. The checked button's tag must be an
        // Integer.
        if (listener != null && checkedId >= 0) {
            listener.accept((Integer) group.findViewById(checkedId).getTag());
        }
    }
}
