/*
 * Stand-in for the host agent's collection database handler (the host is not in the repository):
 * the last collection time of each device and table, and the system settings (ssp table).
 */
package com.tektools.datamodel.utils;

import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CollectionDatabaseHandler {

    public CollectionDatabaseHandler() throws SQLException {
    }

    public void updateCollectionStatus(int deviceId, String tableName) throws SQLException {
        DataManager dataManager = DataManager.getInstance();
        DataConnection con = dataManager.getConnection();
        try {
            PreparedStatement ps = con.prepareStatement(
                    "replace into collection_status (DeviceId, TableName, LastCollectTime) values (?, ?, ?)");
            ps.setInt(1, deviceId);
            ps.setString(2, tableName);
            ps.setLong(3, System.currentTimeMillis());
            ps.executeUpdate();
        } finally {
            dataManager.releaseConnection(con);
        }
    }

    /** The value of a system setting, or null when it is not set. */
    public String getSSPValue(String name) throws SQLException {
        DataManager dataManager = DataManager.getInstance();
        DataConnection con = dataManager.getConnection();
        try {
            PreparedStatement ps = con.prepareStatement("select Value from ssp where Name = ?");
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            dataManager.releaseConnection(con);
        }
    }
}
