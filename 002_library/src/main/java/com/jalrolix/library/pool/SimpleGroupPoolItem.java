package com.jalrolix.library.pool;

/**
 * Item holder for SimpleGroupPool: a SimplePoolItem that also carries the group it was taken for.
 */
public class SimpleGroupPoolItem<T> extends SimplePoolItem<T> {

    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
