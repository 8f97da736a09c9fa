/*
 * Checks the registry that hands out database connection descriptors: a real connection that runs
 * SQL and closes, one shared descriptor per normalized set of settings, and rejection of missing
 * settings.
 */
package com.jalrolix.library.dataobject;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import org.junit.jupiter.api.Test;

class ConnectionManagerTest {

    @Test
    void openedConnectionRunsSqlAndCloses() throws Exception {
        DbConnection db = ConnectionManager.getDbConnection("localhost", "ORCL", "scott", "tiger", 1521, "THIN");
        Connection connection = db.openConnection();
        try (ResultSet rs = connection.createStatement().executeQuery("select 1 + 1 from dual")) {
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
        }
        db.closeConnection();
        // Closing through the descriptor closes the JDBC connection too.
        assertTrue(connection.isClosed());
        assertTrue(db.isClosed());
    }

    @Test
    void registryKeepsOneDescriptorPerSettings() throws Exception {
        DbConnection first = ConnectionManager.getDbConnection("h", "S1", "u", "p", 0, "oci");
        // Port 0 becomes 1521 and the driver type is upper-cased, so both calls share one key:
        // OCI_h_1521_S1_u_p.
        assertSame(first, ConnectionManager.getDbConnection("h", "S1", "u", "p", 1521, "OCI"));
        assertEquals("OCI_h_1521_S1_u_p", first.getConnectionKey());
        // createDbConnection builds a fresh descriptor and does not replace the registered one.
        DbConnection created = ConnectionManager.createDbConnection("h", "S1", "u", "p", 0, "OCI");
        assertNotSame(first, created);
        assertSame(first, ConnectionManager.getDbConnection("h", "S1", "u", "p", 0, "OCI"));
        // A different driver type makes a different key.
        assertNotSame(first, ConnectionManager.getDbConnection("h", "S1", "u", "p", 0, "THIN"));
    }

    @Test
    void missingSettingFails() {
        // A null host or SID fails on get, a null user or password on create.
        assertThrows(DataObjectException.class, () -> ConnectionManager.getDbConnection(null, "ORCL", "scott", "tiger", 1521, "THIN"));
        assertThrows(DataObjectException.class, () -> ConnectionManager.getDbConnection("localhost", null, "scott", "tiger", 1521, "THIN"));
        assertThrows(DataObjectException.class, () -> ConnectionManager.createDbConnection("localhost", "ORCL", null, "tiger", 1521, "THIN"));
        assertThrows(DataObjectException.class, () -> ConnectionManager.createDbConnection("localhost", "ORCL", "scott", null, 1521, "THIN"));
    }
}
