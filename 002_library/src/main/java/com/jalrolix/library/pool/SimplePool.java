/*
 * Keeps a fixed number of reusable items in a bounded queue of free items, and hands them out and
 * takes them back under one lock with one condition. It also counts requests, successes, failures
 * and stores, and records the time of the latest request, success and store. getPoolItem polls the
 * queue and waits on itemReady while it is empty. storePoolItem offers the item back and signals
 * one waiter. currentUsed counts items that are out of the queue, and setTotalCapacity swaps in a
 * new queue sized for the new capacity.
 */
package com.jalrolix.library.pool;

import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class SimplePool<T> implements Pool<T> {

    private AtomicInteger maxCapacity;
    /**
     * Rises on each successful get and falls only when storePoolItem's offer succeeds, so
     * getRemainCapacity is maxCapacity minus this.
     */
    private AtomicInteger currentUsed = new AtomicInteger(0);
    /**
     * Holds only the free items. setTotalCapacity replaces this field rather than resizing the
     * queue, so every method reads it afresh under the lock.
     */
    private BlockingQueue<SimplePoolItem<T>> queueRequest;
    private AtomicLong requestCount = new AtomicLong(0),
            requestSuccessCount = new AtomicLong(0),
            requestFailCount = new AtomicLong(0), storeCount = new AtomicLong(0);
    private Date lastRequest, lastRequestSuccess, lastStore;
    /**
     * Guards gets, stores and resizing alike. itemReady is signalled whenever an item is queued or
     * the queue is replaced.
     */
    private final ReentrantLock lock;
    private final Condition itemReady;

    public SimplePool(int maxCapacity) {
        this.maxCapacity = new AtomicInteger(maxCapacity);
        this.currentUsed = new AtomicInteger(0);
        this.lock = new ReentrantLock();
        this.itemReady = lock.newCondition();
        // ArrayBlockingQueue rejects a capacity below 1 with IllegalArgumentException, so a pool
        // of zero or fewer items cannot be built.
        queueRequest = new ArrayBlockingQueue<SimplePoolItem<T>>(maxCapacity);
        // Pre-filling with empty items lets the first maxCapacity gets return without waiting. The
        // items carry no data until a caller sets it.
        for (int i = 0; i < maxCapacity; i++) {
            queueRequest.add(new SimplePoolItem<T>());
        }
    }

    public int getRemainCapacity() {
        return maxCapacity.intValue() - currentUsed.intValue();
    }

    public int getTotalCapacity() {
        return maxCapacity.intValue();
    }

    public boolean setTotalCapacity(int capacity) throws InterruptedException, PoolException {
        // An unchanged capacity returns true without taking the lock or touching the queue.
        if (capacity == maxCapacity.intValue()) {
            return true;
        }
        final ReentrantLock localLock = this.lock;
        localLock.lockInterruptibly();
        try {
            // maxCapacity minus the free count is the number in use. For example, with 10 total
            // and 4 free, 6 are out, so asking for 5 throws TOO_SMALL_VALUE.
            if (maxCapacity.intValue() - queueRequest.size() > capacity) {
                throw new PoolException("Capacity is too small, current used is greater than " + capacity, PoolException.TOO_SMALL_VALUE);
            }
            BlockingQueue<SimplePoolItem<T>> newQueue = new ArrayBlockingQueue<SimplePoolItem<T>>(capacity);
            // The new queue gets the new capacity minus the items in use. With 10 total, 4 free
            // and a target of 8, it gets 8 + 4 - 10 = 2 items, leaving room for the 6 outstanding
            // ones to return.
            for (int i = 0; i < capacity + queueRequest.size() - this.maxCapacity.intValue(); i++) {
                newQueue.add(new SimplePoolItem<T>());
            }
            this.maxCapacity.compareAndSet(this.maxCapacity.intValue(), capacity);
            this.queueRequest = newQueue;
            // Threads waiting on the empty old queue wake and poll the new one, because their loop
            // rereads queueRequest.
            itemReady.signalAll();
            return true;
        } catch (PoolException ex) {
            throw ex;
        } catch (Exception ex) {
            // For example, capacity 0 with nothing in use passes the check above, but
            // ArrayBlockingQueue rejects it, and that failure arrives here wrapped as
            // UNKNOW_CAUSE.
            throw new PoolException(ex, PoolException.UNKNOW_CAUSE);
        } finally {
            localLock.unlock();
        }
    }

    public PoolItem<T> getPoolItem() throws InterruptedException {
        requestCount.incrementAndGet();
        lastRequest = new Date();
        final ReentrantLock localLock = this.lock;
        // Waits on itemReady, which gives up the lock until storePoolItem queues an item. An
        // interrupt is counted as a failed request.
        localLock.lockInterruptibly();
        try {
            SimplePoolItem<T> result;
            while ((result = queueRequest.poll()) == null) {
                itemReady.await();
            }
            // The create time marks the handout, and storePoolItem clears it again.
            result.setCreateTime(new Date());
            currentUsed.incrementAndGet();
            requestSuccessCount.incrementAndGet();
            lastRequestSuccess = new Date();
            return result;
        } catch (InterruptedException ex) {
            requestFailCount.incrementAndGet();
            throw ex;
        } catch (PoolException ex) {
            requestFailCount.incrementAndGet();
            throw ex;
        } catch (Exception ex) {
            requestFailCount.incrementAndGet();
            throw new PoolException(ex, PoolException.UNKNOW_CAUSE);
        } finally {
            localLock.unlock();
        }
    }

    public PoolItem<T> getPoolItem(long miliseconds) throws InterruptedException {
        requestCount.incrementAndGet();
        lastRequest = new Date();
        final ReentrantLock localLock = this.lock;
        // The same timeout applies first to the lock and then to the poll, so the total wait can
        // reach about twice miliseconds. If the lock is not acquired, this returns null and a
        // failure is counted.
        if (localLock.tryLock(miliseconds, TimeUnit.MILLISECONDS)) {
            try {
                // The wait gives up the lock, so an item stored meanwhile is taken. On timeout
                // result stays null. The next line then throws, which is counted as a failure and
                // wrapped with UNKNOW_CAUSE.
                SimplePoolItem<T> result;
                long nanos = TimeUnit.MILLISECONDS.toNanos(miliseconds);
                while ((result = queueRequest.poll()) == null && nanos > 0) {
                    nanos = itemReady.awaitNanos(nanos);
                }
                result.setCreateTime(new Date());
                currentUsed.incrementAndGet();
                requestSuccessCount.incrementAndGet();
                lastRequestSuccess = new Date();
                return result;
            } catch (InterruptedException ex) {
                requestFailCount.incrementAndGet();
                throw ex;
            } catch (PoolException ex) {
                requestFailCount.incrementAndGet();
                throw ex;
            } catch (Exception ex) {
                requestFailCount.incrementAndGet();
                throw new PoolException(ex, PoolException.UNKNOW_CAUSE);
            } finally {
                localLock.unlock();
            }
        } else {
            requestFailCount.incrementAndGet();
            return null;
        }
    }

    /**
     * An item that is not a SimplePoolItem fails the cast inside the try and comes out as a
     * PoolException with UNKNOW_CAUSE. When offer finds the queue full, false is returned and
     * currentUsed stays unchanged.
     */
    public boolean storePoolItem(PoolItem<T> item) {
        storeCount.incrementAndGet();
        lastStore = new Date();

        final ReentrantLock localLock = this.lock;
        boolean isLock = false;
        boolean interrupted = false;
        // keep retrying until the lock is acquired; an interrupt is kept for the caller
        while (!isLock) {
            try {
                // Each attempt waits at most 100 microseconds, so the loop keeps trying until the
                // lock is free.
                isLock = localLock.tryLock(100, TimeUnit.MICROSECONDS);
            } catch (InterruptedException ex) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        try {
            ((SimplePoolItem<T>) item).setLastUsed(new Date());
            ((SimplePoolItem<T>) item).setCreateTime(null);
            boolean stored = queueRequest.offer((SimplePoolItem<T>) item);
            if (stored) {
                currentUsed.decrementAndGet();
                // One item was added, so one waiter is woken.
                itemReady.signal();
            }
            return stored;
        } catch (Exception ex) {
            throw new PoolException(ex, PoolException.UNKNOW_CAUSE);
        } finally {
            localLock.unlock();
        }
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

    /**
     * Null until the first request. The other date getters are likewise null until their first
     * event.
     */
    public Date getLastRequest() {
        return lastRequest;
    }

    public Date getLastStore() {
        return lastStore;
    }

    public Date getLastRequestSuccess() {
        return lastRequestSuccess;
    }
}
