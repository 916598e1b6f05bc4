package app.data.db;

import a.o.j;

import android.database.Cursor;

/**
 * Returns the first column of the first row as a String. It returns null when there is no row.
 */
public class StaffLookupCallable
        implements java.util.concurrent.Callable {

    public final ConfigurationDaoImpl dao;
    public final j query;

    public StaffLookupCallable(ConfigurationDaoImpl dao, j query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor _cursor = a.o.p.b_2.a(dao.__db, query, false, null);
        try {
            final Object _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * The query is released only on finalization, not in call(), so call() can run more than once.
     */
    @Override
    public void finalize() {
        query.g();
    }
}
