/*
 * Stand-in for the host agent's SAN performance indication handler (the host is not in the
 * repository): execute() adds the rows of the statement that the subclass builds to
 * ent_san_performance.
 */
package com.tektools.datamodel.utils;

import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public abstract class SANPerformanceIndicationHandler {

    private static final Logger logger = Logger.getLogger(SANPerformanceIndicationHandler.class.getName());

    private final String deviceId;
    private final String indName;
    private final String elementType;
    private final long updateTime;

    public SANPerformanceIndicationHandler(String deviceId, String indName, String elementType, long time) {
        this.deviceId = deviceId;
        this.indName = indName;
        this.elementType = elementType;
        this.updateTime = time;
    }

    protected String getDeviceId() {
        return deviceId;
    }

    protected String getElementType() {
        return elementType;
    }

    protected long getUpdateTime() {
        return updateTime;
    }

    public abstract String buildSelectStatement();

    public void execute() {
        String select = buildSelectStatement();
        if (select == null) {
            logger.info(indName + ": no performance statement for element type " + elementType);
            return;
        }
        DataManager dataManager = DataManager.getInstance();
        DataConnection con = null;
        try {
            con = dataManager.getConnection();
            int rows = con.executeUpdate("insert into ent_san_performance " + select);
            logger.info(indName + ": " + rows + " performance rows written");
        } catch (SQLException e) {
            logger.error(indName + ": unable to write the performance rows", e);
        } finally {
            dataManager.releaseConnection(con);
        }
    }
}
