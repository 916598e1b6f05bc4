/*
 * A key signature: an accidental type with a count from 1 to 7, or NONE with 0 for the natural
 * key. Both entry points validate first. Tonality.of reuses instances from a static cache, so keys
 * built through it are shared objects, while the public constructor always makes a new one.
 */
package app.music.theory;

import android.annotation.SuppressLint;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Tonality
{
    /**
     * The order in which sharps are added; read backwards, it is the order of flats, and
     * Note.midiFor relies on both readings.
     */
    public static final List<String> keyOrder = Arrays.asList(new String[]{"Fa", "Do", "Sol", "Re", "La", "Mi", "Si"});
    @SuppressLint("UseSparseArrays")
    public static final HashMap<Integer, Tonality> cache = new HashMap<>();

    public final Accidental accidental;
    public final int steps;

    public Tonality(Accidental accidental, int steps)
    {
        validate(accidental, steps);
        this.accidental = accidental;
        this.steps = steps;
    }

    public static Tonality getNatural() {
        return of(Accidental.NONE, 0);
    }

    public static Tonality of(Accidental accidental, int steps) {
        validate(accidental, steps);
        final int cacheKey = accidental == Accidental.NONE? 0:
                7 * accidental.getSignIndex() + steps;
        Tonality tonality = cache.get(cacheKey);
        if (tonality == null) {
            tonality = new Tonality(accidental, steps);
            cache.put(cacheKey, tonality);
        }
        return tonality;
    }

    public static void validate(Accidental accidental, int steps) {
        // NONE must have 0 steps, and SHARP or FLAT must have 1 to 7; anything else throws.
        if (accidental == Accidental.NONE && steps != 0 ||
                (accidental != Accidental.NONE && (steps < 1 || steps > 7)))
            throw new IllegalArgumentException(
                    String.format("Wrong Tonality: %s%d", accidental, steps));
    }
}
