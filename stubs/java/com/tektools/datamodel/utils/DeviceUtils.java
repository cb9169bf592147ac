/*
 * Stand-in for the host agent's device utilities (the host is not in the repository).
 */
package com.tektools.datamodel.utils;

import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DeviceUtils {

    private static final Logger logger = Logger.getLogger(DeviceUtils.class.getName());

    /** The HostOS of the device in the devices table; "" when there is none. */
    public static String getHostOS(int deviceId) {
        DataManager dataManager = DataManager.getInstance();
        DataConnection con = null;
        try {
            con = dataManager.getConnection();
            PreparedStatement ps = con.prepareStatement("select HostOS from devices where DeviceId = ?");
            ps.setInt(1, deviceId);
            ResultSet rs = ps.executeQuery();
            String hostOS = rs.next() ? rs.getString(1) : null;
            return hostOS == null ? "" : hostOS;
        } catch (SQLException e) {
            logger.error("DeviceUtils: unable to read the host OS of device " + deviceId, e);
            return "";
        } finally {
            dataManager.releaseConnection(con);
        }
    }
}
