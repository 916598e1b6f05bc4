package app.data.db;

import a.o.j;

import android.database.Cursor;

/**
 * Reads the first column of the first row as a Float. An empty result and a NULL value both give
 * null, so callers cannot tell the two apart.
 */
public class BestTimeCallable
        implements java.util.concurrent.Callable {

    public final HighScoreDaoImpl dao;
    public final j query;

    public BestTimeCallable(HighScoreDaoImpl dao, j query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor _cursor = a.o.p.b_2.a(dao.__db, query, false, null);
        try {
            final Float _result;
            if (_cursor.moveToFirst()) {
                final float _tmp;
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _tmp = _cursor.getFloat(0);
                    _result = _tmp;
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * The query is released only on finalization, not in call(), so it stays reusable across
     * calls.
     */
    @Override
    public void finalize() {
        query.g();
    }
}
