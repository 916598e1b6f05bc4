package app.data.db;

import a.o.c_2;
import a.o.h;
import a.o.m;
import a.q.a.f.f;

public final class ConfigurationDaoImpl extends ConfigurationDao {
    public final h __db;
    public final c_2<ConfigurationEntity> __insertionAdapterOfConfigurationEntity;

    public final m __preparedStmtOfDelete;

    public ConfigurationDaoImpl(h __db) {
        this.__db = __db;
        this.__insertionAdapterOfConfigurationEntity = new c_2(__db) {
            @Override
            public String c() {
                // REPLACE makes an insert with an existing id overwrite that row instead of
                // failing.
                return "INSERT OR REPLACE INTO `configurations` (`id`,`staff`) VALUES (?,?)";
            }

            @Override
            public void e(f statement, Object o) {
                ConfigurationEntity value = (ConfigurationEntity) o;
                statement.a.bindLong(1, value.id);
                // A null staff is stored as SQL NULL.
                if (value.staff == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, value.staff);
                }
            }
        };
        this.__preparedStmtOfDelete = new m(__db) {
            @Override
            public String c() {
                return "DELETE FROM configurations WHERE id = ?";
            }
        };
    }

    @Override
    public void insert(ConfigurationEntity record) {
        // The finally guarantees __db.f() runs even when the insert throws. __db.j() is reached
        // only after a successful insert.
        __db.b();
        __db.c();
        try {
            __insertionAdapterOfConfigurationEntity.f(record);
            __db.j();
        } finally {
            __db.f();
        }
    }

}
