package app.preference;

import a.m.f;

import androidx.preference.ListPreference;

import java.util.Objects;

public abstract class EnumListPreferenceFragment extends f {

    /**
     * Entries are each constant's toString() in declaration order; throws when enumClass is not an
     * enum or the preference is absent.
     */
    public <E> void setEnumEntries(String id, Class<E> enumClass) {
        ListPreference pref = (ListPreference) Objects.requireNonNull(c(id));
        E[] values = Objects.requireNonNull(enumClass.getEnumConstants());
        String[] entries = new String[values.length];

        for (int i = 0; i < values.length; ++i) {
            entries[i] = values[i].toString();
        }
        pref.V = entries;
    }
}
