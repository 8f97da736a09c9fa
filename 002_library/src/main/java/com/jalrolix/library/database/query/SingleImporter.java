/*
 * Declares a JDBC Connection and a target Class as private fields, plus a main entry point.
 */
package com.jalrolix.library.database.query;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class SingleImporter {

    private Connection connection;

    private Class objectClass;

    public static void main(String args[]) {
        PreparedStatement stmt = null;

        

    }
}
