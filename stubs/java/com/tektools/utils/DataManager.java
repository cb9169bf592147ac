/*
 * Stand-in for the host agent's data manager (the host is not in the repository): connections to
 * the product database over MariaDB JDBC, reused once released. The settings are the system
 * properties db.url, db.user and db.password; their defaults reach the database that
 * stubs/services starts.
 */
package com.tektools.utils;

import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

public class DataManager {

    private static final DataManager instance = new DataManager();

    private final Deque<DataConnection> idle = new ArrayDeque<DataConnection>();

    public static DataManager getInstance() {
        return instance;
    }

    public DataConnection getConnection() throws SQLException {
        synchronized (idle) {
            DataConnection con = idle.poll();
            if (con != null && con.isValid()) {
                return con;
            }
        }
        return new DataConnection(DriverManager.getConnection(
                System.getProperty("db.url", "jdbc:mariadb://127.0.0.1:3306/poller"),
                System.getProperty("db.user", "poller"),
                System.getProperty("db.password", "poller")));
    }

    /** Takes a connection back; null (no connection was had) is allowed. */
    public void releaseConnection(DataConnection con) {
        if (con == null) {
            return;
        }
        con.closeStatements();
        synchronized (idle) {
            idle.push(con);
        }
    }

    /** Writes one row of the column-to-value map with the verb "insert" or "replace". */
    public void writeRow(String verb, String table, Map columnToValue) throws SQLException {
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Object column : columnToValue.keySet()) {
            columns.append(columns.length() == 0 ? "`" : ", `").append(column).append('`');
            marks.append(marks.length() == 0 ? "?" : ", ?");
        }
        DataConnection con = getConnection();
        try {
            PreparedStatement ps = con.prepareStatement(
                    verb + " into `" + table + "` (" + columns + ") values (" + marks + ")");
            int i = 1;
            for (Object value : columnToValue.values()) {
                ps.setObject(i++, value);
            }
            ps.executeUpdate();
        } finally {
            releaseConnection(con);
        }
    }

    /** Escapes the text for the inside of a quoted SQL string. */
    public String normalizeSQLString(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }
}
