/*
 * Holder for one pooled value with its creation and last-use times.
 */
package com.jalrolix.library.pool;

import java.util.Date;

public interface PoolItem<T> {

    public T getPoolData();

    public void setPoolData(T data);

    public void releaseData();

    public Date getCreateTime();

    public Date getLastUse();
}
