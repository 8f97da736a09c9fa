package com.jalrolix.library.example;

import com.jalrolix.library.database.DbConnection;
import com.jalrolix.library.database.DbConnectionManager;
import com.jalrolix.library.database.DbConnectionManagerFactory;

import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Configures the connection manager from a database config XML (the sample by default), takes a
 * pooled connection, runs a statement on it and stores it back.
 */
public class DatabaseExample {

    public static void main(String[] args) throws Exception {
        String configPath = args.length > 0 ? args[0] : "002_library/src/main/resources/databaseConfig.xml";
        DbConnectionManager manager = DbConnectionManagerFactory.getInstance()
                .getConnectionManager(DbConnectionManagerFactory.ORACLE_MANAGER_CODE);
        manager.configure(configPath);
        DbConnection dbConnection = manager.getDbPoolConnection("scott");
        try (Statement stmt = dbConnection.getConnection().createStatement();
                ResultSet rs = stmt.executeQuery("select 'hello from ' || user from dual")) {
            rs.next();
            System.out.println("query returned: " + rs.getString(1));
        }
        System.out.println("stored back: " + manager.storeDbPoolConnection(dbConnection));
    }
}
