/*
 * Stand-in for the host agent's SAN storage indication handler (the host is not in the
 * repository): execute() writes the device's storage summary that the subclass builds as the
 * device's row of the current table, with DeviceId and Time.
 */
package com.tektools.datamodel.utils;

import com.tektools.utils.DataManager;

import java.sql.SQLException;
import java.util.LinkedHashMap;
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
        Map row = new LinkedHashMap();
        row.put("DeviceId", deviceId);
        row.put("Time", Long.valueOf(updateTime));
        row.putAll(data);
        try {
            DataManager.getInstance().writeRow("replace", currentTableName, row);
        } catch (SQLException e) {
            logger.error(indName + ": unable to write the storage summary", e);
        }
    }
}
