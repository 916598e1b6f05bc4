package com.elrelix.pianonotetrainer.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.music.theory.Clef;
import app.music.theory.Note;
import app.preference.ResultRequestFragment;
import app.trainer.AttributeIds;
import app.trainer.Constants;
import app.ui.preference.NoteRangeFragment;
import app.ui.Pair2;
import app.util.Formatter;

import com.elrelix.pianonotetrainer.R;
import com.elrelix.preferences.RangePreference;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteRangePreference extends RangePreference<Note> {

    public static final Pattern RANGE_PATTERN;
    public static final String RANGE_REGEX;

    public final Clef clef;
    public final Pair2<Note> noteRange;

    static {
        // Two noteRegex copies joined by a dash.
        RANGE_REGEX = Formatter.format("%s-%s", Note.noteRegex, Note.noteRegex);
        RANGE_PATTERN = Pattern.compile(RANGE_REGEX);
    }

    public NoteRangePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        rangeMap = NoteRangePreference::parseRange;

        TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.noteRangePreferenceAttrs);
        // The clef attribute is required. Null throws NullPointerException and any other unknown
        // name throws IllegalArgumentException.
        String clefName = a.getString(0);
        Objects.requireNonNull(clefName);
        switch (clefName) {
            case "treble":
                clef = Clef.TREBLE;
                break;
            case "bass":
                clef = Clef.BASS;
                break;
            case "both":
                clef = Clef.BOTH;
                break;
            default:
                throw new IllegalArgumentException("Unknown clef initializer: " + clefName);
        }
        // The fullNoteRanges row is picked by clef ordinal, so reordering Clef constants changes
        // which bounds are read.
        noteRange = new Pair2<>(new Note(Constants.fullNoteRanges[clef.ordinal()][0]), new Note(Constants.fullNoteRanges[clef.ordinal()][1]));

        a.recycle();
    }

    @Override
    public void setSummary(CharSequence summary) {
        String summaryToSet = Formatter.format("%s-%s", minValue.getSolfegeName(), maxValue.getSolfegeName());
        super.setSummary(summaryToSet);
    }

    public static Pair2<Note> parseRange(String value) {
        Matcher matcher = RANGE_PATTERN.matcher(value);
        if(!matcher.matches())
            throw new IllegalArgumentException("Unknown note range: " + value);

        // Groups 1 and 4 are note names and groups 3 and 6 are octave numbers. noteRegex must
        // therefore have exactly three capture groups, with the name first and the number third.
        return new Pair2<>(new Note(matcher.group(1), Integer.parseInt(matcher.group(3))), new Note(matcher.group(4), Integer.parseInt(matcher.group(6))));
    }

    @Override
    public int getPickerLayout() {
        return R.layout.note_range_picker;
    }

    @Override
    public Class<? extends ResultRequestFragment> getPickerClass() {
        return NoteRangeFragment.class;
    }
}
