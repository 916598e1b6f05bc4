/*
 * The staff clefs; index() gives 1 for BASS and 0 for both TREBLE and BOTH.
 */
package app.music.theory;

public enum Clef
{
    TREBLE, BASS, BOTH;

    public int index()
    {
        return this == BASS? 1:0;
    }
}
