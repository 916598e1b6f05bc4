/*
 * Mutable display settings for the staff view. Only the clef and key get defaults in the
 * constructor, treble and the natural key; the other fields keep Java defaults (null, 0, false)
 * until assigned.
 */
package app.sheetmusic.ui;

import app.music.theory.Clef;
import app.music.theory.Tonality;
import app.sheetmusic.model.NoteSpacing;
import app.sheetmusic.model.StaffSize;
import app.ui.Pair2;

import java.util.List;

public class StaffConfig
{
    public StaffSize size;
    public NoteSpacing density;
    public float lineThickness;
    public int staffCount;
    public boolean showNoteSigns;
    public List<Pair2<Integer>> staffRanges;
    public boolean showNoteIndicator;
    public Clef clef;
    public Tonality key;

    public StaffConfig()
    {
        this.clef = Clef.TREBLE;
        this.key = Tonality.getNatural();
    }
}
