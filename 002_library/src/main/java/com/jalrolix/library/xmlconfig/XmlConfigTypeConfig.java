/*
 * Keeps one ordered table of data types and looks a type up by class, by instance or by datatype
 * name. Each lookup returns the first match in table order, or null when nothing matches.
 */
package com.jalrolix.library.xmlconfig;

import com.jalrolix.library.xmlconfig.type.BooleanType;
import com.jalrolix.library.xmlconfig.type.DateType;
import com.jalrolix.library.xmlconfig.type.DoubleType;
import com.jalrolix.library.xmlconfig.type.FloatType;
import com.jalrolix.library.xmlconfig.type.IntegerType;
import com.jalrolix.library.xmlconfig.type.ListType;
import com.jalrolix.library.xmlconfig.type.LongType;
import com.jalrolix.library.xmlconfig.type.MapType;
import com.jalrolix.library.xmlconfig.type.OtherType;
import com.jalrolix.library.xmlconfig.type.StringType;

/**
 * The known data types. OtherType takes any class, so it stays last.
 */
public class XmlConfigTypeConfig {

    private static final DataType[] types = {new StringType(), new IntegerType(), new LongType(),
        new DoubleType(), new FloatType(), new BooleanType(), new DateType(), new ListType(),
        new MapType(), new OtherType()};

    public static DataType getDataTypeFromClass(Class classType) {
        for (DataType type : types) {
            // The first castable type wins, so a class accepted by several types gets the earliest
            // one in the table.
            if (type.isCastable(classType)) {
                return type;
            }
        }
        return null;
    }

    public static DataType getDataTypeFromInstance(Object value) {
        // A null value passes a null class, and the result then depends on which type's isCastable
        // accepts null.
        return getDataTypeFromClass(value == null ? null : value.getClass());
    }

    /**
     * The type whose name the datatype attribute gives, or null if none has it.
     */
    public static DataType getDataTypeFromName(String dataTypeName) {
        for (DataType type : types) {
            // Names compare exactly and case-sensitively, so "string" and "String" are different
            // names.
            if (type.getDataTypeName().equals(dataTypeName)) {
                return type;
            }
        }
        return null;
    }
}
