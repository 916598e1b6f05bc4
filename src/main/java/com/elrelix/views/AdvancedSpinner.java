/*
 * A spinner that installs one internal selection listener at construction and forwards its events
 * to userItemListener, so setOnItemSelectedListener only swaps the forwarding target.
 * setSelectionSilently counts the selection events it expects, and the internal listener consumes
 * one count per event instead of forwarding it.
 */
package com.elrelix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class AdvancedSpinner extends AppCompatSpinner {
    public AdvancedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is needed here because the override below only stores the listener.
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Swallow events caused by setSelectionSilently
                if (pendingSilentSelections > 0) {
                    pendingSilentSelections -= 1;
                    return;
                }
                if (userItemListener != null) {
                    userItemListener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (pendingSilentSelections > 0) {
                    pendingSilentSelections -= 1;
                    return;
                }
                if (userItemListener != null) {
                    userItemListener.onNothingSelected(parent);
                }
            }
        });
    }

    public OnItemSelectedListener userItemListener;

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        userItemListener = listener;
    }

    public int pendingSilentSelections;

    public void setSelectionSilently(int position) {
        if (getSelectedItemPosition() == position) {
            return;
        }
        // Counts are consumed by whichever events arrive next. For example, two silent calls
        // followed by a user pick swallow two events and forward the third.
        ++pendingSilentSelections;
        setSelection(position);
    }
}
