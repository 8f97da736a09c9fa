package com.jalrolix.library.pool;

import static org.junit.jupiter.api.Assertions.*;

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
        assertNull(first.getCreateTime());
        assertEquals(2, pool.getRemainCapacity());
        assertEquals(3, pool.getTotalCapacity());
        PoolException ex = assertThrows(PoolException.class, () -> pool.setTotalCapacity(0));
        assertEquals(PoolException.TOO_SMALL_VALUE, ex.getErrorCode());
        assertTrue(pool.setTotalCapacity(5));
        assertEquals(5, pool.getTotalCapacity());
        assertEquals(4, pool.getRemainCapacity());
        assertTrue(pool.storePoolItem(second));
        assertEquals(5, pool.getRemainCapacity());
        assertEquals(2, pool.getRequestSuccessCount());
    }
}
