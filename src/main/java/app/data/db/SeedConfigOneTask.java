/*
 * Inserts configuration row 1 with a fixed staff string. DatabaseSeedCallback queues it on the
 * database executor, and OR REPLACE makes a rerun overwrite the same row.
 */
package app.data.db;

import android.content.Context;

import com.elrelix.pianonotetrainer.db.AppDatabase;

public final class SeedConfigOneTask implements Runnable {

     public final Context context;

    public SeedConfigOneTask(Context c) {
        this.context = c;
    }

    @Override
    public final void run() {
        AppDatabase
                .getDatabase(this.context)
                .configurationDao()
                .insert(
                        new ConfigurationEntity(1, "00600710480590004004"));
    }

}
