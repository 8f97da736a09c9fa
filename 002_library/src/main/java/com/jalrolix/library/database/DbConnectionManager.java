/*
 * Loads database settings from a file and hands out plain or pooled connections by name; pooled
 * ones go back through storeDbPoolConnection.
 */
package com.jalrolix.library.database;

public interface DbConnectionManager {

    public void configure(String configurationPath) throws DbException;

    public DbConnection getDbConnection(String tnsName);

    public DbConnection getDbPoolConnection(String tnsName);

    public boolean storeDbPoolConnection(DbConnection dbConnection);
}
