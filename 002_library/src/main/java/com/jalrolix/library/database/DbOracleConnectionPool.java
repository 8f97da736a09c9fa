/*
 * Pool thread for one settings entry that keeps two bounded queues of the same capacity: ready
 * entries holding an open JDBC connection, and waiting entries with none. getConnection takes a
 * ready entry if one is present, else alternates half-second waits on both queues. Entries from
 * the waiting queue connect only when the caller asks them for a connection. releaseConnection
 * rolls back and queues a copy as ready, or as waiting when it has no connection or the rollback
 * fails. run wakes every 30 seconds and closes ready connections idle for at least 60 seconds,
 * moving them to the waiting queue.
 */
package com.jalrolix.library.database;

import java.sql.Connection;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class DbOracleConnectionPool extends Thread {

    private final int timeOut = 60000;
    /**
     * Replaced in the constructor by the maximum from the settings; the queues and the initial
     * entries all use that value.
     */
    private int capacityConnection = 3;
    private BlockingQueue<DbOraclePoolConnection> queueReadyConnection = null;
    private BlockingQueue<DbOraclePoolConnection> queueWaitConnection = null;
    private DbConfigObject dbConfigObject;

    public DbOracleConnectionPool(DbConfigObject dbConfigObject) {
        this.dbConfigObject = dbConfigObject;
        capacityConnection = dbConfigObject.getMaxConnection();
        // ArrayBlockingQueue throws IllegalArgumentException for a capacity below 1, so the
        // settings must allow at least one connection.
        queueReadyConnection = new ArrayBlockingQueue(capacityConnection);
        queueWaitConnection = new ArrayBlockingQueue(capacityConnection);
        // Fills the waiting queue to capacity with unconnected entries, so a maximum of 3 gives
        // three waiting entries and an empty ready queue.
        while (queueWaitConnection.size() < capacityConnection) {
            DbOraclePoolConnection dbCon = new DbOraclePoolConnection();
            dbCon.setDbConfigObject(dbConfigObject);
            dbCon.setInUse(false);
            dbCon.setLastUse(null);
            queueWaitConnection.offer(dbCon);
        }
    }

    public DbOraclePoolConnection getConnection() {
        DbOraclePoolConnection result = null;
        try {
            // A non-blocking first poll prefers an already open connection; the loop then waits
            // until an entry appears in either queue.
            result = queueReadyConnection.poll();
            while (result == null) {
                if (result == null) {
                    result = queueWaitConnection.poll(500, TimeUnit.MILLISECONDS);
                }
                if (result == null) {
                    result = queueReadyConnection.poll(500, TimeUnit.MILLISECONDS);
                }
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // Null only when the wait was interrupted; otherwise the entry is marked in use before it
        // is returned.
        if (result != null) {
            result.setInUse(true);
        }
        return result;
    }

    /**
     * Queues a clone rather than the caller's object, so the caller's reference no longer matches
     * any queued entry. The caller's object is marked not in use, so a second release of it does
     * nothing.
     */
    public void releaseConnection(DbOraclePoolConnection connection) {
        if (connection != null) {
            if (connection.isInUse() == false) {
                return;
            }
            connection.setInUse(false);
            // With no JDBC connection yet, the copy goes back to the waiting queue unopened.
            if (connection.getConnectionWithoutConnect() == null) {
                queueWaitConnection.offer(connection.cloneConnection());
            } else {
                Connection conn = connection.getConnectionWithoutConnect();
                try {
                    // Rollback discards the caller's uncommitted work before reuse, and the
                    // lastUse set on the copy starts the idle timer that run reads.
                    conn.rollback();// rollback transaction
                    DbOraclePoolConnection newInstance = connection.cloneConnection();
                    newInstance.setLastUse(new Date());
                    queueReadyConnection.offer(newInstance);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        conn.close();
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                    // A failed rollback closes the connection and queues the entry as waiting, so
                    // the next user opens a new one.
                    connection.setConnection(null);
                    queueWaitConnection.offer(connection.cloneConnection());
                }
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                Date currentDate = new Date();
                // The size is read once so each entry present at the start is checked once per
                // pass. For example, an entry idle 45 s stays ready, and on the pass at about 75 s
                // it is closed.
                int size = queueReadyConnection.size();
                int count = 0;
                DbOraclePoolConnection dbConn;
                Connection conn;
                while (count < size) {
                    count++;
                    dbConn = queueReadyConnection.poll();
                    if (dbConn == null) {
                        break;
                    }
                    // Every entry offered to the ready queue has lastUse set, so it is not null
                    // here.
                    if ((currentDate.getTime() - dbConn.getLastUse().getTime()) >= this.timeOut) {
                        conn = dbConn.getConnectionWithoutConnect();
                        try {
                            if (conn != null) {
                                conn.close();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dbConn.setConnection(null);
                        dbConn.setLastUse(null);
                        queueWaitConnection.offer(dbConn);
                    } else {
                        queueReadyConnection.offer(dbConn);
                    }
                }
                // An interrupt only prints its stack trace and the loop goes on, so the thread
                // runs until the JVM exits.
                sleep(30000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
