/*
 * Contract for a connection tied to one settings object, opened on demand.
 */
package com.jalrolix.library.database;

import java.sql.Connection;

public interface DbConnection {

    public Connection openConnection() throws DbException;

    public Connection getConnection();

    public DbConfigObject getDbConfigObject();

    public void setDbConfigObject(DbConfigObject dbConfigObject);
}
