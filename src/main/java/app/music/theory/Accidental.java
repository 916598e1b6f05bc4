/*
 * Maps each accidental to its printed sign and a semitone shift: NONE is 0, SHARP +1, FLAT -1.
 * toString prints the sign, and fromSign does the reverse lookup by exact text.
 */
package app.music.theory;

import java.util.ArrayList;
import java.util.Arrays;

public enum Accidental
{
    NONE("", 0),
    SHARP("#", 1),
    FLAT("b", -1);

    private static final ArrayList<Accidental> VALUES = new ArrayList<>(Arrays.asList(values()));
    private final String sign;
    public final int shift;

    Accidental(String sign, int shift) {
        this.sign = sign;
        this.shift = shift;
    }

    /**
     * Compares against each constant's sign in declaration order. An unknown sign throws
     * IllegalArgumentException, and a null sign throws NullPointerException at equals.
     */
    public static Accidental fromSign(String sign)
    {
        for (Accidental value : VALUES) {
            if (sign.equals(value.sign))
                return value;
        }
        throw new IllegalArgumentException("Unknown sign for accidental: " + sign);
    }
    public int getSignIndex(){
        // Sharp maps to 0 and flat to 1, the index used by sharp/flat arrays and by the Tonality
        // cache key; NONE gives -1.
        return this==SHARP?0:
               this==FLAT?1: -1;
    }

    @Override
    public String toString() {
        return sign;
    }
}
