/*
 * Captures a note's letter, octave and diatonic index, and checks that the letter appears in the
 * solfege name list. format prints any sign with the stored octave, and toString prints the note's
 * own sign.
 */
package app.trainer.model;

import app.util.Formatter;

public class NoteIterator {
    public int iterations = 0;

    /**
     * This is the size of the solfege name list, so index always lies in 0 to stepCount - 1.
     */
    public static final int stepCount = app.music.theory.Note.solfegeNames.size();

    public int octave;
    public String sign;
    public int index;
    public int count;

    public NoteIterator(app.music.theory.Note note) {
        sign = note.letter;
        octave = note.octave;
        count = note.diatonicIndex;
        // The position of the letter in solfegeNames. A letter that is not in the list is
        // rejected.
        index = app.music.theory.Note.solfegeNames.indexOf(sign);
        if (index < 0)
            throw new IllegalArgumentException("Unknown note sign: " + sign);
    }

    /**
     * Takes the sign as a parameter so a caller can print another name with this octave.
     */
    public final String format(String sign) {
        // Goes through Formatter's US-locale format, so the octave stays ASCII digits, e.g. sign
        // "Re" with octave 3 gives "Re3".
        return Formatter.format("%s%d", sign, octave);
    }

    @Override
    public String toString() {
        return format(sign);
    }
}
