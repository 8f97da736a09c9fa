/*
 * Holds one pooled value and two timestamps. SimplePool sets the create time when it hands the
 * item out, and on return clears it and records the last use.
 */
package com.jalrolix.library.pool;

import java.util.Date;

public class SimplePoolItem<T> implements PoolItem<T> {

    private T data;
    private Date createTime, lastUsed;

    public T getPoolData() {
        return data;
    }

    public void setPoolData(T t) {
        this.data = t;
    }

    public void releaseData() {
        this.data = null;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getLastUse() {
        return lastUsed;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setLastUsed(Date lastUsed) {
        this.lastUsed = lastUsed;
    }
}
