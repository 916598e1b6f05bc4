package app.preference;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.elrelix.preferences.CustomPreference;

import common.util.Helpers;

import java.util.Objects;

public abstract class EnumListPreferenceFragment extends PreferenceFragmentCompat {

    /**
     * Entry values are each constant's toString() in declaration order; throws when enumClass is
     * not an enum or the preference is absent.
     */
    public <E> void setEnumEntryValues(String id, Class<E> enumClass) {
        ListPreference pref = Objects.requireNonNull(findPreference(id));
        E[] values = Objects.requireNonNull(enumClass.getEnumConstants());
        String[] entryValues = new String[values.length];

        for (int i = 0; i < values.length; ++i) {
            entryValues[i] = values[i].toString();
        }
        pref.setEntryValues(entryValues);
    }

    /**
     * A CustomPreference opens its own picker, created from getPickerClass(); every other dialog
     * preference opens the library's dialog.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof CustomPreference) {
            try {
                ((CustomPreference) preference).getPickerClass().newInstance().showFor(preference.getKey(), this);
            } catch (ReflectiveOperationException e) {
                throw Helpers.asRuntimeException(e);
            }
            return;
        }
        super.onDisplayPreferenceDialog(preference);
    }
}
