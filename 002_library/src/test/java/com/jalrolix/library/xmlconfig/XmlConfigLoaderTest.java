/*
 * Loads config objects from XML, where each element names a property and its datatype and class
 * attributes say how to build the value. load feeds a string to the loader as UTF-8, and object
 * wraps a body in a root element for TestXmlConfigObject, so each test writes only the properties
 * it needs. The tests cover the sample database file, every supported type and inputs that must
 * fail.
 */
package com.jalrolix.library.xmlconfig;

import static org.junit.jupiter.api.Assertions.*;

import com.jalrolix.library.database.DbConfigObject;
import com.jalrolix.library.database.DbConfiguration;
import com.jalrolix.library.test.NewTestObject;
import com.jalrolix.library.test.TestXmlConfigObject;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class XmlConfigLoaderTest {

    /**
     * Attributes shared by every String element below.
     */
    private static final String S = "datatype=\"java.lang.String\" class=\"java.lang.String\"";

    static Object load(String xml) throws Exception {
        return new XmlConfigLoader().load(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    static String object(String body) {
        return "<TestXmlConfigObject datatype=\"Other\" class=\"com.jalrolix.library.test.TestXmlConfigObject\">" + body + "</TestXmlConfigObject>";
    }

    @Test
    void loadsSampleDatabaseConfig() throws Exception {
        // Read from the classpath, unlike the manager test, which opens the same file by path.
        try (InputStream is = getClass().getResourceAsStream("/databaseConfig.xml")) {
            DbConfiguration config = (DbConfiguration) new XmlConfigLoader().load(is);
            assertEquals(1, config.getListDatabase().size());
            DbConfigObject db = config.getListDatabase().get(0);
            assertEquals("jdbc:oracle:thin:@localhost:1521:ORCL", db.getConnectionString());
            assertEquals("scott", db.getUserName());
            assertEquals("tiger", db.getPassword());
            // The reconnect delay is read as a long.
            assertEquals(1000L, db.getReconnectDelay());
            assertEquals(3, db.getTimeRetryConnect());
            assertEquals(3, db.getMaxConnection());
        }
    }

    @Test
    void loadsEveryType() throws Exception {
        // Shows trimming of ' text ' and ' True ', exponent numbers (1e3 gives 1000.0), the
        // default day/month/year date layout, a per-item format attribute, CDATA kept as raw text,
        // map entries as MapItem with Key and Value, a nested object, and null="true" winning over
        // element text.
        TestXmlConfigObject obj = (TestXmlConfigObject) load(object(
                "<VarString " + S + "> text </VarString>"
                + "<VarInt datatype=\"java.lang.Integer\" class=\"java.lang.Integer\">-15</VarInt>"
                + "<VarLong datatype=\"java.lang.Long\" class=\"java.lang.Long\">9000000000</VarLong>"
                + "<VarDouble datatype=\"java.lang.Double\" class=\"java.lang.Double\">1e3</VarDouble>"
                + "<VarFloat datatype=\"java.lang.Float\" class=\"java.lang.Float\">2.5</VarFloat>"
                + "<VarBool datatype=\"java.lang.Boolean\" class=\"java.lang.Boolean\"> True </VarBool>"
                + "<VarDate datatype=\"java.util.Date\" class=\"java.util.Date\">02/03/2020 10:20:30</VarDate>"
                + "<VarList datatype=\"java.util.List\" class=\"java.util.LinkedList\">"
                + "<ListItem datatype=\"java.util.Date\" class=\"java.util.Date\" format=\"yyyy-MM-dd\">2021-12-31</ListItem>"
                + "<ListItem " + S + "><![CDATA[<b>]]></ListItem></VarList>"
                + "<VarMap datatype=\"java.util.Map\" class=\"java.util.HashMap\">"
                + "<MapItem datatype=\"Other\" class=\"com.jalrolix.library.xmlconfig.bo.MapItemBo\">"
                + "<Key " + S + ">k</Key><Value " + S + ">v</Value></MapItem></VarMap>"
                + "<VarOther datatype=\"Other\" class=\"com.jalrolix.library.test.NewTestObject\"><Haha " + S + ">x</Haha></VarOther>"
                + "<VarStringNull " + S + " null=\"true\">ignored</VarStringNull>"));
        assertEquals("text", obj.getVarString());
        assertEquals(Integer.valueOf(-15), obj.getVarInt());
        assertEquals(Long.valueOf(9000000000L), obj.getVarLong());
        assertEquals(Double.valueOf(1000), obj.getVarDouble());
        assertEquals(Float.valueOf(2.5f), obj.getVarFloat());
        assertEquals(Boolean.TRUE, obj.getVarBool());
        // 02/03/2020 is read day first, so it equals 2 March 2020.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-03-02 10:20:30"), obj.getVarDate());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2021-12-31"), obj.getVarList().get(0));
        assertEquals("<b>", obj.getVarList().get(1));
        Map<String, String> map = new HashMap<String, String>();
        map.put("k", "v");
        assertEquals(map, obj.getVarMap());
        assertEquals("x", ((NewTestObject) obj.getVarOther()).getHaha());
        assertNull(obj.getVarStringNull());
    }

    @Test
    void badValuesFail() {
        // Each input fails a different check: a non-numeric int, a boolean other than true or
        // false, an unknown class, a property the object lacks, an unknown datatype name, a List
        // whose class is a HashSet, and XML that never closes.
        assertThrows(XmlConfigException.class, () -> load(object("<VarInt datatype=\"java.lang.Integer\" class=\"java.lang.Integer\">abc</VarInt>")));
        assertThrows(XmlConfigException.class, () -> load(object("<VarBool datatype=\"java.lang.Boolean\" class=\"java.lang.Boolean\">yes</VarBool>")));
        assertThrows(XmlConfigException.class, () -> load(object("<VarOther datatype=\"Other\" class=\"no.such.Clazz\"/>")));
        assertThrows(XmlConfigException.class, () -> load(object("<NoSuchProperty " + S + ">a</NoSuchProperty>")));
        assertThrows(XmlConfigException.class, () -> load(object("<VarString datatype=\"java.lang.Char\" class=\"java.lang.Char\">a</VarString>")));
        // Without the object wrapper, the list itself is the root element.
        assertThrows(XmlConfigException.class, () -> load("<VarList datatype=\"java.util.List\" class=\"java.util.HashSet\"/>"));
        assertThrows(XmlConfigException.class, () -> load("<unclosed>"));
    }
}
