/*
 * Empty base type that HighScoreDaoImpl extends; it declares no operations of its own.
 */
package app.data.db;

public abstract class HighScoreDao {

}
