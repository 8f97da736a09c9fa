/*
 * Checks a single pool with a total capacity: taking and storing items, changing the capacity
 * while items are out, request counting, and a request that waits until another thread stores an
 * item.
 */
package com.jalrolix.library.pool;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import org.junit.jupiter.api.Test;

class SimplePoolTest {

    @Test
    void takeStoreAndCapacity() throws Exception {
        SimplePool<String> pool = new SimplePool<String>(3);
        PoolItem<String> first = pool.getPoolItem();
        PoolItem<String> second = pool.getPoolItem(50);
        assertNotNull(first.getCreateTime());
        assertEquals(1, pool.getRemainCapacity());
        assertTrue(pool.storePoolItem(first));
        // Storing an item clears its creation time.
        assertNull(first.getCreateTime());
        assertEquals(2, pool.getRemainCapacity());
        assertEquals(3, pool.getTotalCapacity());
        PoolException ex = assertThrows(PoolException.class, () -> pool.setTotalCapacity(0));
        assertEquals(PoolException.TOO_SMALL_VALUE, ex.getErrorCode());
        assertTrue(pool.setTotalCapacity(5));
        assertEquals(5, pool.getTotalCapacity());
        // Raising the capacity to 5 with one item still out leaves 4.
        assertEquals(4, pool.getRemainCapacity());
        assertTrue(pool.storePoolItem(second));
        assertEquals(5, pool.getRemainCapacity());
        assertEquals(2, pool.getRequestSuccessCount());
    }

    /**
     * Stores the item from a daemon thread after a 100 ms pause, so the caller is already waiting;
     * the daemon flag keeps a stuck thread from holding the JVM open, and an interrupted sleep
     * still stores.
     */
    static void storeLater(Pool<String> pool, PoolItem<String> item) {
        Thread store = new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }
            pool.storePoolItem(item);
        });
        store.setDaemon(true);
        store.start();
    }

    @Test
    void waitingRequestGetsAnItemStoredMeanwhile() throws Exception {
        SimplePool<String> pool = new SimplePool<String>(1);
        PoolItem<String> item = pool.getPoolItem();
        storeLater(pool, item);
        assertSame(item, pool.getPoolItem(5000));
        storeLater(pool, item);
        // The untimed request would block forever if the store were lost, so the timeout bounds
        // it.
        assertSame(item, assertTimeoutPreemptively(Duration.ofSeconds(5), () -> pool.getPoolItem()));
    }
}
