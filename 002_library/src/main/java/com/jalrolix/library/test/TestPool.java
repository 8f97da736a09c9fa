/*
 * Builds a pool of 2000 empty items and takes one without returning it.
 */
package com.jalrolix.library.test;

import com.jalrolix.library.pool.Pool;
import com.jalrolix.library.pool.SimplePool;

public class TestPool {

    public static void main(String[] args) throws Exception {
        Pool<NewTestObject> poolObject = new SimplePool<NewTestObject>(2000);
        // Returns at once, because all 2000 items start in the queue.
        poolObject.getPoolItem();
    }
}
