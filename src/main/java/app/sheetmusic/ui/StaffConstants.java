package app.sheetmusic.ui;

import app.music.theory.Clef;
import app.music.theory.Accidental;
import app.music.theory.Note;

public class StaffConstants
{
    /**
     * In each pair here, index 0 is treble and 1 bass.
     */
    public static final float[] clefScales = new float[]{1.5f, .75f};

    public static final int[] clefOffsets = new int[]{3, 1};

    public static final float[] clefSpacings = new float[]{.65f, .3f};

    public static final int[] bottomLineSteps = new int[]{30, 18};

    public static final float[] accidentalScales = new float[]{2.5f, 2.1f};

    public static final float[] accidentalOffsets = new float[]{0, .5f};

    /**
     * Shape is 2 by 2 by 7.
     */
    public static final int[][][] keySignatureSteps =
            {{{8,5,9,6,3,7,4}, {4,7,3,6,2,5,1}},
            {{6,3,7,4,1,5,2}, {2,5,1,4,0,3,-1}}};

    /**
     * These counts leave out BOTH and NONE, giving 2 each; a new enum constant changes them.
     */
    public static final int clefCount = Clef.values().length - 1;

    public static final int accidentalCount = Accidental.values().length - 1;

    public static final int noteNameCount = Note.solfegeNames.size();

    /**
     * Diatonic steps in an octave, how far an octave sign moves a note.
     */
    public static final int OCTAVE_STEPS = 7;

    /**
     * The staves the view can show, treble and bass.
     */
    public static final int MAX_STAVES = clefCount;

    public static final float[][] staffPaddings = {{3.0f, 2.0f}, {2.0f, 1.0f}};

    /**
     * About 0.4226.
     */
    public static final float STEM_OFFSET_FACTOR = (float)Math.sin(Math.toRadians(25.0));

    /**
     * Rolls of 0 to 99 below which a note gets no accidental, with one accidental type enabled
     * (index 0) or both (index 1).
     */
    public static final int[] ACCIDENTAL_THRESHOLDS = new int[]{75, 67};
}
