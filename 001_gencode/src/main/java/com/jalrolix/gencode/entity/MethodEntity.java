package com.jalrolix.gencode.entity;

/**
 * One method of an ObjectEntity. type is post, put, delete, get or none; value is the URL, with
 * {name} path parts; count 1 gives one ResultSelectEntity, any other a list.
 */
public class MethodEntity {

    private String name;
    private String desc;
    private String type;
    private String value;
    private Integer count;
    private String sql;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }
}
