/*
 * Array adapter over SpinnerItems that also maps between item values and spinner positions.
 */
package app.ui;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

public class SpinnerItemAdapter<T> extends ArrayAdapter<SpinnerItem<T>> {

    public final List<SpinnerItem<T>> items;

    public SpinnerItemAdapter(Context context, List<SpinnerItem<T>> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.items = items;
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Linear search by equals on item values: returns the first match's index, or -1 if absent; a
     * null value throws unless the list is empty.
     */
    public int positionOf(T value) {
        final int MAX = items.size();
        int i = 0;

        while (true) {
            if (i >= MAX) {
                return -1;

            } else if (value.equals(items.get(i).value)) {
                break;

            } else {
                ++i;
            }
        }
        return i;
    }

    public T selectedValue(AdapterView<?> spinner) {
        // With no selection the position is -1, and get then throws.
        int selected = spinner.getSelectedItemPosition();
        return items.get(selected).value;
    }
}
