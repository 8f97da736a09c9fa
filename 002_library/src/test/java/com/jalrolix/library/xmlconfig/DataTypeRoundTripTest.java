/*
 * Writes values into config document nodes through the data type chosen for them and reads them
 * back, for single values, objects, lists and maps. atomRoundTrip picks the type by class and also
 * checks that the node records the type's name, while complexRoundTrip picks it from the value
 * itself. The last test writes dates on four threads at once and compares the text with a
 * per-thread formatter.
 */
package com.jalrolix.library.xmlconfig;

import static org.junit.jupiter.api.Assertions.*;

import com.jalrolix.library.test.TestXmlConfigObject;
import com.jalrolix.library.xmlconfig.type.DateType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.jupiter.api.Test;

class DataTypeRoundTripTest {

    private static Object atomRoundTrip(Object value, Class classType) throws XmlConfigException {
        DataType type = XmlConfigTypeConfig.getDataTypeFromClass(classType);
        ConfigDocumentNode node = type.toAtomNode("Node", classType, value);
        assertEquals(type.getDataTypeName(), node.getProperty(ConfigDocumentConstant.PROPERTY_DATATYPE));
        return type.toAtomValue(node);
    }

    private static Object complexRoundTrip(Object value, Class classType) throws XmlConfigException {
        DataType type = XmlConfigTypeConfig.getDataTypeFromInstance(value);
        return type.toComplexValue(type.toComplexNode("Node", classType, value));
    }

    @Test
    void atomValuesComeBack() throws Exception {
        Date date = new Date(1600000000000L);
        // One value per simple type, including a negative int, a long past the int range and a
        // date.
        List<Object> values = Arrays.<Object>asList("a b", -15, 9000000000L, 1.0E7, 2.5f, false, date);
        for (Object value : values) {
            assertEquals(value, atomRoundTrip(value, value.getClass()));
            // A null value writes a node that reads back as null.
            assertNull(atomRoundTrip(null, value.getClass()));
        }
        // A string value passed with the Integer type makes the round trip throw.
        assertThrows(XmlConfigException.class, () -> atomRoundTrip("1", Integer.class));
    }

    @Test
    void objectsListsAndMapsComeBack() throws Exception {
        TestXmlConfigObject obj = new TestXmlConfigObject();
        obj.setVarString("s");
        obj.setVarInt(3);
        // The list mixes a string and a Long, so each item must come back with its own type.
        obj.setVarList(new ArrayList<Object>(Arrays.asList("x", 1L)));
        Map<String, String> map = new HashMap<String, String>();
        map.put("k", "v");
        obj.setVarMap(map);
        TestXmlConfigObject back = (TestXmlConfigObject) complexRoundTrip(obj, TestXmlConfigObject.class);
        assertEquals("s", back.getVarString());
        assertEquals(Integer.valueOf(3), back.getVarInt());
        assertEquals(obj.getVarList(), back.getVarList());
        assertEquals(map, back.getVarMap());
        // A field left unset comes back null.
        assertNull(back.getVarStringNull());
        assertEquals(obj.getVarList(), complexRoundTrip(obj.getVarList(), ArrayList.class));
        assertEquals(map, complexRoundTrip(map, HashMap.class));
        assertNull(complexRoundTrip(null, ArrayList.class));
    }

    @Test
    void datesWrittenOnManyThreadsAtOnceKeepTheirText() throws Exception {
        ExecutorService executor = Executors.newFixedThreadPool(4);
        List<Future<Integer>> results = new ArrayList<Future<Integer>>();
        for (int t = 0; t < 4; t++) {
            final long start = t * 1000000000000L;
            results.add(executor.submit(() -> {
                // Each thread builds its own reference formatter, because SimpleDateFormat keeps
                // mutable state and must not be shared across threads.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                int wrong = 0;
                for (int i = 0; i < 2000; i++) {
                    // Thread t starts at t times 10^12 ms and steps 97,000,000 ms per date; for t
                    // = 1 the third date is 1,000,194,000,000 ms.
                    Date date = new Date(start + i * 97000000L);
                    ConfigDocumentAtomNode node = (ConfigDocumentAtomNode) new DateType().toAtomNode("Node", Date.class, date);
                    wrong += format.format(date).equals(node.getStringValue()) ? 0 : 1;
                }
                return wrong;
            }));
        }
        for (Future<Integer> result : results) {
            // Each thread must report zero mismatches; get also rethrows any exception raised in
            // the thread.
            assertEquals(Integer.valueOf(0), result.get());
        }
        executor.shutdown();
    }
}
