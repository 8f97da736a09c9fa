/*
 * Extends the pool contract with named groups, each with a quota on how many items it may have out
 * at once. Items are requested by group name, with or without a timeout in milliseconds, and
 * groups can be added, removed and given new quotas while the pool runs. Per-group statistics
 * mirror the pool-wide counters and timestamps.
 */
package com.jalrolix.library.pool;

import java.util.Date;
import java.util.List;

public interface GroupPool<T> extends Pool<T> {

    public PoolItem<T> getPoolItem(String groupName) throws InterruptedException;

    public PoolItem<T> getPoolItem(String groupName, long timeout) throws InterruptedException;

    public void addGroup(String groupName, int groupQuota) throws InterruptedException, PoolException;

    public void removeGroup(String groupName) throws InterruptedException, PoolException;

    public List<String> getListGroupName();

    public int getGroupQuota(String groupName) throws InterruptedException, PoolException;

    public boolean setGroupQuota(String groupName, int groupQuota) throws InterruptedException, PoolException;

    public int getCurrentGroupUsed(String groupName);

    public long getRequestCount(String groupName);

    public long getRequestFailCount(String groupName);

    public long getRequestSuccessCount(String groupName);

    public long getStoreCount(String groupName);

    public Date getLastRequest(String groupName);

    public Date getLastStore(String groupName);

    public Date getLastRequestSuccess(String groupName);
}
