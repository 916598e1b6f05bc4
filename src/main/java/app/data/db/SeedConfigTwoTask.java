/*
 * Runnable queued by DatabaseSeedCallback that inserts configuration row 2 with a fixed staff
 * string. Because the insert uses OR REPLACE, running it again rewrites that row instead of
 * failing.
 */
package app.data.db;

import android.content.Context;

import com.elrelix.pianonotetrainer.db.AppDatabase;

public final class SeedConfigTwoTask implements Runnable {

     public final Context context;

    public SeedConfigTwoTask(Context c) {
        this.context = c;
    }

    @Override
    public final void run() {
        AppDatabase
                .getDatabase(this.context)
                .configurationDao()
                .insert(
                        new ConfigurationEntity(
                                2, "30600710480590004004"));
    }

}
