package com.elrelix.pianonotetrainer.db;

import a.o.h;

import android.content.Context;

import app.data.db.ConfigurationDao;
import app.data.db.DatabaseSeedCallback;
import app.data.db.HighScoreDao;
import app.db.migration.Migration2To3;
import app.db.migration.PrefsMigration1To2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AppDatabase extends h {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static volatile AppDatabase instance;
    public static a.o.o.a_2[] callbacks = null;

    public abstract ConfigurationDao configurationDao();
    public abstract HighScoreDao highScoreDao();

    /**
     * Double-checked locking: the volatile instance lets later callers skip the lock, and only the
     * first caller builds the database. Every call after that returns the same object, whatever
     * context it passes.
     */
    public static AppDatabase getDatabase(final Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Context could be activity, so we should use application context instead
                    Context appContext = context.getApplicationContext();
                    h.a_2<AppDatabase> builder = new h.a_2<>(appContext, AppDatabase.class, "piano-note-trainer.db");
                    DatabaseSeedCallback seedCallback = new DatabaseSeedCallback(context);
                    if (builder.d == null) {
                        builder.d = new ArrayList<>();
                    }
                    builder.d.add(seedCallback);
                    // The migration array is built once and kept in a static field. List order is
                    // PrefsMigration1To2 and then Migration2To3.
                    if (callbacks == null) {
                        List<a.o.o.a_2> list = new ArrayList<>();
                        list.add(new PrefsMigration1To2(context));
                        list.add(new Migration2To3());

                        callbacks = new a.o.o.a_2[list.size()];
                        callbacks = list.toArray(callbacks);
                    }
                    builder.a(callbacks);
                    instance = builder.b();
                    // Trigger opening database file
                    a.q.a.b_2 db = instance.d.b();
                    ((a.q.a.f.a_2) db).b(new a.q.a.a_2("SELECT 1", null));
                }
            }
        }

        return instance;
    }
}
