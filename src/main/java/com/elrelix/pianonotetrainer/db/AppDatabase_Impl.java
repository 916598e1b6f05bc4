package com.elrelix.pianonotetrainer.db;

import a.o.g;
import a.o.i;
import a.o.p.c_2;

import android.content.Context;

import app.data.db.ConfigurationDao;
import app.data.db.ConfigurationDaoImpl;
import app.data.db.HighScoreDao;
import app.data.db.HighScoreDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  public static final int DEFAULT_VALUE;

  private volatile HighScoreDao highScoreDao;

  private volatile ConfigurationDao configurationDao;

  static {
    DEFAULT_VALUE = 0;
  }

  @Override
  public a.q.a.c_2 e(a.o.a_2 configuration) {
    // The 3 matches Migration2To3, the last migration registered in AppDatabase.
    final i _openHelper = new i(configuration, new i.a_2(3) {
      @Override
      public void a(a.q.a.b_2 _db) {
        final a.q.a.f.a_2 _frameworkDb = (a.q.a.f.a_2) _db;
        _frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS `high_score` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `staff` TEXT NOT NULL, `mode` TEXT NOT NULL, `best_time` REAL NOT NULL, `set_at` INTEGER NOT NULL)");
        // The unique index allows at most one high_score row for each staff and mode pair.
        _frameworkDb.a.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_high_score_staff_mode` ON `high_score` (`staff`, `mode`)");
        // The configurations id has no AUTOINCREMENT, so callers supply it.
        _frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS `configurations` (`id` INTEGER NOT NULL, `staff` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, even when this runs again. The
        // hash literal must stay identical to the first hash passed after this anonymous class.
        _frameworkDb.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '054f71881bc56c3caeed1dcb9292c762')");
      }

      // Compares the expected layout of each table with what the file holds. It stops at the first
      // mismatch and returns both descriptions, so configurations is not checked if high_score
      // already differs.
      @Override
      public i.b_2 b(a.q.a.b_2 _db) {
        final HashMap<String, c_2.a_2> _columnsHighScore = new HashMap<String, c_2.a_2>(5);
        // These entries must mirror the CREATE TABLE statement above. Changing one without the
        // other makes this check fail.
        _columnsHighScore.put("id", new c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsHighScore.put("staff", new c_2.a_2("staff", "TEXT", true, 0, null, 1));
        _columnsHighScore.put("mode", new c_2.a_2("mode", "TEXT", true, 0, null, 1));
        _columnsHighScore.put("best_time", new c_2.a_2("best_time", "REAL", true, 0, null, 1));
        _columnsHighScore.put("set_at", new c_2.a_2("set_at", "INTEGER", true, 0, null, 1));
        final HashSet<c_2.b_2> _foreignKeysHighScore = new HashSet<c_2.b_2>(0);
        final HashSet<c_2.d> _indicesHighScore = new HashSet<c_2.d>(1);
        _indicesHighScore.add(new c_2.d("index_high_score_staff_mode", true, Arrays.asList("staff", "mode")));
        final c_2 _infoHighScore = new c_2("high_score", _columnsHighScore, _foreignKeysHighScore, _indicesHighScore);
        final c_2 _existingHighScore = c_2.a(_db, "high_score");
        if (! _infoHighScore.equals(_existingHighScore)) {
          return new i.b_2(false, "high_score(com.elrelix.pianonotetrainer.db.HighScore).\n"
                  + " Expected:\n" + _infoHighScore + "\n"
                  + " Found:\n" + _existingHighScore);
        }
        final HashMap<String, c_2.a_2> _columnsConfigurations = new HashMap<String, c_2.a_2>(2);
        _columnsConfigurations.put("id", new c_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsConfigurations.put("staff", new c_2.a_2("staff", "TEXT", true, 0, null, 1));
        final HashSet<c_2.b_2> _foreignKeysConfigurations = new HashSet<c_2.b_2>(0);
        final HashSet<c_2.d> _indicesConfigurations = new HashSet<c_2.d>(0);
        final c_2 _infoConfigurations = new c_2("configurations", _columnsConfigurations, _foreignKeysConfigurations, _indicesConfigurations);
        final c_2 _existingConfigurations = c_2.a(_db, "configurations");
        if (! _infoConfigurations.equals(_existingConfigurations)) {
          return new i.b_2(false, "configurations(com.elrelix.pianonotetrainer.db.Configuration).\n"
                  + " Expected:\n" + _infoConfigurations + "\n"
                  + " Found:\n" + _existingConfigurations);
        }
        return new i.b_2(true, null);
      }
    }, "054f71881bc56c3caeed1dcb9292c762", "ddccebf2266d6ffbf1c8b66ef0d4725e");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context is rejected before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final a.q.a.c_2.b_2 _sqliteConfig = new a.q.a.c_2.b_2(_context, _name, _openHelper);
    final a.q.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public g d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists exactly the two tables created above.
    return new g(this, _shadowTablesMap, _viewTables, "high_score","configurations");
  }

  @Override
  public ConfigurationDao configurationDao() {
    if (configurationDao != null) {
      return configurationDao;
    } else {
      synchronized(this) {
        if(configurationDao == null) {
          configurationDao = new ConfigurationDaoImpl(this);
        }
        return configurationDao;
      }
    }
  }

  @Override
  public HighScoreDao highScoreDao() {
    if (highScoreDao != null) {
      return highScoreDao;
    } else {
      synchronized(this) {
        if(highScoreDao == null) {
          highScoreDao = new HighScoreDaoImpl(this);
        }
        return highScoreDao;
      }
    }
  }
}
