package app.trainer;

import java.util.Arrays;

import com.elrelix.pianonotetrainer.R;

import java.util.List;

/**
 * Constants used across the application
 */
public class Constants {
    /**
     * Supported language codes
     */
    public static final List<String> languageCodes = Arrays.asList(new String[]{"en", "de", "es", "fr", "pl", "pt",
            "ru", "uk"});
    /**
     * String resources with the language names
     */
    public static final List<Integer> languageNames = Arrays.asList(new Integer[]{
            R.string.lang_en, R.string.lang_de, R.string.lang_es,
            R.string.lang_fr, R.string.lang_pl, R.string.lang_pt, R.string.lang_ru,
            R.string.lang_uk});
    /**
     * Preference keys
     */
    public static final String[] timerResetKeys = {"current_configuration"};
    /**
     * Constant used for {@code staffNoteRanges}
     */
    public static final String[][] fullNoteRanges = {
            {"Do3", "Do8"},
            {"La0", "Si4"},
    };
    /**
     * Choice labels
     */
    public static final String[] presetLabels = {"1", "2", "3", "3(2)", "4", "5+"};
    /**
     * Note ranges for each staff
     */
    public static final String[][][] staffNoteRanges = {
            {
                    {"Do4", "Si4"},
                    {"Do4", "Si5"},
                    {"Do3", "Si5"},
                    {"Do4", "Si6"},
                    {"Do3", "Si6"},
                    {fullNoteRanges[0][0], fullNoteRanges[0][1]},
            },
            {
                    {"Do3", "Si3"},
                    {"Do2", "Si3"},
                    {"Do2", "Si4"},
                    {"Do1", "Si3"},
                    {"Do1", "Si4"},
                    {fullNoteRanges[1][0], fullNoteRanges[1][1]},
            }
    };
}
