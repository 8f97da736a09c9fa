/*
 * Test row class mapped to the ITEM table of schema SCOTT: getFieldNames gives one metadata row
 * per column, each tying a column name to a bean property and a type tag. The other overrides
 * report the class name, table, schema and that the object is writable.
 */
package com.jalrolix.library.dataobject;

/**
 * A caller's mapped class for the tests: one row of SCOTT.ITEM, its id from ITEM_SEQ.
 */
public class Item extends BasicObject {

    /**
     * Wrapper types let each column value be null, which a primitive could not hold.
     */
    private Long id;
    private String name;
    private Integer qty;

    public Item() {
    }

    public Item(Long id, String name, Integer qty) {
        this.id = id;
        this.name = name;
        this.qty = qty;
    }

    @Override
    public String[][] getFieldNames() {
        // The ID row names ITEM_SEQ in its last slot; NAME puts null there and QTY an empty
        // string.
        return new String[][]{
            {"ID", "id", "LONG", "TRUE", "TRUE", "ITEM_SEQ"},
            {"NAME", "name", "STRING", "FALSE", "FALSE", null},
            {"QTY", "qty", "INTEGER", "FALSE", "FALSE", ""}};
    }

    @Override
    public String getClassName() {
        // Taken from the runtime class, so a subclass reports its own name.
        return getClass().getName();
    }

    @Override
    public String getTableName() {
        return "ITEM";
    }

    @Override
    public String getSchemaName() {
        return "SCOTT";
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }
}
