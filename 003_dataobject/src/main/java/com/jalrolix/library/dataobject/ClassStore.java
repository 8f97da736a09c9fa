/*
 * Caches one prepared BasicObject per trimmed class name. On the first request it loads the class,
 * creates an instance with its no-argument constructor, runs prepareProcess and stores the result;
 * later requests return that same instance.
 */
package com.jalrolix.library.dataobject;

import java.util.HashMap;
import java.util.Map;

public class ClassStore {

    private static Map<String, BasicObject> mapClassBO = null;

    protected ClassStore() {
    }

    public static BasicObject getClassObject(String className) throws DataObjectException {
        BasicObject retunrValue = null;
        if (className == null || className.trim().length() == 0) {
            throw new DataObjectException("Invalid Class Name", DataObjectException.ERR_TYPE);
        }
        if (mapClassBO == null) {
            mapClassBO = new HashMap<String, BasicObject>();
        }
        if (mapClassBO.containsKey(className.trim())) {
            return mapClassBO.get(className.trim());
        }
        try {
            // Any failure here, such as an unknown class, a class that is not a BasicObject or an
            // error from prepareProcess, becomes ERR_TYPE and caches nothing, so the next call
            // tries again.
            retunrValue = (BasicObject) Class.forName(className.trim()).newInstance();
            retunrValue.prepareProcess();
            mapClassBO.put(className.trim(), retunrValue);
        } catch (Exception ex) {
            throw new DataObjectException("Error in create instance of class " + className, DataObjectException.ERR_TYPE);
        }
        return retunrValue;
    }
}
