/*
 * Stand-in for the host agent's SAN storage indication handler (the host is not in the
 * repository): execute() writes the device's storage summary that the subclass builds as the
 * device's row of the current table, with DeviceId and Time.
 */
package com.tektools.datamodel.utils;

import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class SANStorageIndicationHandler {

    private static final Logger logger = Logger.getLogger(SANStorageIndicationHandler.class.getName());

    private final String deviceId;
    private final String indName;
    private final String currentTableName;
    private final long updateTime;

    public SANStorageIndicationHandler(String deviceId, String indName, String currentTableName, long time) {
        this.deviceId = deviceId;
        this.indName = indName;
        this.currentTableName = currentTableName;
        this.updateTime = time;
    }

    protected String getDeviceId() {
        return deviceId;
    }

    protected long getUpdateTime() {
        return updateTime;
    }

    public abstract Map buildAggregateData();

    public void execute() {
        Map data = buildAggregateData();
        if (data == null) {
            logger.info(indName + ": no storage summary to write");
            return;
        }
        StringBuilder columns = new StringBuilder("DeviceId, Time");
        StringBuilder marks = new StringBuilder("?, ?");
        List values = new ArrayList();
        values.add(deviceId);
        values.add(Long.valueOf(updateTime));
        for (Object entry : data.entrySet()) {
            Map.Entry column = (Map.Entry) entry;
            columns.append(", `").append(column.getKey()).append('`');
            marks.append(", ?");
            values.add(column.getValue());
        }
        DataManager dataManager = DataManager.getInstance();
        DataConnection con = null;
        try {
            con = dataManager.getConnection();
            PreparedStatement ps = con.prepareStatement(
                    "replace into `" + currentTableName + "` (" + columns + ") values (" + marks + ")");
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
            ps.executeUpdate();
        } catch (SQLException e) {
            logger.error(indName + ": unable to write the storage summary", e);
        } finally {
            dataManager.releaseConnection(con);
        }
    }
}
