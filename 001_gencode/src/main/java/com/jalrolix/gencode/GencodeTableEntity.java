package com.jalrolix.gencode;

import com.jalrolix.library.core.dao.CommonDataBaseDao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GencodeTableEntity {

    /**
     * The primary-key column names of the table, or null if the database can't be read.
     */
    public static List<String> getListPrivaryKey(String tableName) {
        try (Connection connection = CommonDataBaseDao.getConnection()) {
            if (connection == null) {
                return null;
            }
            List<String> result = new ArrayList<>();
            try (ResultSet rs = connection.getMetaData().getPrimaryKeys(null, connection.getSchema(), tableName)) {
                while (rs.next()) {
                    result.add(rs.getString("COLUMN_NAME"));
                }
            }
            return result;
        } catch (SQLException ex) {
            System.out.println(ex);
            return null;
        }
    }
}
