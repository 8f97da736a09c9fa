/*
 * Stand-in for the Oracle JDBC driver, not the vendor's driver: no Oracle server can be had here.
 * It accepts jdbc:oracle:thin:@host:port:SID and jdbc:oracle:oci:@host:port:SID and hands the work
 * on to H2 in Oracle mode: the file database named SID in the folder of the system property
 * oracle.stub.dir (default: the working directory), opened with the caller's user and password.
 * As in Oracle, each user works in the schema of its own name. Host and port are not used; nothing
 * goes on the network.
 */
package oracle.jdbc.driver;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {

    private static final String[] PREFIXES = {"jdbc:oracle:thin:@", "jdbc:oracle:oci:@"};

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String sid = url.substring(url.lastIndexOf(':') + 1).trim();
        if (sid.isEmpty() || sid.contains("@")) {
            throw new SQLException("No SID in " + url);
        }
        File folder = new File(System.getProperty("oracle.stub.dir", "."));
        folder.mkdirs();
        String user = info.getProperty("user", "");
        String h2Url = "jdbc:h2:file:" + new File(folder, sid).getAbsolutePath() + ";MODE=Oracle"
                + ";INIT=CREATE SCHEMA IF NOT EXISTS \"" + user.toUpperCase() + "\"\\;SET SCHEMA \"" + user.toUpperCase() + "\"";
        return new org.h2.Driver().connect(h2Url, info);
    }

    @Override
    public boolean acceptsURL(String url) {
        if (url == null) {
            return false;
        }
        for (String prefix : PREFIXES) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
