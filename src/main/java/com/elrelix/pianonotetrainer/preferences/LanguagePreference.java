package com.elrelix.pianonotetrainer.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import app.locale.LocaleCache;
import app.trainer.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LanguagePreference extends ListPreference {

    public static final String[] EMPTY_ENTRIES = new String[0];
    public final List<String> languageValues;
    public final Resources resources;
    public String selectedLanguage;

    public LanguagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        int n = Constants.languageCodes.size();

        languageValues = new ArrayList<>(n);
        resources = context.getResources();

        HashMap<String, Locale> locales = LocaleCache.locales;
        Locale currentLocale;
        // Before API 24 only a single locale is available; from 24 the first system locale is
        // used. System resources give the device language rather than any app-level override.
        if(Build.VERSION.SDK_INT < 24) {
            currentLocale = Resources.getSystem().getConfiguration().locale;
        }
        else {
            LocaleList locales1 = Resources.getSystem().getConfiguration().getLocales();
            currentLocale = locales1.get(0);
        }

        selectedLanguage = currentLocale.getLanguage();
        int index = Constants.languageCodes.indexOf(selectedLanguage);
        // An unsupported device language falls back to the first code in Constants.languageCodes.
        if(index < 0) {
            selectedLanguage = Constants.languageCodes.get(0);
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
            if (!code.equals(selectedLanguage)) {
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
        if (!languageValues.contains(selectedLanguage) && !value.equals(previousValue)) {
            if (value.equals("default")) {
                if (previousValue != null) {
                    value = selectedLanguage;
                }
            }
            if (value.equals(selectedLanguage)) {
                languageValues.set(0, selectedLanguage);
                setEntryValues(languageValues.toArray(EMPTY_ENTRIES));
            }
            super.setValue(value);
        }
        else {
            super.setValue(value);
        }
    }
}
