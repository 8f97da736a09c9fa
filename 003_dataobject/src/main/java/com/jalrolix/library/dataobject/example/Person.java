/*
 * Describes one mapped row to the mapping layer through getFieldNames plus fixed table, schema,
 * class name and read-only answers, with plain accessors for its three values.
 */
package com.jalrolix.library.dataobject.example;

import com.jalrolix.library.dataobject.BasicObject;

/**
 * A mapped object of the example: one row of SCOTT.PERSON, its id from the sequence PERSON_SEQ.
 */
public class Person extends BasicObject {

    private Long id;
    private String name;
    private Integer age;

    @Override
    public String[][] getFieldNames() {
        // Each row has six entries: column, property, type name, two flags written exactly as TRUE
        // or FALSE, and a sequence name or null; the ID row sets both flags and names PERSON_SEQ.
        return new String[][]{
            {"ID", "id", "LONG", "TRUE", "TRUE", "PERSON_SEQ"},
            {"NAME", "name", "STRING", "FALSE", "FALSE", null},
            {"AGE", "age", "INTEGER", "FALSE", "FALSE", null}};
    }

    @Override
    public String getClassName() {
        return Person.class.getName();
    }

    @Override
    public String getTableName() {
        return "PERSON";
    }

    @Override
    public String getSchemaName() {
        // Together with getTableName this gives SCOTT.PERSON, the name the example queries.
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

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "Person[id=" + id + ", name=" + name + ", age=" + age + "]";
    }
}
