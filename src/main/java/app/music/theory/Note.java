/*
 * Represents a pitch as a MIDI code together with its solfège letter, octave, accidental and
 * diatonic index, which counts seven steps per octave. A note can be built from a letter and
 * octave, from a diatonic index with a key and accidental, from a MIDI code, or from text such as
 * "Sol#4". All but the MIDI constructor compute the code through midiFor, which applies the key
 * signature only when no explicit accidental is given. Equality and hashing use only the MIDI
 * code, so enharmonic spellings compare equal.
 */
package app.music.theory;

import app.util.Formatter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Note
{
    public static Note lowest;
    public static Note highest;

    public static final List<String> solfegeNames =
            Arrays.asList(new String[]{"Do", "Re", "Mi", "Fa", "Sol", "La", "Si"});
    // diatonic step for each semitone of an octave
    public static final List<Integer> stepBySemitone =
            Arrays.asList(new Integer[]{0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6});
    /**
     * Semitone offset from Do for each of the seven steps; it is the reverse of stepBySemitone for
     * natural notes.
     */
    public static final List<Integer> semitoneByStep =
            Arrays.asList(new Integer[]{0, 2, 4, 5, 7, 9, 11});

    /**
     * Names shown by getSolfegeName. Being a non-final static, it can be swapped for another
     * seven-entry list, read by the same index as solfegeNames.
     */
    public static List<String> notationNames = solfegeNames;


    public static final String noteRegex;

    public static final Pattern notePattern;

    static {
        StringBuilder names = new StringBuilder();
        for (String name : solfegeNames) {
            if (names.length() > 0)
                names.append('|');
            names.append(name);
        }
        // Yields three groups: a letter from the list, an optional # or b, and optional digits.
        // Text with no digits still matches, but then fails at Integer.parseInt.
        noteRegex = Formatter.format("(%s)(#|b?)(\\d*)", names.toString());
        notePattern = Pattern.compile(noteRegex);
    }

    public final int midiCode;
    public final String letter;
    public final int octave;
    public final int diatonicIndex;
    public final Accidental accidental;
    public int staff;
    public final Tonality tonality;

    public Note(String letter, int octave)
    {
        this.letter = letter;
        this.octave = octave;
        this.tonality = Tonality.getNatural();
        this.accidental = Accidental.NONE;
        // The diatonic index is the step within the octave plus seven per octave, e.g. Mi in
        // octave 4 gives 2 + 28 = 30.
        this.diatonicIndex = solfegeNames.indexOf(letter) + octave * 7;
        this.midiCode = midiFor(octave, letter, tonality, accidental);
    }

    public Note(int diatonicIndex, Tonality tonality, Accidental accidental)
    {
        this.diatonicIndex = diatonicIndex;
        this.tonality = tonality;
        this.accidental = accidental;

        if (diatonicIndex >= 0)
        {
            this.octave = diatonicIndex / 7;
            this.letter = solfegeNames.get(diatonicIndex % 7);
        }
        else
        {
            // Java's % keeps the sign, so for negative indexes the octave is floored and the
            // letter is counted back from Do. E.g. -1 gives abs 1, octave 0 - 1 = -1 and letter 7
            // - 1 = 6 (Si); -7 gives abs 0, octave -1 and Do.
            final int abs = Math.abs(diatonicIndex % 7);
            this.octave = diatonicIndex / 7 - (abs == 0 ? 0 : 1);
            this.letter = solfegeNames.get(abs == 0 ? 0 : 7 - abs);
        }
        this.midiCode = midiFor(octave, letter, tonality, accidental);
    }

    public Note(int midiCode)
    {
        if (midiCode < 0)
            throw new IllegalArgumentException("Note constructor. Midi code is lower than 0");

        this.midiCode = midiCode;
        final int semitone = midiCode % 12;
        this.tonality = Tonality.getNatural();
        // MIDI code 12 is octave 0, so 60 gives 60 / 12 - 1 = 4.
        this.octave = midiCode / 12 - 1;
        this.diatonicIndex = stepBySemitone.get(semitone) + octave * 7;

        // A natural semitone is found directly. A black key returns -(insertion point) - 1, and
        // abs(idx + 2) is the step just below, spelled as a sharp. E.g. semitone 6 has insertion
        // point 4, so idx is -5 and abs(-3) = 3, giving Fa#.
        int idx = Collections.binarySearch(semitoneByStep, semitone);

        if (idx >= 0) {
            this.accidental = Accidental.NONE;
            this.letter = solfegeNames.get(idx);
        }
        else {
            this.accidental = Accidental.SHARP;
            this.letter = solfegeNames.get(Math.abs(idx+2));
        }
    }

    public Note(String noteSignature)
    {
        this.tonality = Tonality.getNatural();
        Matcher matcher = notePattern.matcher(noteSignature);

        if (!matcher.matches()) {
            throw new IllegalArgumentException("Unknown note signature: " + noteSignature);
        }
        // Both groups always take part in a successful match, so these null checks pass once
        // matches() is true.
        final String acc = Objects.requireNonNull(matcher.group(2));
        final String oct = Objects.requireNonNull(matcher.group(3));

        this.letter = matcher.group(1);
        this.accidental = Accidental.fromSign(acc);
        this.octave = Integer.parseInt(oct);
        this.midiCode = midiFor(octave, letter, tonality, accidental);
        this.diatonicIndex = solfegeNames.indexOf(letter) + octave * 7;
    }

    /**
     * The base code is (octave + 1) * 12 plus the step's semitone and the explicit shift. Only
     * with no explicit accidental does the key apply. keyOrder lists sharps in order, so n sharps
     * raise the first n letters; read from the end it gives flats, so n flats lower letters at
     * index 7 - n and above. E.g. Si in octave 4 with two flats: 60 + 11 = 71, and index 6 >= 5
     * lowers it to 70.
     */
    public static int midiFor(int octave, String letter, Tonality tonality, Accidental accidental)
    {
        int idx = solfegeNames.indexOf(letter);
        int midi = (octave + 1) * 12 + semitoneByStep.get(idx) + accidental.shift;
        if (accidental.shift == 0)
        {
            int shift = 0;
            int noteIdx = Tonality.keyOrder.indexOf(letter);
            if (noteIdx < 0)
                throw new IllegalArgumentException("Unknown note: " + letter);
            switch (tonality.accidental)
            {
                case SHARP:
                    shift = noteIdx >= tonality.steps ? 0 : 1;
                    break;
                case FLAT:
                    shift = noteIdx >= 7 - tonality.steps ? -1 : 0;
                    break;
            }
            midi += shift;
        }
        return midi;
    }

    @Override
    public String toString()
    {
        return format(this.letter);
    }
    /**
     * Finds the letter's position in solfegeNames and formats the entry at that position in
     * notationNames.
     */
    public String getSolfegeName() {
        return format(notationNames.get(solfegeNames.indexOf(letter)));
    }

    /**
     * The accidental goes in through its toString, so its sign is printed, not the enum name.
     */
    public final String format(String noteName) {
        return Formatter.format("%s%s%d", noteName, accidental, octave);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Object.equals is identity here, a fast path for the same instance.
        if (super.equals(obj))
            return true;
        if (obj == null || Note.class != obj.getClass())
            return false;
        final Note note = (Note) obj;
        // Only the code counts, so Do#4 and Reb4 are equal, both being 61.
        return this.midiCode == note.midiCode;
    }

    @Override
    public int hashCode()
    {
        // Equal notes share their MIDI code, so they hash alike.
        return midiCode;
    }

}
