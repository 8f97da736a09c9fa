package com.jalrolix.library.core.dao;

import com.jalrolix.gencode.constant.FunctionCommon;
import com.jalrolix.library.database.DbConnection;
import com.jalrolix.library.database.DbConnectionManager;
import com.jalrolix.library.database.DbConnectionManagerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads table names of the database named by the settings database.config and database.user.
 */
public class CommonDataBaseDao {

    /**
     * A new connection of the configured user, or null if that user isn't configured; a failed
     * connect throws DbException. The caller closes it.
     */
    public static Connection getConnection() {
        DbConnectionManager manager = DbConnectionManagerFactory.getInstance()
                .getConnectionManager(DbConnectionManagerFactory.ORACLE_MANAGER_CODE);
        manager.configure(FunctionCommon.getPropertiesValue("database.config"));
        DbConnection dbConnection = manager.getDbConnection(FunctionCommon.getPropertiesValue("database.user"));
        return dbConnection == null ? null : dbConnection.getConnection();
    }

    /**
     * The names of the tables in the connected user's schema, or null if they can't be read.
     */
    public List<String> getListTableAll() {
        try (Connection connection = getConnection()) {
            if (connection == null) {
                return null;
            }
            List<String> result = new ArrayList<>();
            try (ResultSet rs = connection.getMetaData().getTables(null, connection.getSchema(), "%", new String[]{"TABLE"})) {
                while (rs.next()) {
                    result.add(rs.getString("TABLE_NAME"));
                }
            }
            return result;
        } catch (SQLException ex) {
            System.out.println(ex);
            return null;
        }
    }

    /**
     * Those of listTable that the SQL names as whole words, in any case.
     */
    public List<String> getListTableNameSql(List<String> listTable, StringBuilder sql) {
        List<String> result = new ArrayList<>();
        for (String table : listTable) {
            if (Pattern.compile("\\b" + Pattern.quote(table) + "\\b", Pattern.CASE_INSENSITIVE).matcher(sql).find()) {
                result.add(table);
            }
        }
        return result;
    }
}
