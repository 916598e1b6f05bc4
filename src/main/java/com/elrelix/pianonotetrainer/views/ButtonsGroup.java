/*
 * A RadioGroup whose buttons are inflated from one layout and found by an Integer tag rather than
 * by id. The constructor creates buttons tagged and labelled 1 to N from the first styled
 * attribute, then installs one shared listener. checkButton and clearCheck detach that listener
 * and reattach it around changes that should not be reported.
 */
package com.elrelix.pianonotetrainer.views;

import androidx.core.util.Consumer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.trainer.AttributeIds;
import app.trainer.binding.ButtonsGroupListener;

import com.elrelix.pianonotetrainer.R;

import java.util.Objects;

public class ButtonsGroup extends RadioGroup {
    public Consumer<Integer> onButtonChecked;

    public final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    public final OnCheckedChangeListener checkListener;

    public ButtonsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        Objects.requireNonNull(inflater, "Radio button layout inflater is NULL");

        TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.buttonsGroupAttrs);
        // With no attribute the count is 0, and the loop adds no buttons; a count of 3 yields
        // buttons tagged and labelled 1, 2 and 3.
        int buttonCount = a.getInteger(0, 0);
        for (int i = 1; i <= buttonCount; ++i)
            createButton(i).setText(String.valueOf(i));
        a.recycle();

        checkListener = new ButtonsGroupListener(this);
        setOnCheckedChangeListener(checkListener);
    }

    /**
     * An unknown tag does nothing. Checking the button that is already checked is ignored unless
     * allowUncheck is true; then clearCheck runs silently and check selects the same button again,
     * notifying only when noNotify is false.
     */
    public void checkButton(int tag, boolean allowUncheck, boolean noNotify) {
        View view = findViewWithTag(tag);
        if (view == null)
            return;

        if (view.getId() == getCheckedRadioButtonId()) {
            if (!allowUncheck)
                return;

            clearCheck();
        }
        if (noNotify)
            setOnCheckedChangeListener(null);
        check(view.getId());
        if (noNotify)
            setOnCheckedChangeListener(checkListener);
    }

    @Override
    public void clearCheck() {
        setOnCheckedChangeListener(null);
        super.clearCheck();
        setOnCheckedChangeListener(checkListener);
    }

    public final RadioButton createButton(int tag) {
        final RadioButton button = (RadioButton) inflater.inflate(R.layout.configuration_radio_button, this, false);
        button.setTag(tag);
        addView(button);
        return button;
    }
}
