/*
 * Per-column SQL type contract: reads a value from a ResultSet, binds one into a Statement, and
 * reports a load priority.
 */
package com.jalrolix.library.database.query;

import java.sql.ResultSet;
import java.sql.Statement;

public interface ColumnType {

    public String getTypeCode();

    public Object getValue(ResultSet rs, int index);

    public Object getValue(ResultSet rs, String columnName);

    public boolean setValue(Statement s, Object value, int index);

    public int getLoadPriority();
}
