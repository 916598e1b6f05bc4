package com.elrelix.pianonotetrainer.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import com.elrelix.pianonotetrainer.R;

public class NotesNotationPreference extends ListPreference {

    public final static String[] NOTATIONS = new String[] {
            "solfege",
            "latin",
            "german"
    };

    public final Resources resources;

    public NotesNotationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();

        // The index i pairs each resource with NOTATIONS[i], so both arrays must keep the same
        // order and length.
        int[] resourceIds = new int[] {
                R.array.notes_notation_solfege,
                R.array.notes_notation_latin,
                R.array.notes_notation_german
        };

        String[] displayedValues = new String[NOTATIONS.length];
        for(int i = 0; i < displayedValues.length; i++) {
            String[] notes = resources.getStringArray(resourceIds[i]);
            StringBuilder sb;
            // Note names are joined with "|", e.g. ["Do","Re","Mi"] gives "Do|Re|Mi". An empty
            // array gives an empty label.
            if(notes.length > 0)
                sb = new StringBuilder(notes[0]);
            else
                sb = new StringBuilder();

            for (int j = 1; j < notes.length; j++) {
                sb.append("|").append(notes[j]);
            }
            displayedValues[i] = sb.toString();
        }

        setEntries(displayedValues);
        setEntryValues(NOTATIONS);
    }

}
