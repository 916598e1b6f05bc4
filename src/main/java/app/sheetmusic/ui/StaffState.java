/*
 * Holds exercise state: enabled accidental types, the staff mode, a note range per clef, a count
 * range per accidental, the keys those ranges yield, and one Random. pickClef chooses among the
 * configured clefs, setAccidentalRange grows the key list, and the append methods write ranges
 * back as digit text.
 */
package app.sheetmusic.ui;

import app.music.theory.Accidental;
import app.music.theory.Clef;
import app.music.theory.Note;
import app.music.theory.Tonality;
import app.sheetmusic.model.StaffMode;
import app.ui.KeyValueStore;
import app.ui.Pair2;
import app.util.Formatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class StaffState
{
    public boolean sharpsEnabled;
    public boolean flatsEnabled;
    public boolean configured;
    public int accidentalTypes;
    public StaffMode mode;
    public boolean naturalKeyAdded;
    public final Random random = new Random();
    public final KeyValueStore<Clef, Pair2<Note>> clefRanges = new KeyValueStore<>();
    public final HashMap<Accidental, Pair2<Integer>> accidentalRanges = new HashMap<>();
    public final ArrayList<Tonality> tonalities = new ArrayList<>();
    public StaffState()
    {
        naturalKeyAdded = false;
    }
    public final void appendRange(StringBuilder builder, Clef clef)
    {
        Pair2<Note> range = clefRanges.map.get(clef);

        // Writes six digits, two zero-padded three-digit MIDI codes, e.g. 60 and 71 give 060071; a
        // clef with no range writes 000000.
        builder.append(range == null? "000000" :
                Formatter.format("%03d", range.first.midiCode) + Formatter.format("%03d", range.second.midiCode));
    }

    public Clef pickClef() {
        // Returns null when no clef is configured, so callers must handle null.
        if (!(clefRanges.size() > 0))
            return null;
        // Any mode whose staff count is not 1 shows both clefs.
        if (mode.staves != 1)
            return Clef.BOTH;
        // With a single clef the random draw is skipped; otherwise each configured clef is equally
        // likely.
        int randomIndex = clefRanges.size() == 1? 0: random.nextInt(clefRanges.size());

        return clefRanges.keys.get(randomIndex);
    }
    public final void appendAccidentals(StringBuilder builder, Accidental accidental)
    {
        Pair2<Integer> range = accidentalRanges.get(accidental);

        if (range == null) {
            builder.append("00");
            return;
        }

        // Bounds are appended unpadded, so the output is two digits only while both are 0–9; e.g.
        // (1, 3) writes 13.
        builder.append(range.first);
        builder.append(range.second);
    }

    /**
     * A lower bound of 0 adds the natural key once across all calls; then keys from 1 up to the
     * upper bound are appended, e.g. (0, 3) for sharps adds natural plus 1 to 3 sharps. tonalities
     * is never cleared here.
     */
    public void setAccidentalRange(Accidental accidental, Pair2<Integer> range)
    {
        accidentalRanges.put(accidental, range);
        int steps = range.first;
        int maxSteps = range.second;
        if (steps == 0) {
            if (!naturalKeyAdded) {
                tonalities.add(Tonality.getNatural());
                naturalKeyAdded = true;
            }
            steps = 1;
        }
        if (maxSteps == 0)
            return;
        // An upper bound below the lower one adds nothing, since the loop runs only while steps <=
        // maxSteps.
        while (steps <= maxSteps) {
            // Tonality.of validates the count, so an upper bound above 7 throws partway through,
            // after the lower keys have been added.
            tonalities.add(Tonality.of(accidental, steps));
            steps++;
        }
    }
}
