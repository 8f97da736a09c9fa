/*
 * Holds the list of database settings filled in by the XML loader; DbOracleConnectionManager
 * indexes it by user name.
 */
package com.jalrolix.library.database;

import java.util.List;

public class DbConfiguration {

    private List<DbConfigObject> listDatabase;

    public List<DbConfigObject> getListDatabase() {
        return listDatabase;
    }

    public void setListDatabase(List<DbConfigObject> listDatabase) {
        this.listDatabase = listDatabase;
    }
}
