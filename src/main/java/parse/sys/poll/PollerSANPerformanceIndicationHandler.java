/*
 * Builds the SQL that averages the last hour of per-volume performance samples for one device, for
 * the volume element type "8" on EqualLogic PS Series and HP P4000 hosts. buildSelectStatement
 * checks the host OS and hands off to createSelectStatementForPoller, which first calls getMaxTime
 * to pin the asset join to the newest asset snapshot for the device. When the host, element type
 * or snapshot time cannot be used, the caller gets null instead of a query.
 */
package parse.sys.poll;

import com.tektools.datamodel.utils.DeviceUtils;
import com.tektools.datamodel.utils.SANPerformanceIndicationHandler;
import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import data.sys.poll.constants.PollerModuleConstants;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class PollerSANPerformanceIndicationHandler extends SANPerformanceIndicationHandler{

	private Logger m_Logger = Logger
			.getLogger(PollerSANPerformanceIndicationHandler.class.getName());

	private String CN = PollerSANPerformanceIndicationHandler.class
			.getSimpleName();
	
	
	public PollerSANPerformanceIndicationHandler(String deviceId,
			String indName, String elementType, long time) {
		super(deviceId, indName, elementType, time);
		
	}

	@Override
	public String buildSelectStatement() {
		// Prefix that tags each log line with the class name and device id.
		String logPrefix = CN + "(" + getDeviceId() + ")"
				+ ".buildSelectStatement() ";

		String selectStatement = null;
		// The device id must be numeric, since it is parsed to an int to look up the host OS.
		String hostOS = DeviceUtils.getHostOS(Integer.parseInt(getDeviceId()));
		// Only an exact, case-sensitive match on one of the two supported host OS constants yields
		// a query; for a null or any other value the method logs a warning and returns null.
		if ((hostOS != null && hostOS.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES))
				|| (hostOS != null && hostOS.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_HP_P4000_SERIES))) {

			selectStatement = this.createSelectStatementForPoller(
					this.getElementType(), hostOS);

			m_Logger.info(logPrefix + " : Poller select statement -> "
					+ selectStatement);
		} else {
			m_Logger.warn(logPrefix + "HostOS not supported:" + hostOS);
		}
		
		return selectStatement;

	}

	private String createSelectStatementForPoller(String elementType,
			String hostOS) {
		String select = null;

		// Lower bound for sample times, one hour (3,600,000 ms) back from now; for a clock reading
		// of 7,200,000 ms only samples with time >= 3,600,000 count.
		long lastOneHourInMs = System.currentTimeMillis() - 3600000;
		long currentDataTime = -1;

		if (hostOS.equalsIgnoreCase(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES)) {
			// Only element type "8" gets a query; for any other type select stays null.
			if (elementType.equals("8")) {

				// Newest EqualLogic asset snapshot time, so volume names come from one snapshot
				// and are not duplicated by older asset rows.
				currentDataTime = getMaxTime("eql_iscsi_volume_info_asset",
						this.getDeviceId());
				// If no snapshot time could be read, the result is null rather than a query that
				// joins on time -1.
				if (currentDataTime != -1) {
					// Both branches produce the same 17 columns in the same order, with null
					// filling the metrics a platform lacks. Latency is averaged per sample, and a
					// sample with zero operations counts as 0 so the division never uses a zero
					// divisor: 40 ms of combined latency over 10 operations gives 4.
					select = "SELECT "
							+ "b.deviceId,"
							+ getUpdateTime()
							+ ","
							+ "8,"
							+ "e.eqliscsiVolumeName as elementName, "
							+ "AVG(b.eqliscsiVolumeStatsReadOpCountPerSec) as avgReadIOPerSec,"
							+ "AVG(b.eqliscsiVolumeStatsWriteOpCountPerSec) as avgWriteIOPerSec,"
							+ "AVG(b.eqliscsiVolumeStatsReadOpCountPerSec + b.eqliscsiVolumeStatsWriteOpCountPerSec) as avgTotalIOPerSec,"
							+ "null,"
							+ "null,"
							+ "null,"
							+ "null,"
							+ "null,"
							+ "null,"
							+ "null,"
							+ "null,"
							+ "null,"
							+"AVG(if((eqliscsiVolumeStatsWriteOpCount+eqliscsiVolumeStatsReadOpCount)=0,0,"+
							"(eqliscsiVolumeStatsReadLatency+eqliscsiVolumeStatsWriteLatency)/(eqliscsiVolumeStatsWriteOpCount+eqliscsiVolumeStatsReadOpCount)))"+
							"as avgLatencyMs "+
							"FROM eql_volume_statistics_perf b INNER JOIN devices a ON a.deviceId=b.deviceId "+
							"INNER JOIN eql_iscsi_volume_info_asset e ON b.deviceId=e.deviceId AND "+
							"b.eqliscsiLocalMemberId=e.eqliscsiLocalMemberId AND "+
							"b.eqliscsiVolumeIndex=e.eqliscsiVolumeIndex AND e.Time = "+ currentDataTime +" WHERE a.retire=0 AND "+
							"a.deviceid = " + this.getDeviceId() + " AND b.time >= "
							+ lastOneHourInMs + " GROUP BY a.deviceId,e.eqliscsiVolumeName";
				}
			}
		} else if (hostOS.equalsIgnoreCase(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_HP_P4000_SERIES)) {
			if (elementType.equals("8")) {

				// Newest HP asset snapshot time; this query is built whatever value comes back.
				currentDataTime = getMaxTime("hp_san_clus_volume_info_asset",
						this.getDeviceId());

				// Rates stated in kilobytes are multiplied by 1024 so the byte columns hold bytes
				// per second.
				select = "SELECT b.deviceid, "
						+ getUpdateTime()
						+ ",8,"
						+ "d.clusVolumeName as elementName,"
						+ "AVG(clusVolumeStatsIOsReadPerSec) as avgReadIOPerSec, "
						+ "AVG(clusVolumeStatsIOsWritePerSec) as avgWriteIOPerSec, "
						+ "AVG((clusVolumeStatsIOsReadPerSec + clusVolumeStatsIOsWritePerSec)) as avgTotalIOPerSec, "
						+ "null,"
						+ "null, "
						+ "SUM(clusVolumeStatsIOsRead) as sumReadIOs, "
						+ "SUM(clusVolumeStatsIOsWrite) as sumWriteIOs, "
						+ "SUM(clusVolumeStatsIOsRead + clusVolumeStatsIOsWrite) as sumTotalIOs,"
						+ "AVG(clusVolumeStatsKbytesWritePerSec)*1024 as avgWriteBytesPerSec,"
						+ "AVG(clusVolumeStatsKbytesReadPerSec)*1024 as avgReadBytesPerSec, "
						+ "AVG(((clusVolumeStatsKbytesWritePerSec+clusVolumeStatsKbytesReadPerSec)*1024)) as avgTotalBytesPerSec,"
						+ "null, "
						+"AVG(if((clusVolumeStatsIOsRead+clusVolumeStatsIOsWrite)=0,0, "+
						"((clusVolumeStatsIoLatencyRead+clusVolumeStatsIoLatencyWrite)/(clusVolumeStatsIOsRead+clusVolumeStatsIOsWrite)))) "+
						"as avgLatencyMs "+
						"FROM hp_san_clus_volume_info_perf b inner join devices a on a.deviceId=b.deviceId "+ 
						"inner join hp_san_clus_volume_info_asset d on b.deviceId=d.deviceId and b.clusVolumeIndex=d.clusVolumeIndex and d.time="
						+ currentDataTime + 
						" WHERE a.retire = 0 AND a.deviceid = " + this.getDeviceId()
						+ " AND b.time >= " + lastOneHourInMs
						+ " GROUP BY a.DeviceId, d.clusVolumeName";
			}
		}

		return select;
	}

	/**
	 * Returns the largest time value stored for the device in the given table, or -1 when no row
	 * matches or the query throws an SQLException. Both arguments are pasted directly into the SQL
	 * text.
	 */
	private long getMaxTime(String tableName, String deviceId) {

		// if table is empty or any issues it will return -1
		long time = -1;

		String query = "select max(time) as time FROM " + tableName
				+ " where deviceid = " + deviceId + " group by deviceid";

		DataManager dataManager = DataManager.getInstance();

		DataConnection connection = null;

		try {
			connection = dataManager.getConnection();

			ResultSet resultSet = connection.executeQuery(query);

			// Grouping by deviceid with a single-device filter gives at most one row, so only the
			// first row is read.
			if (resultSet.next()) {

				time = resultSet.getLong("time");

			}

		} catch (SQLException e) {
			m_Logger.error("Exception while getting the last update time", e);

		} finally {
			// The connection is handed back to the DataManager on every path, including when the
			// query failed.
			dataManager.releaseConnection(connection);

		}

		return time;

	}

}
