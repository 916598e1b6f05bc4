/*
 * Runs the legacy preference import as the step from database version 1 to 2.
 */
package app.db.migration;

import android.content.Context;

public class PrefsMigration1To2 extends LegacyPrefsMigration {

    public PrefsMigration1To2(Context context) {
        super(1, 2, context);
    }
}
