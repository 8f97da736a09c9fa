/*
 * Singleton that reads database settings from an XML file and serves connections by name, where
 * the name is each entry's user name. configure replaces the settings and pool maps.
 * getDbConnection builds a fresh unpooled DbOracleConnection on each call, while
 * getDbPoolConnection starts one pool thread per name on first use and storeDbPoolConnection hands
 * entries back to that pool. configure must run before either lookup, or both give null. The
 * manager's own lock guards the maps, and the wait for a pooled entry happens outside it.
 */
package com.jalrolix.library.database;

import com.jalrolix.library.xmlconfig.XmlConfigException;
import com.jalrolix.library.xmlconfig.XmlConfigLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DbOracleConnectionManager implements DbConnectionManager {

    private static DbOracleConnectionManager instance = null;
    private DbConfiguration dbOracleConfiguration;
    private Map<String, DbConfigObject> mapDatabaseConfig;
    /**
     * Keyed by the same user name as mapDatabaseConfig; storeDbPoolConnection finds a pool through
     * the user name in the entry's settings object.
     */
    private Map<String, DbOracleConnectionPool> mapPool = new HashMap<String, DbOracleConnectionPool>();

    public static synchronized DbOracleConnectionManager getInstance() {
        if (instance == null) {
            instance = new DbOracleConnectionManager();
        }
        return instance;
    }

    private DbOracleConnectionManager() {
        super();
        return;
    }

    @Override
    public synchronized void configure(String configurationPath) throws DbException {
        FileInputStream fis = null;
        try {
            File f = new File(configurationPath);
            fis = new FileInputStream(f);
            XmlConfigLoader loader = new XmlConfigLoader();
            // The loaded object is cast to DbConfiguration, so the XML must describe that type.
            dbOracleConfiguration = (DbConfiguration) loader.load(fis);
            // Both maps are replaced on each call, so entries taken from earlier pools can no
            // longer be stored back: storeDbPoolConnection then returns false.
            mapDatabaseConfig = new HashMap<String, DbConfigObject>();
            mapPool = new HashMap<String, DbOracleConnectionPool>();
            if (dbOracleConfiguration != null && dbOracleConfiguration.getListDatabase() != null) {
                for (DbConfigObject obj : dbOracleConfiguration.getListDatabase()) {
                    // Entries are keyed by user name; two entries with the same user name keep
                    // only the later one.
                    mapDatabaseConfig.put(obj.getUserName(), obj);
                }
            }
        } catch (FileNotFoundException ex) {
            throw new DbException("File config not found", ex, DbException.DB_UNKNOW_ERROR);
        } catch (IOException ex) {
            throw new DbException("Have error in load file config", ex, DbException.DB_UNKNOW_ERROR);
        } catch (XmlConfigException ex) {
            throw new DbException("Have error of casting xml config to"
                    + " Object", ex, DbException.DB_UNKNOW_ERROR);
        } finally {
            // Closing in finally runs on success and failure alike; a close error replaces any
            // exception thrown above.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
                throw new DbException("Have error in closing input stream",
                        ex, DbException.DB_UNKNOW_ERROR);
            }
        }
        return;
    }

    @Override
    public DbConnection getDbConnection(String tnsName) {
        // Each call returns a new unopened object; the caller opens it through getConnection or
        // openConnection.
        if (mapDatabaseConfig != null && mapDatabaseConfig.containsKey(tnsName)) {
            DbOracleConnection oracleConnection = new DbOracleConnection();
            oracleConnection.setDbConfigObject(mapDatabaseConfig.get(tnsName));
            return oracleConnection;
        } else {
            return null;
        }
    }

    /**
     * One pool per configured name, created and started as a daemon thread on its first request.
     * An unknown name gives null.
     */
    @Override
    public DbConnection getDbPoolConnection(String tnsName) {
        DbOracleConnectionPool pool;
        synchronized (this) {
            if (mapDatabaseConfig == null || !mapDatabaseConfig.containsKey(tnsName)) {
                return null;
            }
            pool = mapPool.get(tnsName);
            if (pool == null) {
                pool = new DbOracleConnectionPool(mapDatabaseConfig.get(tnsName));
                pool.setDaemon(true);
                pool.start();
                mapPool.put(tnsName, pool);
            }
        }
        // Outside the lock: the pool waits here until an entry is stored back.
        return pool.getConnection();
    }

    /**
     * Releases a connection taken with getDbPoolConnection to its pool; false if it is not one in
     * use or its pool is gone.
     */
    @Override
    public synchronized boolean storeDbPoolConnection(DbConnection dbConnection) {
        // Only pool entries that have settings qualify, so a plain DbOracleConnection from
        // getDbConnection gives false.
        if (!(dbConnection instanceof DbOraclePoolConnection) || dbConnection.getDbConfigObject() == null) {
            return false;
        }
        DbOraclePoolConnection poolConnection = (DbOraclePoolConnection) dbConnection;
        DbOracleConnectionPool pool = mapPool.get(dbConnection.getDbConfigObject().getUserName());
        if (pool == null || !poolConnection.isInUse()) {
            return false;
        }
        pool.releaseConnection(poolConnection);
        poolConnection.setInUse(false);
        return true;
    }
}
