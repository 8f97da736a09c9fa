/*
 * Mutable description of a database table: its name and schema, the name of the class that rows
 * map to, and two lists of ColumnScalar entries, one for all columns and one for primary-key
 * columns. Both lists start null and are created on the first add call, so a getter returns null
 * when nothing was added to that list. The two add methods are independent, so a column meant to
 * be in both lists must be added through both.
 */
package com.jalrolix.library.database.query;

import java.util.ArrayList;
import java.util.List;

public class TableConfig {

    private String tableName;

    private String schemaName;

    /**
     * Kept as a class name String rather than a Class object.
     */
    private String dataObjectClass;

    private List<ColumnScalar> listScalar;

    private List<ColumnScalar> listPrimaryColumn;

    public TableConfig() {
    }

    public TableConfig(String tableName, String schemaName) {
        this.tableName = tableName;
        this.schemaName = schemaName;
    }

    public void addScalar(ColumnScalar scalar) {
        if (listScalar == null) {
            listScalar = new ArrayList<ColumnScalar>();
        }



        listScalar.add(scalar);
    }

    public void addPrimaryScalar(ColumnScalar scalar) {
        if (listPrimaryColumn == null) {
            listPrimaryColumn = new ArrayList<ColumnScalar>();
        }



        listPrimaryColumn.add(scalar);
    }

    public List<ColumnScalar> getListScalar() {
        return listScalar;
    }

    /**
     * Stores the given reference as is, so later addScalar calls append to the caller's list;
     * passing null makes the next addScalar start a fresh list.
     */
    public void setListScalar(List<ColumnScalar> listScalar) {
        this.listScalar = listScalar;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getDataObjectClass() {
        return dataObjectClass;
    }

    public void setDataObjectClass(String dataObjectClass) {
        this.dataObjectClass = dataObjectClass;
    }

    public List<ColumnScalar> getListPrimaryColumn() {
        return listPrimaryColumn;
    }

    public void setListPrimaryColumn(List<ColumnScalar> primaryColumn) {
        this.listPrimaryColumn = primaryColumn;
    }

}
