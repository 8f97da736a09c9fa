/*
 * Holds Oracle connection settings, keeps one JDBC connection and maps rows to and from
 * BasicObject subclasses by the field metadata ClassStore holds per class name. Each DataField
 * gives a column name, a property name, a type code from 0 to 4, and id and primary-key flags.
 * Reads select by column and set properties; writes bind properties to placeholders in field
 * order. Update and delete match rows on the primary-key fields, while inserts fill the id field
 * from its sequence and bind the rest. Every statement method uses the connection that
 * openConnection stores, so that call must come first; save and the batch methods commit, update
 * and delete do not.
 */
package com.jalrolix.library.dataobject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class DbConnection {

    /**
     * Port, host, sid, user name and password are only read when openConnection builds the URL and
     * logs in, and by getConnectionKey.
     */
    private int port;
    private String host;
    private String sid;
    private String userName;
    private String password;
    /**
     * Compared case-insensitively in openConnection; any value other than OCI, null included,
     * gives the thin URL.
     */
    private String connectionType = "THIN";           // OCI hoac THIN
    /**
     * Starts true, is set false by openConnection and true by closeConnection. setClosed changes
     * it without touching the JDBC connection, so isClosed reports this flag, not the driver's
     * state.
     */
    private boolean closed = true;
    /**
     * The one connection every statement method runs on; null until openConnection and again after
     * closeConnection.
     */
    private Connection connection = null;

    public Connection openConnection() throws SQLException, ClassNotFoundException {
        if (this.connection == null || this.connection.isClosed()) {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            if (this.connectionType != null && this.connectionType.toUpperCase().equals("OCI")) {
                this.connection = DriverManager.getConnection("jdbc:oracle:oci:@" + host + ":" + port + ":" + this.sid, this.userName, this.password);
            } else {
                this.connection = DriverManager.getConnection("jdbc:oracle:thin:@" + host + ":" + port + ":" + this.sid, this.userName, this.password);
            }
        }
        // Set on the reuse path too, so the flag reads open after any successful call.
        this.closed = false;
        return this.connection;
    }

    public void closeConnection() throws SQLException {
        if (this.connection != null) {
            if (!this.connection.isClosed()) {
                // Discard uncommitted work before closing
                this.connection.rollback();
                this.connection.close();
            }
            // Cleared even when the connection was already closed, so the next openConnection
            // always creates a fresh one.
            this.connection = null;
        }
        // Reached also when no connection was ever opened.
        this.closed = true;
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getHost() {
        return host;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public String getSid() {
        return sid;
    }

    public String getUserName() {
        return userName;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Joins the six settings with underscores in a fixed order. Example: THIN, db, 1521, ORCL, u,
     * p gives "THIN_db_1521_ORCL_u_p"; unset strings appear as "null".
     */
    public String getConnectionKey() {
        return this.connectionType + "_" + this.host + "_" + this.port + "_" + this.sid + "_" + this.userName + "_" + this.password;
    }

    /**
     * Reads every remaining row of resultSet, creating one classC instance per row through its
     * no-argument constructor and setting each mapped property by column name. An empty result set
     * gives an empty list. Any exception from the driver, the reflection or a setter is printed
     * and rethrown as DataObjectException with ERR_EXECUTE.
     */
    public List<BasicObject> list(ResultSet resultSet, Class classC) throws DataObjectException {
        BasicObject storeClassBO = ClassStore.getClassObject(classC.getName());
        List<DataField> fields = storeClassBO.getDataFields();
        List<BasicObject> listResult = new ArrayList();
        BasicObject newBO;
        try {
            while (resultSet.next()) {
                newBO = (BasicObject) classC.newInstance();
                for (DataField field : fields) {
                    // Code 0 is read with getLong, 1 with getInt, 2 with getDouble, 3 with
                    // getString and 4 with getTimestamp. Any other code leaves the property
                    // untouched. Per JDBC, the numeric getters return 0 for SQL NULL, so null
                    // numeric columns arrive as zero.
                    switch (field.getFieldType()) {
                        case 0:
                            storeClassBO.setPropertyValue(field.getAppFieldName(), newBO, resultSet.getLong(field.getDataFieldName()));
                            break;
                        case 1:
                            storeClassBO.setPropertyValue(field.getAppFieldName(), newBO, resultSet.getInt(field.getDataFieldName()));
                            break;
                        case 2:
                            storeClassBO.setPropertyValue(field.getAppFieldName(), newBO, resultSet.getDouble(field.getDataFieldName()));
                            break;
                        case 3:
                            storeClassBO.setPropertyValue(field.getAppFieldName(), newBO, resultSet.getString(field.getDataFieldName()));
                            break;
                        case 4:
                            storeClassBO.setPropertyValue(field.getAppFieldName(), newBO, resultSet.getTimestamp(field.getDataFieldName()));
                            break;
                    }
                }
                // Rows are added in the order the result set returns them.
                listResult.add(newBO);

            }
            // Closed only after a full pass; the caller's statement stays open.
            resultSet.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DataObjectException("Have error when map ResultSer to list of " + classC.getName(), DataObjectException.ERR_EXECUTE);
        }
        return listResult;
    }

    /**
     * Loads the single row whose id column equals id and maps it as list does. Returns null when
     * no row matches, the object when exactly one does, and throws when there are more.
     */
    public BasicObject getObject(Class classC, Long id) throws DataObjectException {
        // Checked before the metadata lookup, so a null id fails with no database access.
        if (id == null) {
            throw new DataObjectException("Id is null", DataObjectException.ERR_EXECUTE);
        }
        BasicObject storeClassBO = ClassStore.getClassObject(classC.getName());
        List<DataField> fields = storeClassBO.getDataFields();
        BasicObject resultObject = null;
        ResultSet resultSet = null;
        PreparedStatement stmt = null;
        DataField idField = null;
        int count = 0;
        // Exactly one field may carry the id flag: a second one throws here, and none throws
        // below.
        for (DataField field : fields) {
            if (field.isIsId()) {
                count++;
                if (count > 1) {
                    throw new DataObjectException("Have two field is Id in class " + classC.getName(), DataObjectException.ERR_EXECUTE);
                }
                idField = field;
            }
        }
        if (idField == null) {
            throw new DataObjectException("No have any field is Id in class " + classC.getName(), DataObjectException.ERR_EXECUTE);
        }
        // Only type code 0 is accepted, so the id is a Long and its text in the query below is
        // digits with an optional minus sign.
        if (idField.getFieldType() != 0) {
            throw new DataObjectException("Id of class " + classC.getName() + " not number", DataObjectException.ERR_EXECUTE);
        }
        try {
            // Example: schema S, table T, id column ID and id 42 give "select * from S.T where ID
            // = 42".
            stmt = this.connection.prepareStatement("select * from " + storeClassBO.getSchemaName() + "." + storeClassBO.getTableName() + " where " + idField.getDataFieldName() + " = " + id);
            resultSet = stmt.executeQuery();
            // count is reused here to count matched rows.
            count = 0;
            while (resultSet.next()) {
                resultObject = (BasicObject) classC.newInstance();
                for (DataField field : fields) {
                    switch (field.getFieldType()) {
                        case 0:
                            storeClassBO.setPropertyValue(field.getAppFieldName(), resultObject, resultSet.getLong(field.getDataFieldName()));
                            break;
                        case 1:
                            storeClassBO.setPropertyValue(field.getAppFieldName(), resultObject, resultSet.getInt(field.getDataFieldName()));
                            break;
                        case 2:
                            storeClassBO.setPropertyValue(field.getAppFieldName(), resultObject, resultSet.getDouble(field.getDataFieldName()));
                            break;
                        case 3:
                            storeClassBO.setPropertyValue(field.getAppFieldName(), resultObject, resultSet.getString(field.getDataFieldName()));
                            break;
                        case 4:
                            storeClassBO.setPropertyValue(field.getAppFieldName(), resultObject, resultSet.getTimestamp(field.getDataFieldName()));
                            break;
                    }
                }
                count++;
                // The exception thrown here is caught by the catch below, which throws its own
                // "Error in get Object" message instead.
                if (count > 1) {
                    resultSet.close();
                    stmt.close();
                    throw new DataObjectException("Have two rows in get Object of " + classC.getName() + " by Id", DataObjectException.ERR_EXECUTE);
                }
            }
            resultSet.close();
            stmt.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DataObjectException("Error in get Object of " + classC.getName() + " by Id", DataObjectException.ERR_EXECUTE);

        } finally {
            // Closing the statement closes its result set too; both may be closed already.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return resultObject;

    }

    /**
     * Binds SET values and then key values into the statement from createBatchUpdateStatement and
     * runs it once. Does not commit.
     */
    public boolean update(BasicObject object) throws DataObjectException {
        Class classC = object.getClass();
        int result = 0;
        PreparedStatement stmt = createBatchUpdateStatement(classC);
        try {
            bindUpdate(stmt, object, false);
            result = stmt.executeUpdate();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new DataObjectException("Error in execute update object of class " + classC.getName(), DataObjectException.ERR_EXECUTE);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                    throw new DataObjectException("Can't close statement", DataObjectException.ERR_EXECUTE);
                }
            }
        }
        // True only for exactly one changed row; zero rows (no match) or several give false, which
        // saveOrUpdate reads as "insert instead".
        return result == 1;
    }

    /**
     * Prepares the statement that update runs, for batchUpdate or a caller's own batch. The caller
     * owns the returned statement.
     */
    public PreparedStatement createBatchUpdateStatement(Class classC) throws DataObjectException {
        BasicObject storeClassBO = ClassStore.getClassObject(classC.getName());
        List<DataField> fields = storeClassBO.getDataFields();
        List<DataField> primaryKey = new ArrayList();
        List<DataField> normalFields = new ArrayList();
        // Every field lands in exactly one list, so a key field is never also a SET column.
        for (DataField field : fields) {
            if (field.isIsPrimaryKey()) {
                primaryKey.add(field);
            } else {
                normalFields.add(field);
            }
        }
        if (primaryKey.size() == 0) {
            throw new DataObjectException("No have any primary in Object of class " + classC.getName() + " to update", DataObjectException.ERR_EXECUTE);
        }
        if (normalFields.size() == 0) {
            throw new DataObjectException("No have any fiels differ primary key in Object of class " + classC.getName() + " to update", DataObjectException.ERR_EXECUTE);
        }

        // Example: fields ID (key), NAME, AGE in that order give "update S.T set NAME = ? , AGE =
        // ? where ID = ?" (spacing aside). Placeholders follow getDataFields order, which
        // bindUpdate repeats.
        String sqlQuery = "update " + storeClassBO.getSchemaName() + "." + storeClassBO.getTableName() + " set ";
        int count = 0;
        for (DataField field : normalFields) {
            count++;
            sqlQuery = sqlQuery + " " + field.getDataFieldName() + " = ? ";
            if (count < normalFields.size()) {
                sqlQuery += ", ";
            }
        }
        count = 0;
        sqlQuery += " where ";
        for (DataField field : primaryKey) {
            count++;
            sqlQuery = sqlQuery + " " + field.getDataFieldName() + " = ? ";
            if (count < primaryKey.size()) {
                sqlQuery += " and ";
            }
        }

        try {
            // prepareCall returns a CallableStatement, which is a PreparedStatement, so callers
            // can bind and batch it the same way.
            return this.connection.prepareCall(sqlQuery);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new DataObjectException("Error in prepare statement of batch update", DataObjectException.ERR_EXECUTE);
        }
    }

    /**
     * Binds object to a statement from createBatchUpdateStatement: the SET values first, then the
     * keys. With isOnlyKey the keys alone are bound from parameter 1, as delete's statement takes
     * them.
     */
    private void bindUpdate(PreparedStatement stmt, BasicObject object, boolean isOnlyKey) throws DataObjectException, SQLException {
        BasicObject storeClassBO = ClassStore.getClassObject(object.getClass().getName());
        int count = 0;
        // First pass over the non-key fields, in the same order createBatchUpdateStatement wrote
        // the SET clause. With isOnlyKey every field is skipped here, so count stays 0.
        for (DataField field : storeClassBO.getDataFields()) {
            if (field.isIsPrimaryKey() || isOnlyKey) {
                continue;
            }
            Object value = storeClassBO.getPropertyValue(field.getAppFieldName(), object);

            // A null value is bound as SQL NULL with a type matching its code; a non-null value is
            // cast to the class its code expects.
            switch (field.getFieldType()) {
                case 0:
                    if (value == null) {
                        stmt.setNull(count + 1, java.sql.Types.NUMERIC);
                    } else {
                        stmt.setLong(count + 1, (Long) value);
                    }
                    break;
                case 1:
                    if (value == null) {
                        stmt.setNull(count + 1, java.sql.Types.INTEGER);
                    } else {
                        stmt.setDouble(count + 1, (Integer)value);
                    }
                    break;
                case 2:
                    if (value == null) {
                        stmt.setNull(count + 1, java.sql.Types.DOUBLE);
                    } else {
                        stmt.setDouble(count + 1, (Double) value);
                    }
                    break;
                case 3:
                    if (value == null) {
                        stmt.setNull(count + 1, java.sql.Types.VARCHAR);
                    } else {
                        stmt.setString(count + 1, (String) value);
                    }
                    break;
                case 4:
                    if (value == null) {
                        stmt.setNull(count + 1, java.sql.Types.TIMESTAMP);
                    } else {
                        stmt.setTimestamp(count + 1, new Timestamp(((Date) value).getTime()));
                    }
                    break;
                // An unknown type code throws ERR_CONFIG here, whereas list and getObject leave
                // such a property unset.
                default:
                    throw new DataObjectException("Don't support data type", DataObjectException.ERR_CONFIG);
            }
            // Advances only for bound fields, so the next parameter is count + 1. Example: NAME
            // and AGE take 1 and 2, then key ID takes 3.
            count++;
        }
        // Second pass binds the keys in field order, numbering on from the SET values. A null key
        // throws ERR_CONFIG instead of binding NULL.
        for (DataField field : storeClassBO.getDataFields()) {
            if (!field.isIsPrimaryKey()) {
                continue;
            }
            Object value = storeClassBO.getPropertyValue(field.getAppFieldName(), object);
            switch (field.getFieldType()) {
                case 0:
                    if (value == null) {
                        throw new DataObjectException("Primary key must not null", DataObjectException.ERR_CONFIG);
                    }
                    stmt.setLong(count + 1, (Long) value);
                    break;
                case 1:
                    if (value == null) {
                        throw new DataObjectException("Primary key must not null", DataObjectException.ERR_CONFIG);
                    }
                    stmt.setDouble(count + 1, (Integer) value);
                    break;
                case 2:
                    if (value == null) {
                        throw new DataObjectException("Primary key must not null", DataObjectException.ERR_CONFIG);
                    }
                    stmt.setDouble(count + 1, (Double) value);
                    break;
                case 3:
                    if (value == null) {
                        throw new DataObjectException("Primary key must not null", DataObjectException.ERR_CONFIG);
                    }
                    stmt.setString(count + 1, (String) value);
                    break;
                case 4:
                    if (value == null) {
                        throw new DataObjectException("Primary key must not null", DataObjectException.ERR_CONFIG);
                    }
                    stmt.setTimestamp(count + 1, new Timestamp(((Date) value).getTime()));
                    break;
                default:
                    throw new DataObjectException("Don't support data type", DataObjectException.ERR_CONFIG);
            }
            count++;
        }
    }

    /**
     * Inserts one object as createBatchInsertStatement and batchInsert do, its id from its
     * sequence, and commits.
     */
    public void save(BasicObject object) throws DataObjectException {
        List<BasicObject> listObject = new ArrayList<BasicObject>();
        listObject.add(object);
        PreparedStatement stmt = createBatchInsertStatement(object.getClass());
        // A batch size of 1 means one executeBatch and one commit. On SQLException batchInsert has
        // already closed the statement and rolled back before this throw.
        if (!batchInsert(stmt, listObject, object.getClass(), 1)) {
            throw new DataObjectException("Error in save object of class " + object.getClass().getName(), DataObjectException.ERR_EXECUTE);
        }
        try {
            // Reached only after a successful insert.
            stmt.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new DataObjectException("Can't close statement", DataObjectException.ERR_EXECUTE);
        }
    }

    /**
     * Saves the object when a primary-key field is null, since it can match no row. Otherwise
     * updates the object's row, and saves the object when no row changed.
     */
    public void saveOrUpdate(BasicObject object) throws DataObjectException {
        BasicObject storeClassBO = ClassStore.getClassObject(object.getClass().getName());
        // Stops at the first null key field; with no key fields the loop finds nothing and the
        // update path runs.
        for (DataField field : storeClassBO.getDataFields()) {
            if (field.isIsPrimaryKey() && storeClassBO.getPropertyValue(field.getAppFieldName(), object) == null) {
                save(object);
                return;
            }
        }
        // update has not committed; when it changes no row, save's commit on the same connection
        // follows.
        if (!update(object)) {
            save(object);
        }
    }

    /**
     * Deletes the row whose primary-key fields equal the object's, as in "delete from S.T where ID
     * = ?". Key values may not be null.
     */
    public void delete(BasicObject object) throws DataObjectException {
        BasicObject storeClassBO = ClassStore.getClassObject(object.getClass().getName());
        String sqlQuery = "delete from " + storeClassBO.getSchemaName() + "." + storeClassBO.getTableName() + " where ";
        int count = 0;
        for (DataField field : storeClassBO.getDataFields()) {
            if (field.isIsPrimaryKey()) {
                // " and " goes before every key column after the first. Example: keys A and B give
                // "where A = ? and B = ?".
                sqlQuery += (count > 0 ? " and " : " ") + field.getDataFieldName() + " = ? ";
                count++;
            }
        }
        if (count == 0) {
            throw new DataObjectException("No have any primary in Object of class " + object.getClass().getName() + " to delete", DataObjectException.ERR_EXECUTE);
        }
        try (PreparedStatement stmt = this.connection.prepareStatement(sqlQuery)) {
            // isOnlyKey skips the SET pass, so the keys are bound from parameter 1, matching this
            // statement's placeholders.
            bindUpdate(stmt, object, true);
            // The number of deleted rows is not checked, so a missing row is not an error. No
            // commit is made here.
            stmt.executeUpdate();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new DataObjectException("Error in execute delete object of class " + object.getClass().getName(), DataObjectException.ERR_EXECUTE);
        }
    }

    /**
     * Lists every field's column; the id field takes its sequence's NEXTVAL and each other field a
     * placeholder. Example: ID (id, sequence SEQ), NAME, AGE give "insert into S.T ( ID , NAME ,
     * AGE) values ( SEQ.NEXTVAL , ? , ? )". Placeholders therefore number only the non-id fields,
     * in field order, as batchInsert binds them. The caller owns the returned statement.
     */
    public PreparedStatement createBatchInsertStatement(Class classC) throws DataObjectException {
        BasicObject storeClassBO = ClassStore.getClassObject(classC.getName());
        List<DataField> fields = storeClassBO.getDataFields();
        String sqlQuery = "insert into " + storeClassBO.getSchemaName() + "." + storeClassBO.getTableName() + " ( ";
        int count = 0;
        for (DataField field : fields) {
            sqlQuery = sqlQuery + field.getDataFieldName();
            count++;
            if (count < fields.size()) {
                sqlQuery += " , ";
            }
        }
        sqlQuery += ") values ( ";
        count = 0;
        for (DataField field : fields) {
            if (field.isIsId()) {
                // Each id field needs a sequence name; without one the statement is never
                // prepared.
                if (field.getSequenceName() == null) {
                    throw new DataObjectException("no sequence of id field", DataObjectException.ERR_CONFIG);
                }
                sqlQuery = sqlQuery + " " + field.getSequenceName() + ".NEXTVAL ";
            } else {
                sqlQuery += " ? ";
            }
            count++;
            if (count < fields.size()) {
                sqlQuery += " , ";
            }

        }
        sqlQuery += " ) ";
        PreparedStatement result = null;
        try {
            result = this.connection.prepareCall(sqlQuery);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new DataObjectException("Error in prepare statement of batch insert", DataObjectException.ERR_EXECUTE);
        }
        return result;
    }

    /**
     * Binds each object's non-id fields, adds it to the batch, and executes and commits every
     * batchSize objects; a vBatchSize of 0 or less means 1000. Example: 2500 objects with batch
     * size 1000 run batches of 1000, 1000 and 500 with three commits. A failure rolls back only
     * the batch in progress, since earlier ones are committed. An empty list executes nothing and
     * returns true.
     */
    public boolean batchInsert(PreparedStatement stmt, List listObject, Class classC, int vBatchSize) throws DataObjectException {
        int batchSize = 1000;
        if (vBatchSize > 0) {
            batchSize = vBatchSize;
        }
        int count = 0;
        int i = 0;
        BasicObject storeClassBO = ClassStore.getClassObject(classC.getName());
        List<DataField> fields = storeClassBO.getDataFields();
        try {
            while (count < listObject.size()) {
                // count walks the whole list while i restarts at 0 for each batch, so a batch ends
                // at batchSize objects or at the list's end.
                for (i = 0; i < batchSize && count < listObject.size(); count++, i++) {
                    Object obj = listObject.get(count);
                    boolean isInsert = true;
                    // pos counts only non-id fields, so parameter pos + 1 matches the placeholders
                    // createBatchInsertStatement wrote.
                    int pos = 0;
                    for (DataField field : fields) {
                        if (!field.isIsId()) {
                            Object value = storeClassBO.getPropertyValue(field.getAppFieldName(), (BasicObject) obj);
                            switch (field.getFieldType()) {
                                case 0:
                                    if (value != null) {
                                        stmt.setLong(pos + 1, (Long) value);
                                    } else {
                                        stmt.setNull(pos + 1, java.sql.Types.INTEGER);
                                    }
                                    break;
                                case 1:
                                    if (value != null) {
                                        stmt.setInt(pos + 1, (Integer) value);
                                    } else {
                                        stmt.setNull(pos + 1, java.sql.Types.INTEGER);
                                    }
                                    break;
                                case 2:
                                    if (value != null) {
                                        stmt.setDouble(pos + 1, (Double) value);
                                    } else {
                                        stmt.setNull(pos + 1, java.sql.Types.DOUBLE);
                                    }
                                    break;
                                case 3:
                                    if (value != null) {
                                        stmt.setString(pos + 1, (String) value);
                                    } else {
                                        stmt.setNull(pos + 1, java.sql.Types.VARCHAR);
                                    }
                                    break;
                                case 4:
                                    if (value != null) {
                                        stmt.setTimestamp(pos + 1, new Timestamp(((Date) value).getTime()));
                                    } else {
                                        stmt.setNull(pos + 1, java.sql.Types.DATE);
                                    }
                            }
                            pos++;
                        }
                    }
                    if (isInsert) {
                        stmt.addBatch();
                    }
                }
                // One execute and one commit per batch.
                stmt.executeBatch();
                this.connection.commit();
            }
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            try {
                if (stmt != null) {
                    stmt.clearBatch();
                    // The statement is closed here, so it cannot be reused after a false result.
                    stmt.close();
                    this.connection.rollback();
                }
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
            return false;
        }
        return true;
    }
    /**
     * Same mapping, batching, commit and rollback as the list variant, but objects are removed
     * from the queue with take(). The objects the queue held when the call began are inserted. An
     * interrupt stops the taking and gives false.
     */
    public boolean batchInsert(PreparedStatement stmt, BlockingQueue queue, Class classC, int vBatchSize, boolean isInsertAll) throws DataObjectException {
        int batchSize = 1000;
        if (vBatchSize > 0) {
            batchSize = vBatchSize;
        }
        int count = 0;
        int i = 0;
        BasicObject storeClassBO = ClassStore.getClassObject(classC.getName());
        List<DataField> fields = storeClassBO.getDataFields();
        // Counted once, so objects queued after this point are left for later calls.
        int total = queue.size();
        try {
            while (count < total) {
                for (i = 0; i < batchSize && count < total; count++, i++) {
                    // Blocks while the queue is empty, for example when another consumer has taken
                    // items counted in total.
                    Object obj = queue.take();
                    boolean isInsert = true;
                    int pos = 0;
                    for (DataField field : fields) {
                        if (!field.isIsId()) {
                            Object value = storeClassBO.getPropertyValue(field.getAppFieldName(), (BasicObject) obj);
                            switch (field.getFieldType()) {
                                case 0:
                                    if (value != null) {
                                        stmt.setLong(pos + 1, (Long) value);
                                    } else {
                                        stmt.setNull(pos + 1, java.sql.Types.INTEGER);
                                    }
                                    break;
                                case 1:
                                    if (value != null) {
                                        stmt.setInt(pos + 1, (Integer) value);
                                    } else {
                                        stmt.setNull(pos + 1, java.sql.Types.INTEGER);
                                    }
                                    break;
                                case 2:
                                    if (value != null) {
                                        stmt.setDouble(pos + 1, (Double) value);
                                    } else {
                                        stmt.setNull(pos + 1, java.sql.Types.DOUBLE);
                                    }
                                    break;
                                case 3:
                                    if (value != null) {
                                        stmt.setString(pos + 1, (String) value);
                                    } else {
                                        stmt.setNull(pos + 1, java.sql.Types.VARCHAR);
                                    }
                                    break;
                                case 4:
                                    if (value != null) {
                                        stmt.setTimestamp(pos + 1, new Timestamp(((Date) value).getTime()));
                                    } else {
                                        stmt.setNull(pos + 1, java.sql.Types.DATE);
                                    }
                            }
                            pos++;
                        }
                    }
                    if (isInsert) {
                        stmt.addBatch();
                    }
                }
                stmt.executeBatch();
                this.connection.commit();
            }
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            try {
                if (stmt != null) {
                    stmt.clearBatch();
                    stmt.close();
                    this.connection.rollback();
                }
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
            return false;
        } catch (InterruptedException ex) {
            // The objects already taken are still inserted, the rest stay queued, and the caller
            // keeps the interrupt and learns that not all were inserted.
            try {
                // Runs the objects bound so far before the interrupt; a failure here is only
                // printed.
                stmt.executeBatch();
                this.connection.commit();
            } catch (SQLException sqlEx) {
                sqlEx.printStackTrace();
            }
            Thread.currentThread().interrupt();
            return false;
        }
        return true;                
    }

    /**
     * Binds each object as update does, runs them as one batch and commits. On SQLException the
     * batch is cleared, the statement closed and the connection rolled back, and false is returned.
     */
    public boolean batchUpdate(List listObject, Class classC) throws DataObjectException {
        PreparedStatement stmt = createBatchUpdateStatement(classC);
        try {
            for (Object obj : listObject) {
                // Every object goes into one batch, however long the list, with parameters in the
                // order bindUpdate gives. A null key or unknown type code throws
                // DataObjectException, which is not caught here.
                bindUpdate(stmt, (BasicObject) obj, false);
                stmt.addBatch();
            }
            // Row counts per object are not checked, so an object that matches no row does not
            // cause false.
            stmt.executeBatch();
            this.connection.commit();
            // Closed here only on success; the catch closes it on failure.
            stmt.close();
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            try {
                stmt.clearBatch();
                stmt.close();
                this.connection.rollback();
            } catch (SQLException ex1) {
                ex1.printStackTrace();
            }
            return false;
        }
        return true;
    }

}
