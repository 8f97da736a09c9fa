/*
 * Holds the field mapping for one entity class. A subclass supplies rows of field settings and a
 * class name. prepareProcess checks each row, builds a DataField for it and binds the class's
 * public getter and setter found by reflection. It stores the descriptors in a list, in a map
 * keyed by column name and in a map keyed by property name. setPropertyValue, getPropertyValue and
 * getFieldType then look up a descriptor by property name, so prepareProcess must run before them.
 */
package com.jalrolix.library.dataobject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasicObject implements Cloneable {
    /**
     * These collections stay null until prepareProcess creates them, and the lookup methods read
     * mapAppNames without a null check.
     */
    protected List<DataField> dataFields = null;
    protected Map<String, DataField> mapDataNames = null;
    protected Map<String, DataField> mapAppNames = null;

    /**
     * Each row needs exactly six entries: column name, property name, type name (LONG, INTEGER,
     * DOUBLE, STRING or DATE, in any case), primary-key flag, id flag and an optional sequence
     * name.
     */
    public abstract String[][] getFieldNames();

    /**
     * Must be a fully qualified name, because prepareProcess loads it with Class.forName; the
     * property methods also compare it with the entity's own name.
     */
    public abstract String getClassName();

    public abstract String getTableName();

    public abstract String getSchemaName();

    /**
     * @return the dataFields
     */
    public List<DataField> getDataFields() {
        return dataFields;
    }

    /**
     * @return the mapAppNames
     */
    public Map<String, DataField> getMapAppNames() {
        return mapAppNames;
    }

    /**
     * @return the mapDataNames
     */
    public Map<String, DataField> getMapDataNames() {
        return mapDataNames;
    }

    public abstract boolean isReadOnly();

    /**
     * The collections are created only when null, so a second call appends every row to dataFields
     * again, while each map keeps only the latest descriptor per name.
     */
    public void prepareProcess() throws DataObjectException {
        String fieldNames[][];
        fieldNames = getFieldNames();
        if (dataFields == null) {
            dataFields = new ArrayList<DataField>();
        }
        if (mapDataNames == null) {
            mapDataNames = new HashMap<String, DataField>();
        }
        if (mapAppNames == null) {
            mapAppNames = new HashMap<String, DataField>();
        }
        Method allMethods[] = null;
        try {
            // getMethods returns only public methods, inherited ones included, so getters and
            // setters must be public to be bound.
            allMethods = Class.forName(getClassName()).getMethods();
        } catch (ClassNotFoundException ex) {
            throw new DataObjectException("Can't find Class or nethod of class", DataObjectException.ERR_METHOD_NOT_FOUND);
        }
        for (String[] field : fieldNames) {
            String getMethodName;
            String setMethodName;
            boolean isGetMethodFound = false;
            boolean isSetMethodFound = false;
            // A failing row throws after earlier rows were already registered, leaving the
            // collections partly filled.
            if (field.length != 6) {
                throw new DataObjectException("Object of class " + getClassName() + " have invalid config", DataObjectException.ERR_CONFIG);
            }
            if (field[0] == null || field[0].trim().length() == 0) {
                throw new DataObjectException("Object of class " + getClassName() + " have invalid config", DataObjectException.ERR_CONFIG);
            }
            if (field[1] == null || field[1].trim().length() == 0) {
                throw new DataObjectException("Object of class " + getClassName() + " have invalid config", DataObjectException.ERR_CONFIG);
            }
            if (field[2] == null || field[2].trim().length() == 0) {
                throw new DataObjectException("Object of class " + getClassName() + " have invalid config", DataObjectException.ERR_CONFIG);
            }
            // The flags must be exactly TRUE or FALSE after trimming, unlike the type name, which
            // is upper-cased before it is compared.
            if (field[3] == null || !(field[3].trim().equals("TRUE") || field[3].trim().equals("FALSE"))) {
                throw new DataObjectException("Object of class " + getClassName() + " have invalid config", DataObjectException.ERR_CONFIG);
            }
            if (field[4] == null || !(field[4].trim().equals("TRUE") || field[4].trim().equals("FALSE"))) {
                throw new DataObjectException("Object of class " + getClassName() + " have invalid config", DataObjectException.ERR_CONFIG);
            }
            DataField dataField = new DataField();
            dataField.setDataFieldName(field[0].trim());
            dataField.setAppFieldName(field[1].trim());
            // field type codes: 0 long, 1 integer, 2 double, 3 string, 4 date
            if (field[2].trim().toUpperCase().equals("LONG")) {
                dataField.setFieldType(0);
            } else if (field[2].trim().toUpperCase().equals("INTEGER")) {
                dataField.setFieldType(1);
            } else if (field[2].trim().toUpperCase().equals("DATE")) {
                dataField.setFieldType(4);
            } else if (field[2].trim().toUpperCase().equals("STRING")) {
                dataField.setFieldType(3);
            } else if (field[2].trim().toUpperCase().equals("DOUBLE")) {
                dataField.setFieldType(2);
            } else {
                throw new DataObjectException("Invalid field Type", DataObjectException.ERR_TYPE);
            }
            if (field[3].trim().equals("TRUE")) {
                dataField.setIsPrimaryKey(true);
            } else {
                dataField.setIsPrimaryKey(false);
            }
            if (field[4].trim().equals("TRUE")) {
                dataField.setIsId(true);
            } else {
                dataField.setIsId(false);
            }
            // A null or blank sequence name is stored as null.
            if(field[5] != null && field[5].trim().length() > 0) {
                dataField.setSequenceName(field[5].trim());
            } else {
                dataField.setSequenceName(null);
            }
            // The property name's first letter is upper-cased, so "orderId" gives getOrderId and
            // setOrderId; the earlier blank check keeps substring(0, 1) in range.
            getMethodName = "get" + dataField.getAppFieldName().substring(0, 1).toUpperCase() + dataField.getAppFieldName().substring(1);
            setMethodName = "set" + dataField.getAppFieldName().substring(0, 1).toUpperCase() + dataField.getAppFieldName().substring(1);
            if (allMethods != null) {
                for (int i = 0; i < allMethods.length; i++) {
                    // Methods match by name and parameter count only, so if several overloads
                    // match, the last one in the array is kept.
                    if (allMethods[i].getName().equals(getMethodName) && allMethods[i].getParameterTypes().length == 0) {
                        dataField.setGetMethod(allMethods[i]);
                        isGetMethodFound = true;
                    }
                    if (allMethods[i].getName().equals(setMethodName) && allMethods[i].getParameterTypes().length == 1) {
                        dataField.setSetMethod(allMethods[i]);
                        isSetMethodFound = true;
                    }
                }
                // Only a setter without a getter is rejected; a field with neither method, or with
                // only a getter, is still registered with null method slots.
                if (isSetMethodFound && !isGetMethodFound) {
                    throw new DataObjectException("Can't find method of property " + dataField.getAppFieldName(), DataObjectException.ERR_METHOD_NOT_FOUND);
                }
            }
            // A repeated column or property name replaces the earlier map entry, but both
            // descriptors stay in the list.
            dataFields.add(dataField);
            mapDataNames.put(dataField.getDataFieldName(), dataField);
            mapAppNames.put(dataField.getAppFieldName(), dataField);
        }
    }

    /**
     * This object acts as the mapping, and entity must report the same class name; any error from
     * the reflective call, including a wrong value type or a null setter, becomes ERR_EXECUTE.
     */
    public void setPropertyValue(String appFieldName, BasicObject entity, Object value) throws DataObjectException {
        if (entity != null && entity.getClassName().equals(this.getClassName())) {
            DataField field;
            if (!mapAppNames.containsKey(appFieldName)) {
                throw new DataObjectException("Can't find set method of property " + appFieldName, DataObjectException.ERR_METHOD_NOT_FOUND);
            } else {
                field = mapAppNames.get(appFieldName);
                try {
                    field.getSetMethod().invoke(entity, value);
                } catch (Exception ex) {
                    throw new DataObjectException("Error when invoke set method of property " + appFieldName, DataObjectException.ERR_EXECUTE);
                }
            }
        } else {
            throw new DataObjectException("Invalid entity type", DataObjectException.ERR_TYPE);
        }
    }

    public Object getPropertyValue(String appFieldName, BasicObject entity) throws DataObjectException {
        if (entity != null && entity.getClassName().equals(this.getClassName())) {
            DataField field;
            if (!mapAppNames.containsKey(appFieldName)) {
                throw new DataObjectException("Can't find set method of property " + appFieldName, DataObjectException.ERR_METHOD_NOT_FOUND);
            } else {
                field = mapAppNames.get(appFieldName);
                try {
                    // A primitive getter result comes back boxed, for example a long as a Long.
                    return field.getGetMethod().invoke(entity);
                } catch (Exception ex) {
                    throw new DataObjectException("Error when invoke set method of property " + appFieldName, DataObjectException.ERR_EXECUTE);
                }
            }
        } else {
            throw new DataObjectException("Invalid entity type", DataObjectException.ERR_TYPE);
        }
    }

    /**
     * Returns the type code set in prepareProcess, or -1 for an unknown property name.
     */
    public int getFieldType(String appName) {
        if (mapAppNames.containsKey(appName)) {
            return mapAppNames.get(appName).getFieldType();
        } else {
            return -1;
        }
    }

    @Override
    public Object clone() {
        try {
            // The copy is shallow, so it shares dataFields and both maps with the original.
            return super.clone();
        } // won't happen
        catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
