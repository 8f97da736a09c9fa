/*
 * Opens an Oracle JDBC connection from a settings object and keeps it in a field. openConnection
 * closes any held connection and checks that the connection string, user name and password are set
 * before connecting through DriverManager. getConnection reuses the held connection or opens one,
 * retrying connect failures after the delay given by the settings.
 */
package com.jalrolix.library.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DbOracleConnection implements DbConnection {

    protected DbConfigObject dbConfigObject;
    protected Connection connection;

    @Override
    public Connection openConnection() throws DbException {
        // Closing first means each call drops the previous session; a close failure is ignored and
        // the field is cleared anyway.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException ex) {
            }
            connection = null;
        }
        // Any missing setting is reported as DB_UNKNOW_ERROR, which getConnection treats as not
        // worth retrying.
        if (dbConfigObject != null && dbConfigObject.getConnectionString() != null
                && dbConfigObject.getUserName() != null
                && dbConfigObject.getPassword() != null) {
            try {
                // Loads the Oracle driver class so DriverManager can find it; a missing driver
                // class also ends as DB_NOT_CONNECT.
                Class.forName("oracle.jdbc.driver.OracleDriver");
                connection = DriverManager.getConnection(dbConfigObject.getConnectionString(),
                        dbConfigObject.getUserName(), dbConfigObject.getPassword());
                return connection;
            } catch (Exception ex) {
                throw new DbException("Can't connect to databse", ex, DbException.DB_NOT_CONNECT);
            }
        } else {
            throw new DbException("Database config is null or not enough parameter", DbException.DB_UNKNOW_ERROR);
        }
    }

    @Override
    public Connection getConnection() {
        // A held connection is returned without a new open; only a null field starts the retry
        // loop.
        if (this.connection == null) {
            int countRetry = 0;
            while (this.connection == null) {
                if (this.connection == null) {
                    try {
                        this.openConnection();
                    } catch (DbException ex) {
                        // A config error fails again on each retry, so it is thrown at once. A
                        // failed connect is thrown once the retries run out or the wait between
                        // them is interrupted; a limit of 0 retries forever. With 3, the third
                        // failed attempt is thrown.
                        if (ex.getErrorCode() == DbException.DB_UNKNOW_ERROR || (dbConfigObject.getTimeRetryConnect() != 0
                                && countRetry + 1 >= dbConfigObject.getTimeRetryConnect())) {
                            throw ex;
                        }
                        try {
                            Thread.sleep(dbConfigObject.getReconnectDelay());
                        } catch (InterruptedException ex1) {
                            Thread.currentThread().interrupt();
                            throw ex;
                        }
                    }
                    // Counts each attempt, the failed one included; the loop ends as soon as
                    // openConnection sets the field.
                    countRetry++;
                }
            }
        }
        return this.connection;
    }

    @Override
    public DbConfigObject getDbConfigObject() {
        return dbConfigObject;
    }

    @Override
    public void setDbConfigObject(DbConfigObject dbConfigObject) {
        this.dbConfigObject = dbConfigObject;
    }
}
