/*
 * Hands out a fixed set of reusable items under two limits: a pool-wide capacity, enforced by a
 * queue of idle items, and a per-group quota, tracked by one GroupItem per group name. A request
 * first reserves a quota slot in its group, then takes an idle item from the queue and tags it
 * with the group name; storePoolItem puts the item back on the queue and frees the quota slot of
 * the group named on the item. The pool lock guards the queue and group changes, while each
 * GroupItem has its own lock for quota waits. Calls without a group name use a default group
 * created with the full capacity.
 */
package com.jalrolix.library.pool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class SimpleGroupPool<T> implements GroupPool<T> {

    /**
     * Map key of the default group used by the group-less getPoolItem calls; the constructor
     * registers it with a quota equal to the capacity.
     */
    private static final String SIMPLE_DEFAULT_GROUP = "DEFAULT_SIMPLE_GROUP_XYZ123";
    /**
     * Pool-wide capacity; with currentUsed it gives getRemainCapacity, and setTotalCapacity
     * subtracts the queue size from it to find how many items are out.
     */
    private AtomicInteger maxCapacity;
    /**
     * Items handed out and not yet stored back: raised on each successful request, lowered in
     * storePoolItem.
     */
    private AtomicInteger currentUsed = new AtomicInteger(0);
    /**
     * Idle items. Requests poll here and wait on itemReady when it is empty; setTotalCapacity
     * replaces the whole queue, so it is read and swapped under the pool lock.
     */
    private BlockingQueue<SimpleGroupPoolItem<T>> queueRequest;
    /**
     * Group name to quota tracker; a name must be present both when an item is requested and when
     * it is stored back.
     */
    private ConcurrentMap<String, GroupItem> mapGroupItem;
    private AtomicLong requestCount = new AtomicLong(0);
    private AtomicLong requestSuccessCount = new AtomicLong(0);
    private AtomicLong requestFailCount = new AtomicLong(0);
    private AtomicLong storeCount = new AtomicLong(0);
    /**
     * The three timestamps are plain fields set at the start of a call, before any lock is taken,
     * and stay null until the first such call.
     */
    private Date lastRequest;
    private Date lastRequestSuccess;
    private Date lastStore;
    /**
     * Guards the queue, its replacement and group add or remove; itemReady is signaled when an
     * item goes back on the queue or a new queue is installed.
     */
    private final ReentrantLock lock;
    private final Condition itemReady;

    /**
     * Creates every item up front, so the queue starts full with maxCapacity idle items; a
     * capacity below 1 makes the ArrayBlockingQueue constructor throw IllegalArgumentException.
     */
    public SimpleGroupPool(int maxCapacity) {
        this.maxCapacity = new AtomicInteger(maxCapacity);
        lock = new ReentrantLock();
        itemReady = lock.newCondition();
        this.queueRequest = new ArrayBlockingQueue<SimpleGroupPoolItem<T>>(maxCapacity);
        for (int i = 0; i < maxCapacity; i++) {
            queueRequest.add(new SimpleGroupPoolItem<T>());
        }
        this.mapGroupItem = new ConcurrentHashMap<String, GroupItem>();
        GroupItem item = new GroupItem(SIMPLE_DEFAULT_GROUP);
        // A new GroupItem starts with quota 0, so this gives the default group the whole capacity
        // before it is published in the map.
        try {
            item.setMaxCapacity(maxCapacity);
        } catch (InterruptedException ex) {
        }
        this.mapGroupItem.put(SIMPLE_DEFAULT_GROUP, item);
    }

    /**
     * Blocks until both a group quota slot and an idle item are free, then returns the item tagged
     * with groupName. requestCount and lastRequest move before the group check, so a request for
     * an unknown group counts as failed and then throws PoolException UNKNOW_CAUSE.
     */
    @Override
    public PoolItem<T> getPoolItem(String groupName) throws InterruptedException {
        requestCount.incrementAndGet();
        lastRequest = new Date();
        // Final local copy of the lock field, the java.util.concurrent idiom.
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            if (!mapGroupItem.containsKey(groupName)) {
                requestFailCount.incrementAndGet();
                throw new PoolException("Group is not exist", PoolException.UNKNOW_CAUSE);
            }
            GroupItem item = mapGroupItem.get(groupName);
            // The group quota is taken first and the queue second. If the queue wait is
            // interrupted, the quota is handed back below. Both waits give up the pool lock, so
            // storePoolItem can hand items back meanwhile.
            boolean isTaken;
            lock.unlock();
            try {
                isTaken = item.take();
            } finally {
                lock.lock();
            }
            if (!isTaken) {
                requestFailCount.incrementAndGet();
                return null;
            }
            SimpleGroupPoolItem<T> result;
            try {
                // await releases the pool lock so storePoolItem can put an item back and signal;
                // the loop polls again because another waiter may take that item first.
                while ((result = queueRequest.poll()) == null) {
                    itemReady.await();
                }
                // storePoolItem reads this name to decide which group's quota slot to free.
                result.setGroupName(groupName);
                currentUsed.incrementAndGet();
                lastRequestSuccess = new Date();
                requestSuccessCount.incrementAndGet();
            } catch (InterruptedException ex) {
                item.put();
                requestFailCount.incrementAndGet();
                throw ex;
            }
            return result;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same two-step reservation as the blocking version, but every wait gets the full timeout on
     * its own: the pool lock, the group lock, the group wait and the queue wait. With 100 ms each
     * stage may wait up to 100 ms, so the whole call can take several times the value. Returns
     * null on any timeout, after handing back a group slot it had reserved.
     */
    @Override
    public PoolItem<T> getPoolItem(String groupName, long miliseconds) throws InterruptedException {
        requestCount.incrementAndGet();
        lastRequest = new Date();
        final ReentrantLock lock = this.lock;
        if (lock.tryLock(miliseconds, TimeUnit.MILLISECONDS)) {
            try {
                if (!mapGroupItem.containsKey(groupName)) {
                    requestFailCount.incrementAndGet();
                    throw new PoolException("Group is not exist", PoolException.UNKNOW_CAUSE);
                }
                GroupItem item = mapGroupItem.get(groupName);
                // Both the group wait and the queue wait give up the pool lock, so storePoolItem
                // can hand items back meanwhile.
                boolean isTaken;
                lock.unlock();
                try {
                    isTaken = item.poll(miliseconds);
                } finally {
                    lock.lock();
                }
                // false means the group lock or the wait for a free group slot ran out of time; no
                // slot is held, so there is nothing to give back.
                if (isTaken) {
                    SimpleGroupPoolItem<T> result;
                    try {
                        // awaitNanos returns the time left, so the loop ends once the budget is
                        // spent. For example, 50 ms gives 50,000,000 ns; a wake-up after 20 ms
                        // with no item left leaves about 30,000,000 ns for the next wait.
                        long nanos = TimeUnit.MILLISECONDS.toNanos(miliseconds);
                        while ((result = queueRequest.poll()) == null && nanos > 0) {
                            nanos = itemReady.awaitNanos(nanos);
                        }
                    } catch (InterruptedException ex) {
                        item.put();
                        requestFailCount.incrementAndGet();
                        throw ex;
                    }
                    // No idle item arrived in time, so the group slot is given back to keep the
                    // group's count equal to the items it has out.
                    if (result == null) {
                        item.put();
                        requestFailCount.incrementAndGet();
                        return null;
                    }
                    result.setGroupName(groupName);
                    currentUsed.incrementAndGet();
                    lastRequestSuccess = new Date();
                    requestSuccessCount.incrementAndGet();
                    return result;
                } else {
                    requestFailCount.incrementAndGet();
                    return null;
                }
            } finally {
                lock.unlock();
            }
        } else {
            // The pool lock was not obtained in time; nothing was reserved, so only the fail count
            // moves.
            requestFailCount.incrementAndGet();
            return null;
        }
    }

    /**
     * Creates the group, or for an existing name changes its quota through setMaxCapacity, which
     * throws TOO_SMALL_VALUE when lowering below the slots in use. Quotas are not checked against
     * the pool capacity, so their sum may exceed it; requests beyond the capacity then wait on the
     * queue instead of the group.
     */
    @Override
    public void addGroup(String groupName, int groupQuota) throws InterruptedException, PoolException {
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            if (mapGroupItem.containsKey(groupName)) {
                GroupItem item = mapGroupItem.get(groupName);
                item.setMaxCapacity(groupQuota);
            } else {
                GroupItem item = new GroupItem(groupName);
                // The quota is set before the group is put in the map, so readers that skip the
                // pool lock never see the new group with quota 0.
                item.setMaxCapacity(groupQuota);
                mapGroupItem.put(groupName, item);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes a group only while it has no items out, and ignores unknown names. The in-use check
     * matters because storePoolItem refuses items whose group name is missing from the map. The
     * default group is removable too, after which the group-less getPoolItem calls throw.
     */
    @Override
    public void removeGroup(String groupName) throws InterruptedException, PoolException {
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            if (mapGroupItem.containsKey(groupName)) {
                GroupItem item = mapGroupItem.get(groupName);
                if (item.getCurrentUsed() != 0) {
                    throw new PoolException("Group is have in use", PoolException.UNKNOW_CAUSE);
                } else {
                    mapGroupItem.remove(groupName);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns a copy, so later adds or removals do not change the returned list; the default
     * group's key is included.
     */
    @Override
    public List<String> getListGroupName() {
        List<String> list = new ArrayList<String>(this.mapGroupItem.keySet());
        return list;
    }

    /**
     * This and the per-group readers below run without the pool lock and throw PoolException
     * UNKNOW_CAUSE for an unknown name.
     */
    @Override
    public int getGroupQuota(String groupName) throws PoolException {
        if (mapGroupItem.containsKey(groupName)) {
            return mapGroupItem.get(groupName).getMaxCapacity();
        } else {
            throw new PoolException("Group is not exist", PoolException.UNKNOW_CAUSE);
        }
    }

    /**
     * Unlike addGroup, this takes no pool lock and never creates a group; it relies on the group's
     * own lock inside setMaxCapacity, and returns true or throws.
     */
    @Override
    public boolean setGroupQuota(String groupName, int groupQuota) throws InterruptedException, PoolException {
        if (mapGroupItem.containsKey(groupName)) {            
            mapGroupItem.get(groupName).setMaxCapacity(groupQuota);
            return true;
        } else {
            throw new PoolException("Group is not exist", PoolException.UNKNOW_CAUSE);
        }
    }

    @Override
    public int getCurrentGroupUsed(String groupName) {
        if (mapGroupItem.containsKey(groupName)) {
            return mapGroupItem.get(groupName).getCurrentUsed();
        } else {
            throw new PoolException("Group is not exist", PoolException.UNKNOW_CAUSE);
        }
    }

    @Override
    public long getRequestCount(String groupName) {
        if (mapGroupItem.containsKey(groupName)) {
            return mapGroupItem.get(groupName).getRequestCount();
        } else {
            throw new PoolException("Group is not exist", PoolException.UNKNOW_CAUSE);
        }
    }

    @Override
    public long getRequestFailCount(String groupName) {
        if (mapGroupItem.containsKey(groupName)) {
            return mapGroupItem.get(groupName).getRequestFailCount();
        } else {
            throw new PoolException("Group is not exist", PoolException.UNKNOW_CAUSE);
        }
    }

    @Override
    public long getRequestSuccessCount(String groupName) {
        if (mapGroupItem.containsKey(groupName)) {
            return mapGroupItem.get(groupName).getRequestSuccessCount();
        } else {
            throw new PoolException("Group is not exist", PoolException.UNKNOW_CAUSE);
        }
    }

    @Override
    public long getStoreCount(String groupName) {
        if (mapGroupItem.containsKey(groupName)) {
            return mapGroupItem.get(groupName).getStoreCount();
        } else {
            throw new PoolException("Group is not exist", PoolException.UNKNOW_CAUSE);
        }
    }

    @Override
    public Date getLastRequest(String groupName) {
        if (mapGroupItem.containsKey(groupName)) {
            return mapGroupItem.get(groupName).getLastRequest();
        } else {
            throw new PoolException("Group is not exist", PoolException.UNKNOW_CAUSE);
        }
    }

    @Override
    public Date getLastStore(String groupName) {
        if (mapGroupItem.containsKey(groupName)) {
            return mapGroupItem.get(groupName).getLastStore();
        } else {
            throw new PoolException("Group is not exist", PoolException.UNKNOW_CAUSE);
        }
    }

    @Override
    public Date getLastRequestSuccess(String groupName) {
        if (mapGroupItem.containsKey(groupName)) {
            return mapGroupItem.get(groupName).getLastRequestSuccess();
        } else {
            throw new PoolException("Group is not exist", PoolException.UNKNOW_CAUSE);
        }
    }

    /**
     * Capacity minus items out, e.g. capacity 10 with 3 out gives 7; the two counters are read
     * separately, so the result is a snapshot.
     */
    @Override
    public int getRemainCapacity() {
        return maxCapacity.intValue() - currentUsed.intValue();
    }

    @Override
    public int getTotalCapacity() {
        return maxCapacity.intValue();
    }

    /**
     * Resizes by building a new queue instead of changing the old one. Items out are maxCapacity
     * minus the idle count, and the new queue gets enough fresh items that items out plus idle
     * equals the new capacity. The old idle items are dropped, waiters are woken to poll the new
     * queue, and the default group's quota is left unchanged.
     */
    @Override
    public boolean setTotalCapacity(int Capacity) throws InterruptedException, PoolException {
        // Fast path without the lock when the capacity is unchanged.
        if (Capacity == maxCapacity.intValue()) {
            return true;
        } else {
            final ReentrantLock lock = this.lock;
            lock.lockInterruptibly();
            try {
                // Refuses any capacity below the number of items out, e.g. capacity 10 with 4 idle
                // has 6 out, so 5 or less throws TOO_SMALL_VALUE.
                if (maxCapacity.intValue() - queueRequest.size() > Capacity) {
                    throw new PoolException("Capacity is too small, current used is greater than " + Capacity, PoolException.TOO_SMALL_VALUE);
                }
                BlockingQueue<SimpleGroupPoolItem<T>> newQueue = new ArrayBlockingQueue<SimpleGroupPoolItem<T>>(Capacity);
                // Fresh idle items = Capacity + idle - maxCapacity; with capacity 10, 4 idle and a
                // new capacity of 8 that is 8 + 4 - 10 = 2, which leaves room for the 6 items out
                // to come back.
                for (int i = 0; i < Capacity + queueRequest.size() - maxCapacity.intValue(); i++) {
                    newQueue.add(new SimpleGroupPoolItem<T>());
                }
                maxCapacity.compareAndSet(maxCapacity.intValue(), Capacity);
                queueRequest = newQueue;
                itemReady.signalAll();
                return true;
            } catch (PoolException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new PoolException(ex, PoolException.UNKNOW_CAUSE);
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Both group-less requests go through the default group, so they are also limited by its
     * quota.
     */
    @Override
    public PoolItem<T> getPoolItem() throws InterruptedException {
        return getPoolItem(SIMPLE_DEFAULT_GROUP);
    }

    @Override
    public PoolItem<T> getPoolItem(long timeout) throws InterruptedException {
        return getPoolItem(SIMPLE_DEFAULT_GROUP, timeout);
    }

    /**
     * Takes back an item this pool handed out: it is cast to SimpleGroupPoolItem and its group
     * name picks the quota slot to free. Any failure, including a ClassCastException for some
     * other PoolItem, an unknown group or an interrupt while waiting for the lock, is thrown as
     * PoolException UNKNOW_CAUSE.
     */
    @Override
    public boolean storePoolItem(PoolItem<T> data) {
        lastStore = new Date();
        final ReentrantLock lock = this.lock;
        try {
            lock.lockInterruptibly();
        } catch (InterruptedException ex) {
            throw new PoolException(ex, PoolException.UNKNOW_CAUSE);
        }
        try {
            SimpleGroupPoolItem<T> groupItem = (SimpleGroupPoolItem<T>) data;
            // Checked before the queue put, so a store for a removed group leaves the queue and
            // counts unchanged; this PoolException is then wrapped again by the catch below.
            if (!mapGroupItem.containsKey(groupItem.getGroupName())) {
                throw new PoolException("Group is not exist", PoolException.UNKNOW_CAUSE);
            }
            GroupItem group = mapGroupItem.get(groupItem.getGroupName());
            queueRequest.put(groupItem);
            // Wakes one thread waiting for an item in getPoolItem; signal needs the pool lock,
            // which is held here.
            itemReady.signal();
            // Locks are always taken pool first and group second: GroupItem never touches the pool
            // lock, and request paths drop the pool lock before they wait inside take or poll.
            group.put();
            currentUsed.decrementAndGet();
            storeCount.incrementAndGet();
            return true;
        } catch (Exception ex) {
            throw new PoolException(ex, PoolException.UNKNOW_CAUSE);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public long getRequestCount() {
        return requestCount.longValue();
    }

    @Override
    public long getRequestFailCount() {
        return requestFailCount.longValue();
    }

    @Override
    public long getRequestSuccessCount() {
        return requestSuccessCount.longValue();
    }

    @Override
    public long getStoreCount() {
        return storeCount.longValue();
    }

    /**
     * The Date getters return the stored objects themselves, or null if no such call has happened
     * yet.
     */
    @Override
    public Date getLastRequest() {
        return lastRequest;
    }

    @Override
    public Date getLastStore() {
        return lastStore;
    }

    @Override
    public Date getLastRequestSuccess() {
        return lastRequestSuccess;
    }

    /**
     * Per-group quota built on a lock and a condition: currentUsed counts reserved slots and
     * maxCapacity caps them. take, poll and get reserve a slot, while put and the two offers free
     * one and wake a waiter. It holds no pool items itself, only counts and statistics.
     */
    static class GroupItem {

        private AtomicLong requestCount = new AtomicLong(0);
        private AtomicLong requestSuccessCount = new AtomicLong(0);
        private AtomicLong requestFailCount = new AtomicLong(0);
        private AtomicLong storeCount = new AtomicLong(0);
        private Date lastRequest;
        private Date lastRequestSuccess;
        private Date lastStore;
        /**
         * Starts at 0, so a new group admits no request until setMaxCapacity raises it.
         */
        private AtomicInteger maxCapacity = new AtomicInteger(0);
        private AtomicInteger currentUsed = new AtomicInteger(0);
        private String groupName;
        private final ReentrantLock lock;
        private final Condition readyCondition;

        public GroupItem(String groupName) {
            this.groupName = groupName;
            lock = new ReentrantLock();
            readyCondition = lock.newCondition();
        }

        /**
         * Raising always succeeds; lowering is refused with TOO_SMALL_VALUE only when the new
         * quota is below the slots in use, e.g. with 3 in use, 3 is allowed and 2 is not. No
         * waiter is signaled here, so a thread blocked in take rechecks only after the next
         * release.
         */
        public void setMaxCapacity(int capacity) throws InterruptedException, PoolException {
            if (capacity == this.maxCapacity.intValue()) {
                return;
            }
            final ReentrantLock lock = this.lock;
            lock.lockInterruptibly();
            try {
                if (capacity > maxCapacity.intValue()) {
                    maxCapacity.compareAndSet(maxCapacity.intValue(), capacity);
                } else {
                    if (capacity < currentUsed.intValue()) {
                        throw new PoolException("Capacity is too small", PoolException.TOO_SMALL_VALUE);
                    }
                    maxCapacity.compareAndSet(maxCapacity.intValue(), capacity);
                }
            } finally {
                lock.unlock();
            }
        }

        /**
         * Waits without a time limit for a free slot and then reserves it; it returns true or
         * throws InterruptedException, never false.
         */
        public boolean take() throws InterruptedException {
            lastRequest = new Date();
            requestCount.incrementAndGet();
            final ReentrantLock lock = this.lock;
            try {
                lock.lockInterruptibly();
            } catch (InterruptedException ex) {
                requestFailCount.incrementAndGet();
                throw ex;
            }
            try {
                try {
                    while (currentUsed.intValue() >= maxCapacity.intValue()) {
                        readyCondition.await();
                    }
                } catch (InterruptedException ex) {
                    requestFailCount.incrementAndGet();
                    // Passes the signal on, since this thread may have consumed a wake-up meant
                    // for another waiter.
                    readyCondition.signal();
                    throw ex;
                }
                currentUsed.incrementAndGet();
                lastRequestSuccess = new Date();
                requestSuccessCount.incrementAndGet();
                return true;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Waits at most once: when the group is full it awaits up to timeout, then checks a single
         * time, so a wake-up whose slot another thread already took returns false rather than
         * waiting again. The lock wait and the condition wait each get the full timeout.
         */
        public boolean poll(long timeout) throws InterruptedException {
            final boolean result;
            lastRequest = new Date();
            requestCount.incrementAndGet();
            final ReentrantLock lock = this.lock;
            if (lock.tryLock(timeout, TimeUnit.MILLISECONDS)) {
                try {
                    // only wait for a release when the group is already full
                    if (currentUsed.intValue() < maxCapacity.intValue()
                            || readyCondition.await(timeout, TimeUnit.MILLISECONDS)) {
                        // Checked again after the wait, because await can return true after a
                        // signal whose freed slot has already been reserved by another thread.
                        if (currentUsed.intValue() < maxCapacity.intValue()) {
                            currentUsed.incrementAndGet();
                            lastRequestSuccess = new Date();
                            requestSuccessCount.incrementAndGet();
                            return true;
                        } else {
                            requestFailCount.incrementAndGet();
                            return false;
                        }
                    } else {
                        requestFailCount.incrementAndGet();
                        result = false;
                    }
                } catch (InterruptedException ex) {
                    readyCondition.signal();
                    throw ex;
                } finally {
                    lock.unlock();
                }
            } else {
                requestFailCount.incrementAndGet();
                result = false;
            }
            return result;
        }

        /**
         * Non-blocking reserve: returns false at once if the group lock is busy or the group is
         * full.
         */
        public boolean get() {
            lastRequest = new Date();
            requestCount.incrementAndGet();
            final ReentrantLock lock = this.lock;
            if (lock.tryLock()) {
                try {
                    if (currentUsed.intValue() < maxCapacity.intValue()) {
                        currentUsed.incrementAndGet();
                        lastRequestSuccess = new Date();
                        requestSuccessCount.incrementAndGet();
                        return true;
                    } else {
                        requestFailCount.incrementAndGet();
                        return false;
                    }
                } finally {
                    lock.unlock();
                }
            } else {
                requestFailCount.incrementAndGet();
                return false;
            }
        }

        /**
         * Frees a slot only if the lock is free right now; on false nothing was freed and
         * currentUsed is unchanged.
         */
        public boolean offer() {
            lastStore = new Date();
            final ReentrantLock lock = this.lock;
            if (lock.tryLock()) {
                try {
                    currentUsed.decrementAndGet();
                    readyCondition.signal();
                    storeCount.incrementAndGet();
                    return true;
                } finally {
                    lock.unlock();
                }
            } else {
                return false;
            }
        }

        /**
         * Like offer(), but waits up to timeout milliseconds for the lock before giving up.
         */
        public boolean offer(long timeout) throws InterruptedException {
            lastStore = new Date();
            final ReentrantLock lock = this.lock;
            if (lock.tryLock(timeout, TimeUnit.MILLISECONDS)) {
                try {
                    currentUsed.decrementAndGet();
                    readyCondition.signal();
                    storeCount.incrementAndGet();
                    return true;
                } finally {
                    lock.unlock();
                }
            } else {
                return false;
            }
        }

        /**
         * Frees one slot and wakes one waiter; each call should match an earlier take, poll or
         * get, since the count is lowered without a floor at zero.
         */
        public boolean put() throws InterruptedException {
            lastStore = new Date();
            final ReentrantLock lock = this.lock;
            lock.lockInterruptibly();
            try {
                currentUsed.decrementAndGet();
                readyCondition.signal();
                storeCount.incrementAndGet();
                return true;
            } finally {
                lock.unlock();
            }
        }

        /**
         * removeGroup checks this for 0 before removing a group.
         */
        public int getCurrentUsed() {
            return currentUsed.intValue();
        }

        public String getGroupName() {
            return groupName;
        }

        public Date getLastRequest() {
            return lastRequest;
        }

        public Date getLastRequestSuccess() {
            return lastRequestSuccess;
        }

        public Date getLastStore() {
            return lastStore;
        }

        public int getMaxCapacity() {
            return maxCapacity.intValue();
        }

        public long getRequestCount() {
            return requestCount.longValue();
        }

        public long getRequestFailCount() {
            return requestFailCount.longValue();
        }

        public long getRequestSuccessCount() {
            return requestSuccessCount.longValue();
        }

        public long getStoreCount() {
            return storeCount.longValue();
        }
    }
}
