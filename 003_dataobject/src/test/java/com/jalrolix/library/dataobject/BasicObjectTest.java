/*
 * Tests how a mapped class's field rows become a cached descriptor: Item's descriptor read through
 * ClassStore, rows that prepareProcess must reject, and reading and writing property values by
 * name. Configured lets a test swap in its own rows by setting a static field before calling
 * prepareProcess.
 */
package com.jalrolix.library.dataobject;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BasicObjectTest {

    /** An Item whose rows the test sets. */
    static class Configured extends Item {
        /**
         * Static so prepareWith can set it before building the object; each call overwrites it.
         */
        static String[][] rows;

        @Override
        public String[][] getFieldNames() {
            return rows;
        }
    }

    private static void prepareWith(String[]... rows) throws DataObjectException {
        Configured.rows = rows;
        new Configured().prepareProcess();
    }

    @Test
    void prepareProcessReadsFieldNames() throws Exception {
        BasicObject descriptor = ClassStore.getClassObject(Item.class.getName());
        // Lookups trim the name and return the same cached descriptor.
        assertSame(descriptor, ClassStore.getClassObject(" " + Item.class.getName() + " "));
        assertEquals(3, descriptor.getDataFields().size());
        DataField id = descriptor.getMapDataNames().get("ID");
        assertTrue(id.isIsPrimaryKey() && id.isIsId());
        assertEquals("ITEM_SEQ", id.getSequenceName());
        assertNull(descriptor.getMapAppNames().get("qty").getSequenceName());
        assertEquals(1, descriptor.getFieldType("qty"));
        assertEquals(3, descriptor.getFieldType("name"));
        // An unknown property gives -1 rather than an error.
        assertEquals(-1, descriptor.getFieldType("missing"));
    }

    @Test
    void invalidRowsFail() {
        // Rejected rows, in order: five entries only, a lowercase flag, a flag of YES, an unknown
        // type BLOB and a blank column name.
        assertThrows(DataObjectException.class, () -> prepareWith(new String[]{"ID", "id", "LONG", "TRUE", "TRUE"}));
        assertThrows(DataObjectException.class, () -> prepareWith(new String[]{"ID", "id", "LONG", "true", "TRUE", null}));
        assertThrows(DataObjectException.class, () -> prepareWith(new String[]{"ID", "id", "LONG", "TRUE", "YES", null}));
        assertThrows(DataObjectException.class, () -> prepareWith(new String[]{"ID", "id", "BLOB", "TRUE", "TRUE", null}));
        assertThrows(DataObjectException.class, () -> prepareWith(new String[]{" ", "id", "LONG", "TRUE", "TRUE", null}));
        assertThrows(DataObjectException.class, () -> ClassStore.getClassObject("no.such.Clazz"));
    }

    @Test
    void propertyValuesByName() throws Exception {
        BasicObject descriptor = ClassStore.getClassObject(Item.class.getName());
        Item item = new Item(5L, "pen", 2);
        assertEquals("pen", descriptor.getPropertyValue("name", item));
        descriptor.setPropertyValue("qty", item, 7);
        assertEquals(Integer.valueOf(7), item.getQty());
        assertThrows(DataObjectException.class, () -> descriptor.getPropertyValue("missing", item));
        // A String for an Integer property fails, as does a null target object.
        assertThrows(DataObjectException.class, () -> descriptor.setPropertyValue("qty", item, "seven"));
        assertThrows(DataObjectException.class, () -> descriptor.setPropertyValue("qty", null, 1));
    }
}
