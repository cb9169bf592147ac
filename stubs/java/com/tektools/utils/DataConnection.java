/*
 * Stand-in for the host agent's database connection (the host is not in the repository): one JDBC
 * connection, whose statements stay open until it is released or closed.
 */
package com.tektools.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DataConnection {

    private static final Logger logger = Logger.getLogger(DataConnection.class.getName());

    private final Connection connection;
    private final List<Statement> statements = new ArrayList<Statement>();

    DataConnection(Connection connection) {
        this.connection = connection;
    }

    public ResultSet executeQuery(String sql) throws SQLException {
        return track(connection.createStatement()).executeQuery(sql);
    }

    public int executeUpdate(String sql) throws SQLException {
        return track(connection.createStatement()).executeUpdate(sql);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return track(connection.prepareStatement(sql));
    }

    /** The columns of a table, laid out as DatabaseMetaData.getColumns gives them. */
    public ResultSet getColumns(String table) throws SQLException {
        return connection.getMetaData().getColumns(connection.getCatalog(), null, table, null);
    }

    public void close() {
        closeStatements();
        try {
            connection.close();
        } catch (SQLException e) {
            logger.warn("DataConnection: error while closing", e);
        }
    }

    boolean isValid() {
        try {
            return connection.isValid(2);
        } catch (SQLException e) {
            return false;
        }
    }

    void closeStatements() {
        for (Statement statement : statements) {
            try {
                statement.close();
            } catch (SQLException e) {
                logger.warn("DataConnection: error while closing a statement", e);
            }
        }
        statements.clear();
    }

    private <T extends Statement> T track(T statement) {
        statements.add(statement);
        return statement;
    }
}
