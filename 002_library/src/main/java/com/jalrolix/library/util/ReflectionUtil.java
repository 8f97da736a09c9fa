/*
 * Builds and caches, per class, the list of properties that ClassProperty can read and write. The
 * list holds one field entry for each public field, then one method entry for each public get
 * method with a public set method whose single parameter type equals the getter's return type. The
 * lookup is a static synchronized method, so each class is scanned once until the cache is
 * cleared, and later calls return the same cached list object.
 */
package com.jalrolix.library.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReflectionUtil {

    /**
     * Once the cache holds more than this many classes, it is emptied before the next class is
     * added.
     */
    private static final int maxCache = 5000;
    private static Map<Class, List<ClassProperty>> cacheClassProperties = new HashMap<Class, List<ClassProperty>>();

    public static synchronized List<ClassProperty> getListPropertyFromClass(Class classObj) {
        if (classObj == null) {
            return null;
        }
        // A hit returns the stored list itself, so a caller that changes it changes what later
        // callers get.
        if (cacheClassProperties.containsKey(classObj)) {
            return cacheClassProperties.get(classObj);
        }
        List<ClassProperty> listProperties = new ArrayList<ClassProperty>();
        // getFields returns every public field, inherited and static ones included.
        Field[] fields = classObj.getFields();
        if (fields != null) {
            for (Field field : fields) {
                ClassProperty property = new ClassProperty();
                property.setClassOwner(classObj);
                property.setGetMethod(null);
                property.setIsPublicVar(true);
                property.setPropertyName(field.getName());
                property.setPropertyType(field.getType());
                property.setSetMethod(null);
                property.setField(field);
                listProperties.add(property);
            }
        }
        Method[] methods = classObj.getMethods();
        // a property is a public getter with a matching public setter
        for (Method method : methods) {
            // Only the get prefix counts, so is-style boolean getters are skipped, and the length
            // test excludes a method named just get. getClass passes this test but finds no
            // setClass.
            if (method.getName().length() > 3
                    && method.getName().startsWith("get")) {
                Class returnType = method.getReturnType();
                Method setMethod;
                try {
                    // getMethod throws NoSuchMethodException when no public setter takes exactly
                    // returnType, and the empty catch then skips that getter. For example,
                    // getVarInt returning Integer pairs only with setVarInt(Integer), not with
                    // setVarInt(int).
                    setMethod = classObj.getMethod("set" + method.getName().substring(3), returnType);
                    if (setMethod != null) {
                        ClassProperty property = new ClassProperty();
                        property.setClassOwner(classObj);
                        property.setGetMethod(method);
                        property.setIsPublicVar(false);
                        // The name keeps the getter's capital, so getVarInt gives VarInt, while a
                        // field entry uses the declared name. A public field and a matching
                        // accessor pair therefore both appear.
                        property.setPropertyName(method.getName().substring(3));
                        property.setPropertyType(method.getReturnType());
                        property.setSetMethod(setMethod);
                        listProperties.add(property);
                    }
                } catch (Exception ex) {
                }
            }
        }
        // Over 5000 means 5001 entries. At that point everything is dropped and the new class
        // becomes the only entry, since entries are never evicted one by one.
        if (cacheClassProperties.size() > maxCache) {
            cacheClassProperties.clear();
        }
        cacheClassProperties.put(classObj, listProperties);
        return listProperties;
    }

    /**
     * Uses the runtime class, so a subclass instance gets the subclass's properties, including
     * inherited public members.
     */
    public static List<ClassProperty> getListPropertyFromInstance(Object obj) {
        if (obj == null) {
            return null;
        }
        return getListPropertyFromClass(obj.getClass());
    }
}
