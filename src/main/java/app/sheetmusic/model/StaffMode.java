/*
 * Lists the clef choices with their staff and token counts. usesBass is true for every choice
 * except TREBLE, and usesTreble for every choice except BASS, so the random and two-staff choices
 * use both clefs.
 */
package app.sheetmusic.model;

/**
 * staves and tokens give how many staves and tokens each choice uses.
 */
public enum StaffMode {
    // an enum of supported sets of clefs by the application
    TREBLE(1,1),
    BASS(1,1),
    ANY_RANDOM(1,1),
    TWO_STAVES(2,1),
    TWO_STAVES_BOTH(2,2);

    public final int staves;
    public final int tokens;

    StaffMode(int staves, int tokens) {
        this.staves = staves;
        this.tokens = tokens;
    }

    public boolean usesBass() {
        return this != TREBLE;
    }

    public boolean usesTreble() {
        return this != BASS;
    }
}
