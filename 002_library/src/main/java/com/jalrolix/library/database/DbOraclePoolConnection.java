/*
 * Pool entry that adds an in-use flag, a last-use time and direct access to the held connection;
 * getConnectionWithoutConnect reads the field without opening one, unlike getConnection.
 */
package com.jalrolix.library.database;

import java.sql.Connection;
import java.util.Date;

public class DbOraclePoolConnection extends DbOracleConnection {

    protected boolean inUse = false;
    protected Date lastUse;

    public DbOraclePoolConnection() {
        super();
    }

    public Connection getConnectionWithoutConnect() {
        return this.connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public Date getLastUse() {
        return lastUse;
    }

    public void setLastUse(Date lastUse) {
        this.lastUse = lastUse;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    /**
     * The copy shares the settings and JDBC connection but starts not in use with no last-use
     * time, so the pool queues a new object on each release.
     */
    public DbOraclePoolConnection cloneConnection() {
        DbOraclePoolConnection cloneObj = new DbOraclePoolConnection();
        cloneObj.setInUse(false);
        cloneObj.setLastUse(null);
        cloneObj.setDbConfigObject(this.dbConfigObject);
        cloneObj.setConnection(this.connection);
        return cloneObj;
    }
}
