package app.data.db;

/**
 * One row of `configurations`. id is the key and staff may be null.
 */
public class ConfigurationEntity {
    public     ConfigurationEntity(long i, String s) {
        this.id = i;
        this.staff = s;
    }

    public                          long     id;

    public                         String    staff;

}
