package app.preference;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.elrelix.preferences.CustomPreference;

import common.util.Helpers;

import java.util.Objects;

public abstract class EnumListPreferenceFragment extends PreferenceFragmentCompat {

    /**
     * Entries are each constant's toString() in declaration order; throws when enumClass is not an
     * enum or the preference is absent.
     */
    public <E> void setEnumEntries(String id, Class<E> enumClass) {
        ListPreference pref = (ListPreference) Objects.requireNonNull(findPreference(id));
        E[] values = Objects.requireNonNull(enumClass.getEnumConstants());
        String[] entries = new String[values.length];

        for (int i = 0; i < values.length; ++i) {
            entries[i] = values[i].toString();
        }
        pref.setEntryValues(entries);
    }

    /**
     * A CustomPreference opens its own picker, created from getPickerClass(); every other dialog
     * preference opens the library's dialog.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof CustomPreference) {
            try {
                ((CustomPreference) preference).getPickerClass().newInstance().sendResult(preference.getKey(), this);
            } catch (ReflectiveOperationException e) {
                throw Helpers.asRuntimeException(e);
            }
            return;
        }
        super.onDisplayPreferenceDialog(preference);
    }
}
