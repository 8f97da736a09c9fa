/*
 * A bean with one property of each of several value types, a raw list, a string map and an untyped
 * object. Every field has a get and set pair whose parameter type equals the getter's return type.
 * ReflectionUtil.getListPropertyFromClass therefore lists all 11 as method-backed properties, and
 * getClass is skipped because it has no setter.
 */
package com.jalrolix.library.test;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Every field has a wrapper or reference type, so each starts null and can be set back to null.
 */
public class TestXmlConfigObject implements Cloneable {

    private String varString;
    private Integer varInt;
    private Long varLong;
    private Double varDouble;
    private Float varFloat;
    private Boolean varBool;
    private Date varDate;
    private List varList;
    private Map<String, String> varMap;
    private Object varOther;
    private String varStringNull;

    public Boolean getVarBool() {
        return varBool;
    }

    public void setVarBool(Boolean varBool) {
        this.varBool = varBool;
    }

    public Date getVarDate() {
        return varDate;
    }

    public void setVarDate(Date varDate) {
        this.varDate = varDate;
    }

    public Double getVarDouble() {
        return varDouble;
    }

    public void setVarDouble(Double varDouble) {
        this.varDouble = varDouble;
    }

    public Float getVarFloat() {
        return varFloat;
    }

    public void setVarFloat(Float varFloat) {
        this.varFloat = varFloat;
    }

    public Integer getVarInt() {
        return varInt;
    }

    public void setVarInt(Integer varInt) {
        this.varInt = varInt;
    }

    public List getVarList() {
        return varList;
    }

    public void setVarList(List varList) {
        this.varList = varList;
    }

    public Long getVarLong() {
        return varLong;
    }

    public void setVarLong(Long varLong) {
        this.varLong = varLong;
    }

    public Map<String, String> getVarMap() {
        return varMap;
    }

    public void setVarMap(Map<String, String> varMap) {
        this.varMap = varMap;
    }

    public String getVarString() {
        return varString;
    }

    public void setVarString(String varString) {
        this.varString = varString;
    }

    public Object getVarOther() {
        return varOther;
    }

    public void setVarOther(Object varOther) {
        this.varOther = varOther;
    }

    public String getVarStringNull() {
        return varStringNull;
    }

    public void setVarStringNull(String varStringNull) {
        this.varStringNull = varStringNull;
    }

    /**
     * super.clone makes a shallow copy, so the clone shares the same list, map, date and other
     * objects. The class implements Cloneable, which keeps Object.clone from throwing here.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return null;
    }
}
