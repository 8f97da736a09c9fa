/*
 * Holds the connection settings of one database: where and as whom to connect, how often and how
 * far apart to retry a failed connect, and a connection count. It is a plain holder with getters
 * and setters.
 */
package com.jalrolix.library.database;

/**
 * Settings of one database, filled by XmlConfigLoader from a DbConfiguration document.
 */
public class DbConfigObject {

    private String connectionString;
    private String userName;
    private String password;
    /**
     * Milliseconds to wait between two connect tries.
     */
    private long reconnectDelay;
    /**
     * Connect tries before giving up; 0 tries forever.
     */
    private int timeRetryConnect;
    private int maxConnection;

    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String connectionString) {
        this.connectionString = connectionString;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Unset fields keep Java defaults: a delay of 0, 0 retries (which by the rule above means
     * trying forever) and a maxConnection of 0.
     */
    public long getReconnectDelay() {
        return reconnectDelay;
    }

    public void setReconnectDelay(long reconnectDelay) {
        this.reconnectDelay = reconnectDelay;
    }

    public int getTimeRetryConnect() {
        return timeRetryConnect;
    }

    public void setTimeRetryConnect(int timeRetryConnect) {
        this.timeRetryConnect = timeRetryConnect;
    }

    public int getMaxConnection() {
        return maxConnection;
    }

    public void setMaxConnection(int maxConnection) {
        this.maxConnection = maxConnection;
    }
}
