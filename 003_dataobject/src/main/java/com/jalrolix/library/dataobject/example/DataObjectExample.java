/*
 * Runs the mapping layer end to end against a live database. Plain JDBC statements on the
 * connection from openConnection drop and create the table and sequence and run the listing
 * queries, while the DbConnection maps rows to Person objects and back for batch insert, load by
 * id, update and delete.
 */
package com.jalrolix.library.dataobject.example;

import com.jalrolix.library.dataobject.BasicObject;
import com.jalrolix.library.dataobject.ConnectionManager;
import com.jalrolix.library.dataobject.DbConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps Person objects to rows of SCOTT.PERSON: creates the table and its sequence, inserts a few
 * rows, lists them, loads one by id, updates one and deletes one.
 */
public class DataObjectExample {

    public static void main(String[] args) throws Exception {
        DbConnection db = ConnectionManager.getDbConnection("localhost", "ORCL", "scott", "tiger", 1521, "THIN");
        Connection connection = db.openConnection();
        // Each drop is tried on its own, so a missing table does not skip dropping the sequence.
        for (String sql : new String[]{"drop table PERSON", "drop sequence PERSON_SEQ"}) {
            try (Statement stmt = connection.createStatement()) {
                stmt.execute(sql);
            } catch (SQLException ex) {
                // first run: nothing to drop
            }
        }
        try (Statement stmt = connection.createStatement()) {
            stmt.execute("create table PERSON (ID number(19) primary key, NAME varchar2(50), AGE number(10))");
            stmt.execute("create sequence PERSON_SEQ");
        }
        List<Person> people = new ArrayList<Person>();
        String[] names = {"An", "Binh", "Chi"};
        for (int i = 0; i < names.length; i++) {
            Person person = new Person();
            person.setName(names[i]);
            // Ages run 20, 21 and 22; ids stay null here.
            person.setAge(20 + i);
            people.add(person);
        }
        // createBatchInsertStatement builds the statement from the Person class, then batchInsert
        // sends all three objects.
        System.out.println("inserted: " + db.batchInsert(db.createBatchInsertStatement(Person.class), people, Person.class, 0));
        List<BasicObject> rows;
        try (Statement stmt = connection.createStatement()) {
            rows = db.list(stmt.executeQuery("select * from SCOTT.PERSON order by ID"), Person.class);
        }
        System.out.println("listed: " + rows);
        // The first listed row, lowest ID by the query's order, is loaded again by its id.
        Person first = (Person) db.getObject(Person.class, ((Person) rows.get(0)).getId());
        System.out.println("loaded by id: " + first);
        first.setAge(first.getAge() + 10);
        // The object is reloaded after update, so the printout shows the stored age, 10 more than
        // before.
        System.out.println("updated: " + db.update(first) + " " + db.getObject(Person.class, first.getId()));
        db.delete(rows.get(1));
        try (Statement stmt = connection.createStatement()) {
            System.out.println("after delete: " + db.list(stmt.executeQuery("select * from SCOTT.PERSON order by ID"), Person.class));
        }
        db.closeConnection();
    }
}
