/*
 * Holds one entity's class name, description and method list, each filled through its setter. The
 * tests show className naming the output files, so "Order" gives OrderController.java, and one
 * generated method per listMethod entry.
 */
package com.jalrolix.gencode.entity;

import java.util.List;

/**
 * One entity to generate sources for, read from its XML file by XmlConfigLoader.
 */
public class ObjectEntity {

    private String className;
    private String desc;
    private List<MethodEntity> listMethod;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<MethodEntity> getListMethod() {
        return listMethod;
    }

    public void setListMethod(List<MethodEntity> listMethod) {
        this.listMethod = listMethod;
    }
}
