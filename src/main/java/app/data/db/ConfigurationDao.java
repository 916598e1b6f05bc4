/*
 * Declares the single write operation for configuration rows, which ConfigurationDaoImpl supplies.
 */
package app.data.db;

public abstract class ConfigurationDao {

    public abstract void insert(ConfigurationEntity configuration);

}
