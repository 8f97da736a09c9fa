/*
 * Keeps a static registry of DbConnection settings objects, grouped under a string key built from
 * connection type, host, port, sid, user name and password. getDbConnection returns a registered
 * object whose fields all match, or registers a new one. createDbConnection registers a new object
 * on every call, so one key's list can hold several. Both methods reject null host, sid, user name
 * or password and normalise the type and port the same way.
 */
package com.jalrolix.library.dataobject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionManager {
    /**
     * Created lazily by either method and shared by all callers; nothing in this class removes
     * entries.
     */
    private static Map<String, List<DbConnection>> mapConnection;
    /**
     * Returns the registered descriptor for these settings, or creates and registers one if none
     * matches. A null host, sid, userName or password fails with ERR_CONFIG.
     */
    public static DbConnection getDbConnection(String host, String sid, String userName, String password, int port, String connectionType) throws DataObjectException{
        if(mapConnection == null) {
            mapConnection = new HashMap<String, List<DbConnection>>();
        }
        String vConnectionType;
        String vHost;
        String vSid;
        String vUserName;
        String vPassword;
        int vPort = 1521;
        String key;
        List<DbConnection> lstConnection;
        // "oci" in any case gives OCI; null or any other value, such as "thin", gives THIN.
        vConnectionType = connectionType == null || (!connectionType.toUpperCase().equals("OCI")) ? "THIN" : "OCI";
        if(host == null) {
            throw new DataObjectException("Error in config host property to connect database", DataObjectException.ERR_CONFIG);
        } else {
            vHost = host;
        }
        if(sid == null) {
            throw new DataObjectException("Error in config sid property to connect database", DataObjectException.ERR_CONFIG);
        } else {
            vSid = sid;
        }
        if(userName == null) {
            throw new DataObjectException("Error in config userName property to connect database", DataObjectException.ERR_CONFIG);
        } else {
            vUserName = userName;
        }
        if(password == null) {
            throw new DataObjectException("Error in config password property to connect database", DataObjectException.ERR_CONFIG);
        } else {
            vPassword = password;
        }
        // Only 0 is replaced by 1521; any other value, negative ones included, is kept as given.
        vPort = (port == 0 ? 1521 : port);
        // Since values can contain underscores, different settings can share a key: user "c" with
        // password "d_e" and user "c_d" with password "e" both end in "_c_d_e", so the loop below
        // compares each field.
        key = vConnectionType+"_"+vHost+"_"+vPort+"_"+vSid+"_"+vUserName+"_"+vPassword;
        DbConnection result = null;
        if(mapConnection.containsKey(key)) {
            lstConnection = mapConnection.get(key);
            // If the key exists but no entry matches every field, a new one is added below.
            for (DbConnection connection : lstConnection) {
                // Host, sid, user name and password must match exactly, including case, while the
                // connection type is compared upper-cased.
                if(host != null && connection.getHost().equals(vHost) && connection.getPort() == vPort && sid != null && connection.getSid().equals(vSid) && userName != null && connection.getUserName().equals(vUserName) && password != null && connection.getPassword().equals(vPassword) && connection.getConnectionType().toUpperCase().equals(vConnectionType.toUpperCase())) {
                   result = connection;
                   break;
                }
            }
        }
        if (result == null) {
            result = new DbConnection();
            result.setConnectionType(vConnectionType);
            result.setHost(vHost);
            result.setPort(vPort);
            result.setSid(vSid);
            result.setUserName(vUserName);
            result.setPassword(vPassword);
            result.setClosed(false);
            // When the key exists but no entry matched, the new object joins that key's existing
            // list.
            lstConnection = mapConnection.containsKey(key) ? mapConnection.get(key) : new ArrayList<DbConnection>();
            lstConnection.add(result);
            mapConnection.put(key, lstConnection);
        }
        return result;
    }

    /**
     * Builds the same key as getDbConnection but never searches, so repeated calls with identical
     * settings each add a new object; a later getDbConnection returns the first matching one in
     * the list.
     */
    public static DbConnection createDbConnection(String host, String sid, String userName, String password, int port, String connectionType) throws DataObjectException{
        if(mapConnection == null) {
            mapConnection = new HashMap<String, List<DbConnection>>();
        }
        String vConnectionType;
        String vHost;
        String vSid;
        String vUserName;
        String vPassword;
        int vPort = 1521;
        String key;
        List<DbConnection> lstConnection;
        vConnectionType = connectionType == null || (!connectionType.toUpperCase().equals("OCI")) ? "THIN" : "OCI";
        if(host == null) {
            throw new DataObjectException("Error in config host property to connect database", DataObjectException.ERR_CONFIG);
        } else {
            vHost = host;
        }
        if(sid == null) {
            throw new DataObjectException("Error in config sid property to connect database", DataObjectException.ERR_CONFIG);
        } else {
            vSid = sid;
        }
        if(userName == null) {
            throw new DataObjectException("Error in config userName property to connect database", DataObjectException.ERR_CONFIG);
        } else {
            vUserName = userName;
        }
        if(password == null) {
            throw new DataObjectException("Error in config password property to connect database", DataObjectException.ERR_CONFIG);
        } else {
            vPassword = password;
        }
        vPort = (port == 0 ? 1521 : port);
        key = vConnectionType+"_"+vHost+"_"+vPort+"_"+vSid+"_"+vUserName+"_"+vPassword;
        DbConnection result = null;
        result = new DbConnection();
        result.setConnectionType(vConnectionType);
        result.setHost(vHost);
        result.setPort(vPort);
        result.setSid(vSid);
        result.setUserName(vUserName);
        result.setPassword(vPassword);
        result.setClosed(false);
        // Objects are appended in call order under their key.
        if(mapConnection.containsKey(key)) {
            lstConnection = mapConnection.get(key);
            lstConnection.add(result);
        } else {
            lstConnection = new ArrayList<DbConnection>();
            lstConnection.add(result);
            mapConnection.put(key, lstConnection);
        }
        return result;
    }

}
