/*
 * Lists the six custom colour attributes that StaffColors reads. Their order fixes the indexes
 * used there, so reordering this array changes which colour each index returns.
 */
package app.sheetmusic.ui;

import com.elrelix.pianonotetrainer.R;

public final class StaffAttributes {
    static public final int[] attributeIds = { R.attr.correct_cue,
                                               R.attr.selected_cue,
                                               R.attr.staff_background_color,
                                               R.attr.staff_line_color,
                                               R.attr.staff_note_color,
                                               R.attr.wrong_cue
    };
}
