/*
 * Writes configuration rows through Room. The constructor prepares an insert adapter and a
 * delete-by-id statement on the given database, and insert() wraps one adapter insert in a
 * transaction. Because the insert uses INSERT OR REPLACE, a row whose id already exists is
 * overwritten rather than rejected.
 */
package app.data.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ConfigurationDaoImpl extends ConfigurationDao {
    /**
     * ConfigurationListCallable and StaffLookupCallable run their queries on this same database.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<ConfigurationEntity> __insertionAdapterOfConfigurationEntity;

    public final SharedSQLiteStatement deleteStatement;

    public ConfigurationDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.__insertionAdapterOfConfigurationEntity = new EntityInsertionAdapter<ConfigurationEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `configurations` (`id`,`staff`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ConfigurationEntity value) {
                // The id is bound as given, so with OR REPLACE two inserts with id 1 leave one row
                // that holds the second staff value.
                statement.bindLong(1, value.id);
                // A null staff is written as SQL NULL, because bindString takes only non-null
                // text.
                if (value.staff == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.staff);
                }
            }
        };
        // Deletes by primary key, with the single placeholder bound to the id.
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM configurations WHERE id = ?";
            }
        };
    }

    /**
     * Blocks on the database, so it fails on the main thread unless main-thread queries were
     * allowed. The seed tasks call it from AppDatabase.databaseExecutor.
     */
    @Override
    public void insert(ConfigurationEntity record) {
        // The finally guarantees endTransaction() runs even when the insert throws.
        // setTransactionSuccessful() is reached only after a successful insert.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            __insertionAdapterOfConfigurationEntity.insert(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

}
