/*
 * Checks a pool whose items are shared by named groups, each capped by its own quota inside the
 * total capacity, while requests naming no group draw on the capacity alone. It covers quota
 * limits, raising a quota, returning items to their group and a waiting request served from
 * another thread.
 */
package com.jalrolix.library.pool;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import org.junit.jupiter.api.Test;

class SimpleGroupPoolTest {

    @Test
    void groupQuotaLimitsTimedRequests() throws Exception {
        SimpleGroupPool<String> pool = new SimpleGroupPool<String>(4);
        pool.addGroup("g", 1);
        PoolItem<String> item = pool.getPoolItem("g", 50);
        assertNotNull(item);
        // Quota 1 is used up, so the timed request gives up after 50 ms with null and counts one
        // failure.
        assertNull(pool.getPoolItem("g", 50));
        assertEquals(1, pool.getRequestFailCount("g"));
        // Adding an existing group again changes its quota, here from 1 to 2.
        pool.addGroup("g", 2);
        assertEquals(2, pool.getGroupQuota("g"));
        assertNotNull(pool.getPoolItem("g", 50));
        // With both items of g out, cutting its quota to 1 is rejected.
        PoolException ex = assertThrows(PoolException.class, () -> pool.addGroup("g", 1));
        assertEquals(PoolException.TOO_SMALL_VALUE, ex.getErrorCode());
        assertThrows(PoolException.class, () -> pool.getPoolItem("missing"));
    }

    @Test
    void storedItemGoesBackToItsGroup() throws Exception {
        SimpleGroupPool<String> pool = new SimpleGroupPool<String>(4);
        pool.addGroup("a", 2);
        pool.addGroup("b", 2);
        PoolItem<String> fromA = pool.getPoolItem("a");
        PoolItem<String> fromB = pool.getPoolItem("b", 50);
        PoolItem<String> fromDefault = pool.getPoolItem();
        // Three items out of a capacity of four leave one.
        assertEquals(1, pool.getRemainCapacity());
        // A group with an item still out cannot be removed.
        assertThrows(PoolException.class, () -> pool.removeGroup("a"));
        assertTrue(pool.storePoolItem(fromA));
        assertEquals(0, pool.getCurrentGroupUsed("a"));
        assertEquals(1, pool.getCurrentGroupUsed("b"));
        assertEquals(2, pool.getRemainCapacity());
        pool.removeGroup("a");
        assertFalse(pool.getListGroupName().contains("a"));
        assertTrue(pool.storePoolItem(fromB));
        assertTrue(pool.storePoolItem(fromDefault));
        assertEquals(0, pool.getCurrentGroupUsed("b"));
        assertEquals(4, pool.getRemainCapacity());
    }

    @Test
    void waitingRequestGetsAnItemStoredMeanwhile() throws Exception {
        SimpleGroupPool<String> pool = new SimpleGroupPool<String>(1);
        pool.addGroup("g", 1);
        PoolItem<String> fromDefault = pool.getPoolItem();
        SimplePoolTest.storeLater(pool, fromDefault);
        // Capacity 1 means g must wait for the default request's item, stored by the other thread
        // after 100 ms.
        PoolItem<String> fromG = pool.getPoolItem("g", 5000);
        assertSame(fromDefault, fromG);
        SimplePoolTest.storeLater(pool, fromG);
        assertSame(fromG, assertTimeoutPreemptively(Duration.ofSeconds(5), () -> pool.getPoolItem("g")));
    }
}
