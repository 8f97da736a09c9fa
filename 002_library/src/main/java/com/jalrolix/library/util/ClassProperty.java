/*
 * Describes one property of a class and reads or writes it on a given object by reflection, either
 * through a public field or through a getter and setter pair, as isPublicVar chooses.
 * ReflectionUtil fills these in: field entries get a field and no methods, and method entries get
 * both methods and no field. Both read and write check that the needed member is set, then turn
 * any reflective failure into UnknownError carrying only the message text.
 */
package com.jalrolix.library.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassProperty {

    private String propertyName;
    /**
     * Only stored. Neither read nor write uses it, so values are passed through without
     * conversion.
     */
    private Class propertyType;
    private Class classOwner;
    /**
     * True selects field, false selects getMethod and setMethod, and the unselected members are
     * not consulted.
     */
    private boolean isPublicVar;
    private Method getMethod;
    private Method setMethod;
    private Field field;

    /**
     * classOwner must be set, but it is not compared with owner's class. An owner of another class
     * makes Field.get or Method.invoke throw, which comes out as UnknownError.
     */
    public Object getPropertyValue(Object owner) throws UnknownError, IllegalArgumentException {
        Object result = null;
        if (classOwner == null || owner == null) {
            throw new IllegalArgumentException("Owner is null or class owner is not defined");
        }
        if (isPublicVar) {
            if (field == null) {
                throw new IllegalArgumentException("field is null");
            }
            try {
                // For a static public field the owner is ignored, so every owner reads the same
                // value.
                result = field.get(owner);
            } catch (Exception ex) {
                throw new UnknownError("Error because " + ex.getMessage());
            }
        } else {
            if (getMethod == null) {
                throw new IllegalArgumentException("Get method is null");
            }
            try {
                result = getMethod.invoke(owner);
            } catch (Exception ex) {
                throw new UnknownError("Error because " + ex.getMessage());
            }
        }
        return result;
    }

    /**
     * value is passed as given. A null for a primitive type, or a value of an unrelated type, is
     * rejected by reflection and comes out as UnknownError.
     */
    public void setPropertyValue(Object owner, Object value) throws UnknownError, IllegalArgumentException {
        if (classOwner == null || owner == null) {
            throw new IllegalArgumentException("Owner is null or class owner is not defined");
        }
        if (isPublicVar) {
            if (field == null) {
                throw new IllegalArgumentException("Field is null");
            }
            try {
                // A public final field cannot be set this way, and the resulting access failure
                // also becomes UnknownError.
                field.set(owner, value);
            } catch (Exception ex) {
                throw new UnknownError("Error because " + ex.getMessage());
            }
        } else {
            if (setMethod == null) {
                throw new IllegalArgumentException("Set method is null");
            }
            try {
                setMethod.invoke(owner, value);
            } catch (Exception ex) {
                throw new UnknownError("Error because " + ex.getMessage());
            }
        }
    }

    public Method getGetMethod() {
        return getMethod;
    }

    public void setGetMethod(Method getMethod) {
        this.getMethod = getMethod;
    }

    public boolean isIsPublicVar() {
        return isPublicVar;
    }

    public void setIsPublicVar(boolean isPublicVar) {
        this.isPublicVar = isPublicVar;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public Class getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(Class propertyType) {
        this.propertyType = propertyType;
    }

    public Method getSetMethod() {
        return setMethod;
    }

    public void setSetMethod(Method setMethod) {
        this.setMethod = setMethod;
    }

    public Class getClassOwner() {
        return classOwner;
    }

    public void setClassOwner(Class classOwner) {
        this.classOwner = classOwner;
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

}
