/*
 * Lazily created singleton mapping manager codes to connection managers; only the Oracle manager
 * is registered, under ORACLE_MANAGER_CODE.
 */
package com.jalrolix.library.database;

import java.util.HashMap;
import java.util.Map;

public class DbConnectionManagerFactory {

    public static final String ORACLE_MANAGER_CODE = "ORACLE_MANAGER";
    private final Map<String, DbConnectionManager> mapConnectionManager = new HashMap<String, DbConnectionManager>();
    private static DbConnectionManagerFactory instance = null;

    private DbConnectionManagerFactory() {
        super();
        // The map is filled once here and nothing else adds entries, so any other code gives null
        // from getConnectionManager.
        mapConnectionManager.put(ORACLE_MANAGER_CODE, DbOracleConnectionManager.getInstance());
        return;
    }

    public static synchronized DbConnectionManagerFactory getInstance() {
        if (instance == null) {
            instance = new DbConnectionManagerFactory();
        }
        return instance;
    }

    public DbConnectionManager getConnectionManager(String managerCode) {
        return mapConnectionManager.get(managerCode);
    }
}
