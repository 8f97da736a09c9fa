package com.jalrolix.library.dataobject;

import java.lang.reflect.Method;

/**
 * One column mapping built by BasicObject.prepareProcess. It holds the column name, property name,
 * type code, key flags, optional sequence name and the reflected accessors.
 */
public class DataField {
    protected String dataFieldName;
    protected String appFieldName;
    /**
     * The code is set from the configured type name in prepareProcess. An unknown type name is
     * rejected there, so no other value is stored.
     */
    protected int fieldType;
    protected boolean isPrimaryKey;
    protected boolean isId;
    /**
     * Null when the config row has no sequence name; otherwise the trimmed name.
     */
    protected String sequenceName;
    /**
     * setMethod and getMethod may each be null when no matching public method was found. Only a
     * setter without a getter is rejected.
     */
    protected Method setMethod;
    protected Method getMethod;
    /**
     * @return the appFieldName
     */
    public String getAppFieldName() {
        return appFieldName;
    }

    /**
     * @param appFieldName the appFieldName to set
     */
    public void setAppFieldName(String appFieldName) {
        this.appFieldName = appFieldName;
    }

    /**
     * @return the dataFieldName
     */
    public String getDataFieldName() {
        return dataFieldName;
    }

    /**
     * @param dataFieldName the dataFieldName to set
     */
    public void setDataFieldName(String dataFieldName) {
        this.dataFieldName = dataFieldName;
    }

    /**
     * @return the fieldType
     */
    public int getFieldType() {
        return fieldType;
    }

    /**
     * @param fieldType the fieldType to set
     */
    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * @return the getMethod
     */
    public Method getGetMethod() {
        return getMethod;
    }

    /**
     * @param getMethod the getMethod to set
     */
    public void setGetMethod(Method getMethod) {
        this.getMethod = getMethod;
    }

    /**
     * @return the isId
     */
    public boolean isIsId() {
        return isId;
    }

    /**
     * @param isId the isId to set
     */
    public void setIsId(boolean isId) {
        this.isId = isId;
    }

    /**
     * @return the isPrimaryKey
     */
    public boolean isIsPrimaryKey() {
        return isPrimaryKey;
    }

    /**
     * @param isPrimaryKey the isPrimaryKey to set
     */
    public void setIsPrimaryKey(boolean isPrimaryKey) {
        this.isPrimaryKey = isPrimaryKey;
    }

    /**
     * @return the sequenceName
     */
    public String getSequenceName() {
        return sequenceName;
    }

    /**
     * @param sequenceName the sequenceName to set
     */
    public void setSequenceName(String sequenceName) {
        this.sequenceName = sequenceName;
    }

    /**
     * @return the setMethod
     */
    public Method getSetMethod() {
        return setMethod;
    }

    /**
     * @param setMethod the setMethod to set
     */
    public void setSetMethod(Method setMethod) {
        this.setMethod = setMethod;
    }


}
