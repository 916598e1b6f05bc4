package com.elrelix.pianonotetrainer.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import app.trainer.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguagePreference extends ListPreference {

    public static final String[] EMPTY_ENTRIES = new String[0];
    public final List<String> languageValues;
    public final Resources resources;
    public String deviceLanguage;

    public LanguagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        int n = Constants.languageCodes.size();

        languageValues = new ArrayList<>(n);
        resources = context.getResources();

        Locale currentLocale;
        // Before API 24 only a single locale is available; from 24 the first system locale is
        // used. System resources give the device language rather than any app-level override.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            currentLocale = Resources.getSystem().getConfiguration().locale;
        }
        else {
            currentLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        }

        deviceLanguage = currentLocale.getLanguage();
        int index = Constants.languageCodes.indexOf(deviceLanguage);
        // An unsupported device language falls back to the first code in Constants.languageCodes.
        if(index < 0) {
            deviceLanguage = Constants.languageCodes.get(0);
            index = 0;
        }

        List<String> labels = new ArrayList<>(n);

        // Slot 0 is stored as "default" but labelled with the device language's name. The loop
        // then skips that code so it is not listed twice. With codes [en, de, fr] and device de,
        // the values are [default, en, fr] and the labels are the names for de, en and fr.
        languageValues.add("default");
        labels.add(resources.getString(Constants.languageNames.get(index)));

        for(int i = 0; i < Constants.languageCodes.size(); i++) {
            String code = Constants.languageCodes.get(i);
            if (!code.equals(deviceLanguage)) {
                languageValues.add(code);
                labels.add(resources.getString(Constants.languageNames.get(i)));
            }
        }

        setEntries(labels.toArray(EMPTY_ENTRIES));
        setEntryValues(languageValues.toArray(EMPTY_ENTRIES));
    }

    @Override
    public void setValue(String value) {
        String previousValue = getValue();
        if (!languageValues.contains(deviceLanguage) && !value.equals(previousValue)) {
            if (value.equals("default")) {
                if (previousValue != null) {
                    value = deviceLanguage;
                }
            }
            if (value.equals(deviceLanguage)) {
                languageValues.set(0, deviceLanguage);
                setEntryValues(languageValues.toArray(EMPTY_ENTRIES));
            }
            super.setValue(value);
        }
        else {
            super.setValue(value);
        }
    }
}
