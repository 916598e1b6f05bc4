/*
 * Plain holder for one configurations row: a numeric id key and a staff string, both set by the
 * constructor.
 */
package app.data.db;

public class ConfigurationEntity {
    public     ConfigurationEntity(long id, String staff) {
        this.id = id;
        this.staff = staff;
    }

    public                          long     id;

    public                         String    staff;

}
