/*
 * Runs the mapping layer on a real ITEM table that is dropped and recreated with its sequence
 * before each test, so ids start at 1 every time. It covers listing, loading by id, update, batch
 * insert from a list or a blocking queue, a failed batch, save, delete, saveOrUpdate and batch
 * update, all on the one registered descriptor and its open connection.
 */
package com.jalrolix.library.dataobject;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DbConnectionTest {

    private DbConnection db;
    private Connection connection;

    @BeforeEach
    void createTable() throws Exception {
        db = ConnectionManager.getDbConnection("localhost", "ORCL", "scott", "tiger", 1521, "THIN");
        connection = db.openConnection();
        // Drop failures are ignored so the first run, with nothing to drop, still works.
        for (String sql : new String[]{"drop table ITEM", "drop sequence ITEM_SEQ"}) {
            try (Statement stmt = connection.createStatement()) {
                stmt.execute(sql);
            } catch (SQLException ex) {
                // not made yet
            }
        }
        try (Statement stmt = connection.createStatement()) {
            // NAME holds at most 10 characters, so the 12-character 'far too long' makes an insert
            // or update fail.
            stmt.execute("create table ITEM (ID number(19) primary key, NAME varchar2(10), QTY number(10))");
            stmt.execute("create sequence ITEM_SEQ");
        }
    }

    /**
     * Ordered by ID so index 0 is the row with the lowest id.
     */
    private List<BasicObject> rows() throws Exception {
        return db.list(connection.createStatement().executeQuery("select * from SCOTT.ITEM order by ID"), Item.class);
    }

    private void insert(Item... items) throws Exception {
        assertTrue(db.batchInsert(db.createBatchInsertStatement(Item.class), Arrays.asList(items), Item.class, 0));
    }

    @Test
    void listAndGetObjectMapRows() throws Exception {
        insert(new Item(null, "pen", 2), new Item(null, "ink", null));
        List<BasicObject> rows = rows();
        assertEquals(2, rows.size());
        Item pen = (Item) rows.get(0);
        // Ids come from the fresh sequence, so pen gets 1 and ink 2.
        assertEquals(Long.valueOf(1), pen.getId());
        assertEquals("pen", pen.getName());
        assertEquals(Integer.valueOf(2), pen.getQty());
        Item ink = (Item) db.getObject(Item.class, 2L);
        assertEquals("ink", ink.getName());
        // A NULL QTY reads back as 0, not null.
        assertEquals(Integer.valueOf(0), ink.getQty());
        // A missing id gives null, but a null id is an error.
        assertNull(db.getObject(Item.class, 99L));
        assertThrows(DataObjectException.class, () -> db.getObject(Item.class, null));
    }

    @Test
    void updateChangesRowAndRejectsNullKey() throws Exception {
        insert(new Item(null, "pen", 2));
        assertTrue(db.update(new Item(1L, "pencil", 3)));
        Item pencil = (Item) db.getObject(Item.class, 1L);
        assertEquals("pencil", pencil.getName());
        assertEquals(Integer.valueOf(3), pencil.getQty());
        // An update that matches no row returns false; a null key throws.
        assertFalse(db.update(new Item(42L, "none", 1)));
        assertThrows(DataObjectException.class, () -> db.update(new Item(null, "pen", 1)));
    }

    @Test
    void batchInsertFromQueueInsertsAllItHeld() throws Exception {
        BlockingQueue<Item> queue = new ArrayBlockingQueue<Item>(10);
        for (int i = 0; i < 5; i++) {
            queue.add(new Item(null, "n" + i, i));
        }
        // With batch size 2 and the flag set, all five queued items are taken and inserted,
        // leaving the queue empty.
        assertTrue(db.batchInsert(db.createBatchInsertStatement(Item.class), queue, Item.class, 2, true));
        assertEquals(5, rows().size());
        assertTrue(queue.isEmpty());
        // This queue interrupts the calling thread after each take, so batchInsert stops after the
        // first item, returns false and leaves one item queued.
        BlockingQueue<Item> interrupting = new ArrayBlockingQueue<Item>(10) {
            @Override
            public Item take() throws InterruptedException {
                Item item = super.take();
                Thread.currentThread().interrupt();
                return item;
            }
        };
        interrupting.add(new Item(null, "x", 1));
        interrupting.add(new Item(null, "y", 2));
        assertFalse(db.batchInsert(db.createBatchInsertStatement(Item.class), interrupting, Item.class, 2, true));
        // Thread.interrupted also clears the flag, so it does not leak into later tests.
        assertTrue(Thread.interrupted());
        assertEquals(6, rows().size());
        assertEquals(1, interrupting.size());
    }

    @Test
    void failedBatchRollsBackAndReturnsFalse() throws Exception {
        connection.setAutoCommit(false);
        List<Item> items = Arrays.asList(new Item(null, "a", 1), new Item(null, "b", 2), new Item(null, "far too long", 3));
        // With batch size 2, a and b go in the first batch and the third name is too long for the
        // second, so the call returns false while the first two rows stay visible on this
        // connection.
        assertFalse(db.batchInsert(db.createBatchInsertStatement(Item.class), items, Item.class, 2));
        assertEquals(2, rows().size());
        // Autocommit is restored because the connection is shared with the other tests.
        connection.setAutoCommit(true);
    }

    @Test
    void saveDeleteAndSaveOrUpdate() throws Exception {
        db.save(new Item(null, "pen", 2));
        db.save(new Item(null, "ink", 4));
        assertEquals("ink", ((Item) db.getObject(Item.class, 2L)).getName());
        db.delete(new Item(1L, null, null));
        assertNull(db.getObject(Item.class, 1L));
        db.saveOrUpdate(new Item(2L, "ink2", 5));
        assertEquals("ink2", ((Item) db.getObject(Item.class, 2L)).getName());
        db.saveOrUpdate(new Item(7L, "new", 1));
        // Id 7 matches no row yet still adds one, so there are two rows and the next save gets id
        // 4.
        assertEquals(2, rows().size());
        db.saveOrUpdate(new Item(null, "cap", 6));
        assertEquals("cap", ((Item) db.getObject(Item.class, 4L)).getName());
        assertThrows(DataObjectException.class, () -> db.delete(new Item(null, "pen", 1)));
    }

    @Test
    void batchUpdateUpdatesEveryObject() throws Exception {
        insert(new Item(null, "a", 1), new Item(null, "b", 2));
        assertTrue(db.batchUpdate(Arrays.asList(new Item(1L, "a2", 10), new Item(2L, "b2", 20)), Item.class));
        List<BasicObject> rows = rows();
        assertEquals("a2", ((Item) rows.get(0)).getName());
        assertEquals(Integer.valueOf(20), ((Item) rows.get(1)).getQty());
        // An over-long name makes the batch update return false.
        assertFalse(db.batchUpdate(Arrays.asList(new Item(1L, "far too long", 1)), Item.class));
    }
}
