/*
 * Contract for a bounded pool: items are borrowed with getPoolItem, optionally with a timeout, and
 * handed back with storePoolItem, while the pool reports its capacity, request and store counts,
 * and last-activity times.
 */
package com.jalrolix.library.pool;

import java.util.Date;

public interface Pool<T> {

    public int getRemainCapacity();

    public int getTotalCapacity();

    public boolean setTotalCapacity(int Capacity) throws InterruptedException, PoolException;

    public PoolItem<T> getPoolItem() throws InterruptedException;

    public PoolItem<T> getPoolItem(long timeout) throws InterruptedException;

    public boolean storePoolItem(PoolItem<T> data);

    public long getRequestCount();

    public long getRequestFailCount();

    public long getRequestSuccessCount();

    public long getStoreCount();

    public Date getLastRequest();

    public Date getLastStore();

    public Date getLastRequestSuccess();
}
