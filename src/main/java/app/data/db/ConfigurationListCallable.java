package app.data.db;

import a.m.m;
import a.o.j;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns every row of the query into a ConfigurationEntity, in cursor order. No rows gives an empty
 * list, never null.
 */
public class ConfigurationListCallable
        implements java.util.concurrent.Callable {

    public final ConfigurationDaoImpl dao;
    public final j query;

    public ConfigurationListCallable(ConfigurationDaoImpl dao, j query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor _cursor = a.o.p.b_2.a(dao.__db, query, false, null);
        try {
            final int _cursorIndexOfId = m.z(_cursor, "id");
            final int _cursorIndexOfStaff = m.z(_cursor, "staff");
            // The row count only sizes the list up front; rows are still added as the cursor
            // advances.
            final List<ConfigurationEntity> _result = new ArrayList<ConfigurationEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ConfigurationEntity _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpStaff;
                _tmpStaff = _cursor.getString(_cursorIndexOfStaff);
                _item = new ConfigurationEntity(_tmpId,_tmpStaff
                        );
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * The query is released only on finalization, not in call(), so the callable can be run more
     * than once.
     */
    @Override
    public void finalize() {
        query.g();
    }
}
