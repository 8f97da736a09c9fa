/*
 * Exercises the database connection manager against a live database described by the sample XML
 * file. It covers plain connections, pooled connections taken and returned, logins that retry and
 * a pool entry released twice. The manager is built once from the factory and configured before
 * any test, so every test shares its connection sets. selectOne runs a one-row query to prove that
 * a connection really works.
 */
package com.jalrolix.library.database;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DbOracleConnectionManagerTest {

    private static DbConnectionManager manager;

    @BeforeAll
    static void configure() {
        manager = DbConnectionManagerFactory.getInstance().getConnectionManager(DbConnectionManagerFactory.ORACLE_MANAGER_CODE);
        // The path is relative, so the tests must run from the module directory.
        manager.configure("src/main/resources/databaseConfig.xml");
    }

    private static int selectOne(Connection connection) throws Exception {
        try (ResultSet rs = connection.createStatement().executeQuery("select 1 from dual")) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void connectionSetFromSampleOpens() throws Exception {
        DbConnection dbConnection = manager.getDbConnection("scott");
        assertEquals("jdbc:oracle:thin:@localhost:1521:ORCL", dbConnection.getDbConfigObject().getConnectionString());
        try (Connection connection = dbConnection.getConnection()) {
            assertEquals(1, selectOne(connection));
        }
        // An unknown connection set name yields null rather than an error.
        assertNull(manager.getDbConnection("nobody"));
        assertThrows(DbException.class, () -> manager.configure("no/such/file.xml"));
    }

    @Test
    void pooledConnectionIsReused() throws Exception {
        DbConnection first = manager.getDbPoolConnection("scott");
        Connection connection = first.getConnection();
        assertEquals(1, selectOne(connection));
        assertTrue(manager.storeDbPoolConnection(first));
        // Storing the same entry a second time returns false instead of adding it twice.
        assertFalse(manager.storeDbPoolConnection(first));
        DbConnection second = manager.getDbPoolConnection("scott");
        // The second request gets back the very same JDBC connection, so stored entries are reused
        // rather than reopened.
        assertSame(connection, second.getConnection());
        assertTrue(manager.storeDbPoolConnection(second));
        assertNull(manager.getDbPoolConnection("nobody"));
        // A connection taken outside the pool cannot be stored into it.
        assertFalse(manager.storeDbPoolConnection(manager.getDbConnection("scott")));
    }

    @Test
    void getConnectionGivesUpAfterRetries() throws Exception {
        DbConfigObject config = new DbConfigObject();
        config.setConnectionString("jdbc:oracle:thin:@localhost:1521:RETRY");
        config.setUserName("scott");
        config.setPassword("tiger");
        config.setTimeRetryConnect(2);
        config.setReconnectDelay(10);
        DbOracleConnection good = new DbOracleConnection();
        good.setDbConfigObject(config);
        // Opening with the right password first shows that the later failures come from the login,
        // not the address.
        good.getConnection().close();
        config.setPassword("wrong");
        DbOracleConnection bad = new DbOracleConnection();
        bad.setDbConfigObject(config);
        // With two retries and a 10 ms delay, the wrong password ends in DB_NOT_CONNECT once the
        // retries are used up.
        DbException ex = assertThrows(DbException.class, bad::getConnection);
        assertEquals(DbException.DB_NOT_CONNECT, ex.getErrorCode());
        config.setPassword(null);
        // A null password fails with DB_UNKNOW_ERROR instead, a different code from a refused
        // login.
        ex = assertThrows(DbException.class, bad::getConnection);
        assertEquals(DbException.DB_UNKNOW_ERROR, ex.getErrorCode());
    }

    @Test
    void poolEntryReleasedTwiceIsHandedOutOnce() throws Exception {
        DbConfigObject config = new DbConfigObject();
        config.setConnectionString("jdbc:oracle:thin:@localhost:1521:ORCL");
        config.setUserName("scott");
        config.setPassword("tiger");
        config.setMaxConnection(2);
        DbOracleConnectionPool pool = new DbOracleConnectionPool(config);
        DbOraclePoolConnection entry = pool.getConnection();
        Connection connection = entry.getConnection();
        pool.releaseConnection(entry);
        pool.releaseConnection(entry);
        assertSame(connection, pool.getConnection().getConnectionWithoutConnect());
        // Though released twice, the entry comes back only once: the next request gets a different
        // connection.
        assertNotSame(connection, pool.getConnection().getConnectionWithoutConnect());
        connection.close();
    }
}
