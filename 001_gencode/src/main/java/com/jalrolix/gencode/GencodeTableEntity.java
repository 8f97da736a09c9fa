/*
 * Reads database metadata about one table so that a repository id type can be picked for it. Both
 * methods open their own connection through CommonDataBaseDao and close it when done.
 * getListPrivaryKey gives the key column names, and getPrivaryKeyType takes that list to choose
 * between String and Long.
 */
package com.jalrolix.gencode;

import com.jalrolix.library.core.dao.CommonDataBaseDao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GencodeTableEntity {

    /**
     * JDBC type codes that count as text; a key column of any of these types gives the String id
     * type.
     */
    private static final List<Integer> TEXT_TYPES = Arrays.asList(Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR,
            Types.NCHAR, Types.NVARCHAR, Types.LONGNVARCHAR);

    /**
     * The primary-key column names of the table, or null if the database can't be read.
     */
    public static List<String> getListPrivaryKey(String tableName) {
        try (Connection connection = CommonDataBaseDao.getConnection()) {
            if (connection == null) {
                return null;
            }
            List<String> result = new ArrayList<>();
            // Keys are looked up in the connection's current schema with no catalog filter, and
            // each result row is one key column.
            try (ResultSet rs = connection.getMetaData().getPrimaryKeys(null, connection.getSchema(), tableName)) {
                while (rs.next()) {
                    result.add(rs.getString("COLUMN_NAME"));
                }
            }
            return result;
        } catch (SQLException ex) {
            // The error is printed, and null tells callers the keys are unknown, as opposed to an
            // empty list, which means the table has no key.
            System.out.println(ex);
            return null;
        }
    }

    /**
     * The id type of the table's repository: String when its one primary-key column holds text,
     * else Long.
     */
    public static String getPrivaryKeyType(String tableName, List<String> listPrivaryKey) {
        // Only a single-column key is checked. Composite keys and empty key lists go straight to
        // Long, so [ID, CODE] gives Long even if both columns are text.
        if (listPrivaryKey.size() == 1) {
            try (Connection connection = CommonDataBaseDao.getConnection()) {
                if (connection != null) {
                    try (ResultSet rs = connection.getMetaData().getColumns(null, connection.getSchema(), tableName, listPrivaryKey.get(0))) {
                        // If the column isn't found, or its DATA_TYPE isn't one of TEXT_TYPES (for
                        // example a number column), the method falls through to Long.
                        if (rs.next() && TEXT_TYPES.contains(rs.getInt("DATA_TYPE"))) {
                            return "String";
                        }
                    }
                }
            } catch (SQLException ex) {
                System.out.println(ex);
            }
        }
        return "Long";
    }
}
