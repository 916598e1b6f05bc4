package app.data.db;

import a.o.b_2;
import a.o.c_2;
import a.o.h;
import a.o.j;
import a.o.m;
import a.q.a.f.f;

import android.database.Cursor;

import java.util.Date;

/**
 * Keeps a best time for each staff and mode pair in `high_score`.
 */
public final class HighScoreDaoImpl extends HighScoreDao {
    public final h __db;
    public final c_2<HighScoreEntity> __insertionAdapterOfHighScoreEntity;

    public final b_2<HighScoreEntity> __updateAdapterOfHighScoreEntity;

    public final m __preparedStmtOfDelete;

    public HighScoreDaoImpl(h __db) {
        this.__db = __db;
        this.__insertionAdapterOfHighScoreEntity = new c_2(__db) {
            @Override
            public String c() {
                // nullif(?, 0) inserts an id of 0 as NULL rather than 0. OR IGNORE drops a row
                // that breaks a constraint without raising an error.
                return "INSERT OR IGNORE INTO `high_score` (`id`,`staff`,`mode`,`best_time`,`set_at`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void e(f statement, Object o) {
                HighScoreEntity value = (HighScoreEntity) o;
                statement.a.bindLong(1, value.id);
                if (value.staff == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.staff);
                }
                if (value.mode == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, value.mode);
                }
                statement.a.bindDouble(4, value.bestTime);
                final Long _tmp;
                // set_at is stored as epoch milliseconds, and a null date as NULL.
                _tmp = value.setAt == null ? null : value.setAt.getTime();
                if (_tmp == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindLong(5, _tmp);
                }
            }
        };
        this.__updateAdapterOfHighScoreEntity = new b_2(__db) {
            @Override
            public String c() {
                // The id is bound both as the new value and in WHERE, so the row stays under the
                // same id. OR IGNORE skips a conflicting update silently.
                return "UPDATE OR IGNORE `high_score` SET `id` = ?,`staff` = ?,`mode` = ?,`best_time` = ?,`set_at` = ? WHERE `id` = ?";
            }

            @Override
            public void e(f statement, Object o) {
                HighScoreEntity value = (HighScoreEntity) o;
                statement.a.bindLong(1, value.id);
                if (value.staff == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.staff);
                }
                if (value.mode == null) {
                    statement.a.bindNull(3);
                } else {
                    statement.a.bindString(3, value.mode);
                }
                statement.a.bindDouble(4, value.bestTime);
                final Long _tmp;
                _tmp = value.setAt == null ? null : value.setAt.getTime();
                if (_tmp == null) {
                    statement.a.bindNull(5);
                } else {
                    statement.a.bindLong(5, _tmp);
                }
                statement.a.bindLong(6, value.id);
            }
        };
        this.__preparedStmtOfDelete = new m(__db) {
            @Override
            public String c() {
                return "DELETE FROM high_score WHERE staff = ? AND mode = ?";
            }
        };
    }

    /**
     * Keeps the lower time for a staff and mode pair. With no record, a new one is inserted; with
     * one, it is overwritten only by a strictly smaller time. Example: stored 12.5, new 11.0
     * updates time and setAt; new 12.5 or 13.0 writes nothing.
     */
    public static void saveBestTime(HighScoreDaoImpl dao, final String staff,final String mode,final float bestTime) {
        // --- check for an existing high score record ---
        final String _sql
            = "SELECT * FROM high_score WHERE staff = ? AND mode = ?";
        final j _statement
                = j.c(_sql, 2);
        int _argIndex = 1;
        // A null argument is bound as NULL. In SQL `= NULL` never matches, so the lookup finds
        // nothing and an insert is attempted.
        if(staff == null) {
            _statement.e(_argIndex);
        } else {
            _statement.f(_argIndex, staff);
        }
        _argIndex = 2;
        if(mode == null) {
            _statement.e(_argIndex);
        } else {
            _statement.f(_argIndex, mode);
        }

        dao.__db.b();

        HighScoreEntity existingRecord = null;

        Cursor _cursor
                = a.o.p.b_2.a(dao.__db, _statement, false, null);

        try {
            final int _cursorIndexOfId
                    = a.m.m.z(_cursor, "id");
            final int _cursorIndexOfStaff
                    = a.m.m.z(_cursor, "staff");
            final int _cursorIndexOfMode
                    = a.m.m.z(_cursor, "mode");
            final int _cursorIndexOfBestTime
                    = a.m.m.z(_cursor, "best_time");
            final int _cursorIndexOfSetAt
                    = a.m.m.z(_cursor, "set_at");


            // Only the first matching row is read. Any further rows for the same pair are ignored.
            if(_cursor.moveToFirst()) {
                existingRecord = new HighScoreEntity();
                existingRecord.id = _cursor.getLong(_cursorIndexOfId);
                existingRecord.staff = _cursor.getString(_cursorIndexOfStaff);
                existingRecord.mode = _cursor.getString(_cursorIndexOfMode);
                existingRecord.bestTime = _cursor.getFloat(_cursorIndexOfBestTime);
                final Long _tmpSetAt;
                // A NULL set_at becomes a null Date rather than the epoch.
                if (_cursor.isNull(_cursorIndexOfSetAt)) {
                    _tmpSetAt = null;
                } else {
                    _tmpSetAt = _cursor.getLong(_cursorIndexOfSetAt);
                }
                existingRecord.setAt
                        = _tmpSetAt != null
                               ? new Date(_tmpSetAt)
                               : null;
            }

         } finally {
            _cursor.close();
            _statement.g();
        }

        // No record yet for this pair: insert one, stamped with the current time.
        if (existingRecord == null) {

            dao.__db.b();
            dao.__db.c();
            try {
                HighScoreEntity  newRecord =
                    new HighScoreEntity(
                            staff,
                            mode, bestTime);

                dao.__insertionAdapterOfHighScoreEntity.f(newRecord);
                dao.__db.j();

            } finally {
                dao.__db.f();
            }
            return;
        }

        // Equal or slower times leave the stored record unchanged.
        if (bestTime < existingRecord.bestTime) {
            existingRecord.bestTime = bestTime;
            // setAt records when the best time last improved.
            existingRecord.setAt = new Date();

            dao.__db.b();
            dao.__db.c();
            try {
                b_2<HighScoreEntity> updateAdapter = dao.__updateAdapterOfHighScoreEntity;
                f updateStatement = updateAdapter.a();
                try {
                    // A failure is rethrown after d(), so __db.j() is skipped while the outer
                    // finally still runs __db.f().
                    updateAdapter.e(updateStatement, existingRecord);
                    updateStatement.a();
                } catch (Throwable t) {
                    updateAdapter.d(updateStatement);
                    throw t;
                }
                // the shared statement is free for reuse again
                if (updateStatement == updateAdapter.c) {
                    updateAdapter.a.set(false);
                }
                dao.__db.j();
            } finally {
                dao.__db.f();
            }
        }

    }

}
