/*
 * Gathers storage-capacity figures for one polled device from database tables and returns them as
 * the key/value map of an EnterpriseStorageSummary. createEntStorageMap stores the device type in
 * hostOS and then calls six build helpers and two lookup helpers; each helper picks its query by
 * comparing hostOS with CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES or
 * CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON, so the helpers rely on that field being set first. Each
 * querying helper takes a connection from DataManager, reads the first result row, releases the
 * connection in a finally block, and returns a small map keyed by the constants below, a string,
 * or null. A SQLException in a helper is logged and rethrown, and createEntStorageMap turns any
 * exception into a null result.
 */
package parse.sys.poll;

import com.tektools.agent.parser.utils.EnterpriseStorageSummary;
import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import data.sys.poll.constants.PollerModuleConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementing PollerModuleConstants lets the DB_* column and table names and the
 * CONSTANTS_POLLER_DEVICE_TYPE_* values be used without qualification.
 */
public class PollerDataModelArchiveUtil implements PollerModuleConstants 
{
  private Logger m_Logger = Logger.getLogger(PollerDataModelArchiveUtil.class.getName());
  /**
   * Prefix for every log message, combined with the device id and method name.
   */
  private String CN = "PollerDataModelArchiveUtil";
    
  /**
   * Keys shared between the build helpers, which put Long values under them, and
   * createEntStorageMap, which reads them back and unboxes them.
   */
  private final String TOTAL_SPACE = "total";
  private final String SPARE_SPACE = "spare";
  private final String FREE_SPACE = "free";
  private final String SPACE_CONSUMED = "spaceconsumed";
  private final String UNMASKED_LUN = "unmaskedlun";
  /**
   * Instance state written on each createEntStorageMap call and read by every helper through
   * hostOS.equals, so a helper called before it is set would fail on null.
   */
  private String hostOS = null;
  
  /**
   * Returns null when devId is null, when the raw disk query yields no row, or when any helper
   * throws; otherwise returns the summary's key/value map. Capacity fields are set only for the
   * parts whose helper maps came back non-null.
   */
  public Map createEntStorageMap (String devId, String host, long updateTime) 
  {
    Map dataMap = null;
    EnterpriseStorageSummary strgDMO = null;
    // Must precede the helper calls, since each one branches on hostOS.
    hostOS = host;
    String logPrefix = CN + "(" + devId + ")" + ".createEntStorageMap() ";
        
    // A null device id skips all queries and leaves the result null.
    if (devId != null)
    {
      strgDMO = new EnterpriseStorageSummary(devId);
      try 
      {
        m_Logger.debug(logPrefix + " hostOS = " + hostOS);
        // All eight queries run before any result is checked, so one failing query discards the
        // whole summary through the catch below.
        Map totalDiskCapacityMap = buildTotalDiskCapacity(devId, updateTime);
        Map assignedStorageCapacityMap = buildAssignedStorageCapacity(devId, updateTime);
        Map hotSpareDiskCapacityMap = buildHotSpareDiskStorage(devId, updateTime);
        Map totalRaidCapacityMap = buildTotalRAIDCapacity(devId, updateTime);
        Map lunCapacityMap = buildLUNCapacity(devId, updateTime);
        Map UnmaskedLunCapacityMap = buildUnmaskedLUNCapacity(devId, updateTime);
        String identifier = getDeviceIdentifier(devId);
        String serialNumber = getDeviceSerialNumber(devId);
        
        // Populate the SummaryStorage DMO with all the information
        if (totalDiskCapacityMap != null)
        {
          // The casts hold because the helpers put only Long values under these keys.
          strgDMO.setRawCapacity(((Long)totalDiskCapacityMap.get(TOTAL_SPACE)).longValue());
          strgDMO.setNumberOfDisks(((Long)totalDiskCapacityMap.get("NumberOfDisks")).longValue());
          
          // Hot spare capacity is optional; for the second device type the helper returns a map
          // holding zero without querying.
          if (hotSpareDiskCapacityMap != null)
          {  
            strgDMO.setHotspareCapacity(((Long)hotSpareDiskCapacityMap.get(SPARE_SPACE)).longValue());
          }
          
          // The RAID, LUN and assigned figures are set together or not at all, so a missing row in
          // any of the three leaves all of these fields unset.
          if (totalRaidCapacityMap!=null && lunCapacityMap!=null  && assignedStorageCapacityMap!=null)
          {
            
            // Total and assigned storage both take the summed size of the disks counted by
            // buildAssignedStorageCapacity, and unassigned storage is fixed at zero.
            strgDMO.setTotalStorageCapacity(((Long)assignedStorageCapacityMap.get(TOTAL_SPACE)).longValue());
            strgDMO.setAssignedStorageCapacity(((Long)assignedStorageCapacityMap.get(TOTAL_SPACE)).longValue());
            strgDMO.setUnassignedStorageCapacity(0L);
            strgDMO.setTotalRAIDCapacity(((Long)totalRaidCapacityMap.get(TOTAL_SPACE)).longValue());
            strgDMO.setUnassignedRAIDCapacity(((Long)totalRaidCapacityMap.get(FREE_SPACE)).longValue());
            strgDMO.setAssignedRAIDCapacity(((Long)totalRaidCapacityMap.get(SPACE_CONSUMED)).longValue());
            // Metadata capacity is what the assigned disks hold beyond the RAID pool; for example
            // 10,000 assigned minus 9,000 total RAID gives 1,000.
            long arrayMetaCapacity = strgDMO.getTotalStorageCapacity() - strgDMO.getTotalRAIDCapacity();
            strgDMO.setArrayMetaCapacity(arrayMetaCapacity); 
            
            // Unmasked capacity is set only when its map exists; for both known device types the
            // helper returns a map, holding zero when nothing matches.
            if (UnmaskedLunCapacityMap!=null)
            {
              strgDMO.setUnmaskedLUNCapacity(((Long)UnmaskedLunCapacityMap.get(UNMASKED_LUN)).longValue());
            }
            strgDMO.setTotalLUNCapacity(((Long)lunCapacityMap.get(TOTAL_SPACE)).longValue());
          }
          
          // Identifier and serial number stay unset when their lookups find no row.
          if (identifier!=null)
          {
            strgDMO.setIdentifier(identifier);
          }
          if (serialNumber!=null)
          {
            strgDMO.setSerialNumber(serialNumber);
          }
          m_Logger.debug(logPrefix + "Processed SMI-S DMO: " + strgDMO);
          // Reached only when the raw disk map is present; its output becomes the method's return
          // value.
          dataMap = strgDMO.getDataAsKeyVals();
        }
        else 
        {
          // This branch runs only when the raw disk capacity map is null.
          m_Logger.error(logPrefix  + "One or more of the Capacity Data Maps are null.");
        }
        
      }  catch (Exception e) {
        // Catches the SQLExceptions rethrown by the helpers as well as any runtime error from the
        // casts and unboxing above, and discards any partial result.
        m_Logger.error(logPrefix + "Exception in getting the aggregate data --> ", e);
        dataMap = null;
      }
    }
    
    return dataMap;
  }
  
  /**
   * Query the Database to get the Total Disk Capacity for 
   * a particular device. 
   * 
   * @param deviceId
   * @param time
   * @return : Map with the Capacity data populated
   * @throws Exception
   */
  private Map buildTotalDiskCapacity(String deviceId, long time) throws Exception
  {
    // Raw capacity is the summed size and the count of the device's disks seen in the last day.
    String logPrefix = CN + "(" + deviceId + ")" + ".buildTotalDiskCapacity() ";
    Map valMap = null;
    DataManager dataMgr = DataManager.getInstance();
    DataConnection con = null;
    // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, which fits in int arithmetic before being
    // subtracted from the current time; disk rows older than this are excluded.
    Long oneDayAgoInMs = new Long(System.currentTimeMillis() - (24 * 60 * 60 * 1000));
    String query = "";
    
    // Neither branch matching leaves the query empty.
    if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES)) {
    // The derived table b holds the latest time per disk (device, group, member, disk index), and
    // the join keeps only that row for each disk, so each disk is counted once; three disks of
    // 100, 200 and 300 give a total of 600 and a count of 3.
    query = "select SUM(a.eqlDiskSize),count(a.deviceId) " +
    		"from eql_disk_info_asset a " +
    		" inner join (select max(time) as time,deviceId,eqlGroupId,eqlMemberIndex,eqlDiskIndex from eql_disk_info_asset group by deviceId,eqlGroupId,eqlMemberIndex,eqlDiskIndex) b on a.time=b.time and a.deviceId=b.deviceId and a.eqlGroupId=b.eqlGroupId and a.eqlMemberIndex=b.eqlMemberIndex and a.eqlDiskIndex=b.eqlDiskIndex" +
    		" where a.deviceId = " + deviceId + " and a.time >= " + oneDayAgoInMs + " " +
    		"group by a.deviceId";
    } else if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {
        // Keeps only disk rows whose time matches an 'asset' entry in tt_snmp_time for the same
        // device, then sums disk sizes and counts rows.
        query = "select SUM(a.diskSizeBytes),count(a.deviceId) " +
        		"from isilon_disk a inner join tt_snmp_time b on a.deviceId=b.deviceid and a.time=b.time " +
        		"and b.type='asset' " +
        		"where a.deviceId = " + deviceId + " and a.time >= " + oneDayAgoInMs + " " +
        		"group by a.deviceId";
    }
    try
    {
      con = dataMgr.getConnection();
      ResultSet rs = con.executeQuery(query);
      
      // Grouping by deviceId under a single-device filter gives at most one row; no row means no
      // disk data in the window, so the method returns null and createEntStorageMap produces no
      // summary.
      if (rs.next())
      {
        valMap = new HashMap();
        valMap.put(TOTAL_SPACE, new Long(rs.getLong(1)));
        valMap.put("NumberOfDisks", new Long(rs.getLong(2)));

      }
      else 
      {
        m_Logger.warn(logPrefix + " Disk Capacity(Raw Capacity) map is null.");
        
      }
    } catch (SQLException sqle) {
      m_Logger.error(logPrefix +  "SQLException when getting the Disk Capacity(Raw Capacity) --> " , sqle );
      throw sqle;
    } finally {
      // Runs on success and when the SQLException is rethrown.
      dataMgr.releaseConnection(con);
    }
    return valMap;
  }
  
  /**
   * Query the Database to get the identifier for a particular device.
   * 
   * @param deviceId
   * @return : Device Identifier value
   * @throws Exception
   */
  private String getDeviceIdentifier(String deviceId) throws Exception
  {
    String logPrefix = CN + "(" + deviceId + ")" + ".getDeviceIdentifier() ";
    String identifier = null;
    DataManager dataMgr = DataManager.getInstance();
    DataConnection con = null;
    // Stays empty when hostOS matches neither device type, which makes the method return null
    // without touching the database.
    StringBuilder queryBuilder = new StringBuilder();
    
    if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES)) {
    	
	    queryBuilder.append("SELECT ");
	    // Selects the group's IP address and name from the asset table at a time recorded as an
	    // asset poll in tt_snmp_time for the device.
	    queryBuilder.append(DB_POLLER_EQL_STORAGE_GROUP_ASSET_IP_ADDRESS);
	    queryBuilder.append(",");
	    queryBuilder.append(DB_POLLER_EQL_STORAGE_GROUP_ASSET_NAME);
	    queryBuilder.append(" FROM ");
	    queryBuilder.append(DB_POLLER_EQL_STORAGE_GROUP_ASSET);
	    queryBuilder.append(" a ");
	    queryBuilder.append("INNER JOIN ");
	    queryBuilder.append(DB_TT_SNMP_TIME);
	    queryBuilder.append(" t ON t.");
	    queryBuilder.append(DB_TT_SNMP_TIME_DEVICEID);
	    queryBuilder.append(" = a.");
	    queryBuilder.append(DB_POLLER_EQL_STORAGE_GROUP_ASSET_DEVICEID);
	    queryBuilder.append(" AND ");
	    queryBuilder.append("t.");
	    queryBuilder.append(DB_TT_SNMP_TIME_TIME);
	    queryBuilder.append(" = a.");
	    queryBuilder.append(DB_POLLER_EQL_STORAGE_GROUP_ASSET_TIME);
	    queryBuilder.append(" AND t.");
	    queryBuilder.append(DB_TT_SNMP_TIME_TYPE);
	    queryBuilder.append(" = '");
	    queryBuilder.append(DB_TT_SNMP_TIME_TYPE_ASSET);
	    queryBuilder.append("' ");
	    queryBuilder.append("WHERE a.");
	    queryBuilder.append(DB_POLLER_EQL_STORAGE_GROUP_ASSET_DEVICEID);
	    queryBuilder.append(" = ");
	    queryBuilder.append(deviceId);

    } else if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {
      
        queryBuilder.append("SELECT ");
        // For the second device type the identifier is the cluster name from the status table,
        // matched to a 'status' poll time rather than an asset one.
        queryBuilder.append(DB_POLLER_ISILON_CLUSTER_STATUS_CLUSTERNAME);
        queryBuilder.append(" FROM ");
        queryBuilder.append(DB_POLLER_ISILON_CLUSTER_STATUS);
        queryBuilder.append(" a INNER JOIN ");
        queryBuilder.append(DB_TT_SNMP_TIME);
        queryBuilder.append(" t ON t.");
        queryBuilder.append(DB_TT_SNMP_TIME_DEVICEID);
        queryBuilder.append(" = a.");
        queryBuilder.append(DB_POLLER_ISILON_CLUSTER_STATUS_DEVICEID);
        queryBuilder.append(" AND ");
        queryBuilder.append("t.");
        queryBuilder.append(DB_TT_SNMP_TIME_TIME);
        queryBuilder.append(" = a.");
        queryBuilder.append(DB_POLLER_ISILON_CLUSTER_STATUS_TIME);
        queryBuilder.append(" AND t.");
        queryBuilder.append(DB_TT_SNMP_TIME_TYPE);
        queryBuilder.append(" = '");
        queryBuilder.append(DB_TT_SNMP_TIME_TYPE_STATUS);
        queryBuilder.append("' ");
        queryBuilder.append("WHERE a.");
        queryBuilder.append(DB_POLLER_ISILON_CLUSTER_STATUS_DEVICEID);
        queryBuilder.append(" = ");
        queryBuilder.append(deviceId);
          
    }
    String query = queryBuilder.toString();
    
    // Guards against running an empty query for an unknown device type.
    if (!query.equals(""))
    {
	    try {
	    	
	      con = dataMgr.getConnection();
	      ResultSet rs = con.executeQuery(query);
	      // If several poll times match, only the first row returned is used.
	      if (rs.next())
	      {
	    	StringBuilder sb = new StringBuilder();
	    	// StringBuilder.append writes the text "null" when the column value is SQL NULL.
	    	sb.append(rs.getString(1));
	    	
	    	// The first device type joins its two columns with a pipe, so values "x" and "y" give
	    	// "x|y"; the second uses its single column as is.
	    	if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES)){
	    		sb.append("|");
	    		sb.append(rs.getString(2));
	    	}
	        identifier = sb.toString();
	      }
	      else 
	      {
	        m_Logger.warn(logPrefix + " Device Identifier value is null.");
	      }
	    } catch (SQLException sqle) {
	      m_Logger.error(logPrefix +  "SQLException when getting the device Identifier --> " , sqle );
	      throw sqle;
	    } finally {
	      dataMgr.releaseConnection(con);
	    }
    }
    
    return identifier;
  }
  
  /**
   * Query the Database to get the Serial Number for a particular device.
   * 
   * @param deviceId
   * @return : Device Serial Number value 
   * @throws Exception
   */
  private String getDeviceSerialNumber(String deviceId) throws Exception
  {
    String logPrefix = CN + "(" + deviceId + ")" + ".getDeviceSerialNumber() ";
    String serialNumber = null;
    DataManager dataMgr = DataManager.getInstance();
    DataConnection con = null;
    // Left empty for an unknown device type, in which case the method returns null.
    StringBuilder queryBuilder = new StringBuilder();
    
    if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES)) {
    	
	    // Reads the member chassis serial number at an asset poll time for the device.
	    queryBuilder.append("SELECT a.");
	    queryBuilder.append(DB_POLLER_EQL_MEMBER_CHASSIS_INFO_ASSET_SERIAL_NUMBER);
	    queryBuilder.append(" FROM ");
	    queryBuilder.append(DB_POLLER_EQL_MEMBER_CHASSIS_INFO_ASSET);
	    queryBuilder.append(" a INNER JOIN ");
	    queryBuilder.append(DB_TT_SNMP_TIME);
	    queryBuilder.append(" t ON t.");
	    queryBuilder.append(DB_TT_SNMP_TIME_DEVICEID);
	    queryBuilder.append(" = a.");
	    queryBuilder.append(DB_POLLER_EQL_MEMBER_CHASSIS_INFO_ASSET_DEVICEID);
	    queryBuilder.append(" AND t.");
	    queryBuilder.append(DB_TT_SNMP_TIME_TIME);
	    queryBuilder.append(" = a.");
	    queryBuilder.append(DB_POLLER_EQL_MEMBER_CHASSIS_INFO_ASSET_TIME);
	    queryBuilder.append(" AND t.");
	    queryBuilder.append(DB_TT_SNMP_TIME_TYPE);
	    queryBuilder.append(" = '");
	    queryBuilder.append(DB_TT_SNMP_TIME_TYPE_ASSET);
	    queryBuilder.append("' ");
	    queryBuilder.append("WHERE a.");
	    queryBuilder.append(DB_POLLER_EQL_MEMBER_CHASSIS_INFO_ASSET_DEVICEID);
	    queryBuilder.append(" = ");
	    queryBuilder.append(deviceId);
      
    } else if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {
            
        // The second device type uses the cluster GUID from the status table as its serial number,
        // matched to a 'status' poll time.
        queryBuilder.append("SELECT ");
        queryBuilder.append(DB_POLLER_ISILON_CLUSTER_STATUS_CLUSTERGUID);
        queryBuilder.append(" FROM ");
        queryBuilder.append(DB_POLLER_ISILON_CLUSTER_STATUS);
        queryBuilder.append(" a INNER JOIN ");
        queryBuilder.append(DB_TT_SNMP_TIME);
        queryBuilder.append(" t ON t.");
        queryBuilder.append(DB_TT_SNMP_TIME_DEVICEID);
        queryBuilder.append(" = a.");
        queryBuilder.append(DB_POLLER_ISILON_CLUSTER_STATUS_DEVICEID);
        queryBuilder.append(" AND ");
        queryBuilder.append("t.");
        queryBuilder.append(DB_TT_SNMP_TIME_TIME);
        queryBuilder.append(" = a.");
        queryBuilder.append(DB_POLLER_ISILON_CLUSTER_STATUS_TIME);
        queryBuilder.append(" AND t.");
        queryBuilder.append(DB_TT_SNMP_TIME_TYPE);
        queryBuilder.append(" = '");
        queryBuilder.append(DB_TT_SNMP_TIME_TYPE_STATUS);
        queryBuilder.append("' ");
        queryBuilder.append("WHERE a.");
        queryBuilder.append(DB_POLLER_ISILON_CLUSTER_STATUS_DEVICEID);
        queryBuilder.append(" = ");
        queryBuilder.append(deviceId);
    }
    String query = queryBuilder.toString();
    if (!query.equals(""))
    {
	    try {
	    	
	      con = dataMgr.getConnection();
	      ResultSet rs = con.executeQuery(query);
	      if (rs.next())
	      {
	        // Only the first matching row is used; a SQL NULL column yields a null serial number,
	        // which createEntStorageMap then skips.
	        serialNumber = rs.getString(1);
	      }
	      else 
	      {
	        m_Logger.warn(logPrefix + " Device SerialNumber value is null.");
	      }
	    } catch (SQLException sqle) {
	      m_Logger.error(logPrefix +  "SQLException when getting the device SerialNumber --> " , sqle );
	      throw sqle;
	    } finally {
	      dataMgr.releaseConnection(con);
	    }
    }
    
    return serialNumber;
  }
  
  /**
   * Query the Database to get the Assigned Storage Capacity for 
   * a particular device. 
   * 
   * @param deviceId
   * @param time
   * @return : Map with the Capacity data populated
   * @throws Exception
   */
   private Map buildAssignedStorageCapacity(String deviceId, long time) throws Exception
   {    
     String logPrefix = CN + "(" + deviceId + ")" + ".buildAssignedStorageCapacity() ";
     Map valMap = null;
     DataManager dataMgr = DataManager.getInstance();
     DataConnection con = null;
     // Same one-day cutoff as buildTotalDiskCapacity, 86,400,000 ms back from now.
     Long oneDayAgoInMs = new Long(System.currentTimeMillis() - (24 * 60 * 60 * 1000));
     String query = "";
     
     if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES)) {
    	 
	     // Same latest-row-per-disk join as the raw capacity query, but only disks whose status is
	     // 'on-line' are summed.
	     query = "select SUM(a.eqlDiskSize) from eql_disk_info_asset a  " +
	     		"inner join (select max(time) as time,deviceId,eqlGroupId,eqlMemberIndex,eqlDiskIndex from eql_disk_info_asset group by deviceId,eqlGroupId,eqlMemberIndex,eqlDiskIndex) b on a.time=b.time and a.deviceId=b.deviceId and a.eqlGroupId=b.eqlGroupId and a.eqlMemberIndex=b.eqlMemberIndex and a.eqlDiskIndex=b.eqlDiskIndex" +
	     		" where a.eqlDiskStatus = 'on-line' and a.deviceId = " + deviceId + " and a.time >= " + oneDayAgoInMs + " " +
	     		"group by a.deviceId";
	     
     } else if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {
         // Sums only disks with status 'HEALTHY' at asset poll times within the last day.
         query = "select SUM(a.diskSizeBytes) from isilon_disk a inner join tt_snmp_time b on a.deviceId=b.deviceid and a.time=b.time and b.type='asset' where a.diskStatus ='HEALTHY'" +
         		" and a.deviceId = "+deviceId+" and a.time >= " + oneDayAgoInMs+" group by a.deviceId";
     }
     
     try
     {
       con = dataMgr.getConnection();
       ResultSet rs = con.executeQuery(query);
       // With no qualifying disks the grouped query returns no row and the method returns null,
       // which blocks the RAID, LUN and assigned fields in createEntStorageMap.
       if ( rs.next())
       {
          valMap = new HashMap();
          // getLong returns 0 for a SQL NULL sum.
          valMap.put(TOTAL_SPACE, new Long(rs.getLong(1)));
       }
       else 
       {
         m_Logger.warn(logPrefix + " Assigned Storage Capacity(Raw Used) map is null.");
       }
     } catch (SQLException sqle) {
       m_Logger.error(logPrefix +  "SQLException when getting the Assigned Storage Capacity(Raw Used) --> " , sqle );
       throw sqle;
     } finally {
       dataMgr.releaseConnection(con);
     }
     return valMap;
   }
   
   /**
    * Query the Database to get the Hot spare storage 
    * for a given DeviceId. 
    * 
    * @param deviceId
    * @param time
    * @return :Map with all the Hot Spare Storage capacity 
    * values populated 
    * @throws Exception
    */
   private Map buildHotSpareDiskStorage(String deviceId, long time) throws Exception
   {
     String logPrefix = CN + "(" + deviceId + ")" + ".buildHotSpareDiskStorage() ";
     Map valMap = null;
     DataManager dataMgr = DataManager.getInstance();
     DataConnection con = null;
     Long oneDayAgoInMs = new Long(System.currentTimeMillis() - (24 * 60 * 60 * 1000));
     // Stays null for an unknown device type; the method then returns null without querying.
     String query=null;
     if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES)) {
	     // Same latest-row-per-disk join, summing only disks whose status is 'spare'.
	     query = "select SUM(a.eqlDiskSize) from eql_disk_info_asset a  " +
	      		"inner join (select max(time) as time,deviceId,eqlGroupId,eqlMemberIndex,eqlDiskIndex from eql_disk_info_asset group by deviceId,eqlGroupId,eqlMemberIndex,eqlDiskIndex) b on a.time=b.time and a.deviceId=b.deviceId and a.eqlGroupId=b.eqlGroupId and a.eqlMemberIndex=b.eqlMemberIndex and a.eqlDiskIndex=b.eqlDiskIndex" +
	      		" where a.eqlDiskStatus = 'spare'" +
	      		" and a.deviceId = " + deviceId + " and a.time >= " + oneDayAgoInMs+ " " +
	      		"group by a.deviceId";
	     
	     try
	     {
	       con = dataMgr.getConnection();
	       ResultSet rs = con.executeQuery(query);
	       if (rs.next())
	       {
	         valMap = new HashMap();
	         valMap.put(SPARE_SPACE, new Long(rs.getLong(1)));
	       }
	       else 
	       {
	         // No spare disks is reported at debug level, and the null result just leaves hot
	         // spare capacity unset.
	         m_Logger.debug(logPrefix + "Spare Disk Capacity map is null.");
	       }
	     } catch ( SQLException sqle ) {
	       m_Logger.error(logPrefix + "SQLException in getting the Spare Disk Capacity --> " , sqle );
	       throw sqle;
	     } finally {
	       dataMgr.releaseConnection(con);
	     }
     } else if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {
       // The second device type gets a fixed zero spare capacity without a query.
       valMap = new HashMap();
       valMap.put(SPARE_SPACE, new Long(0L));
     }
     return valMap;
   }
   
   /**
    * Query the Database to get the Total Raid capacity for 
   * a given DeviceId. 
    * 
    * @param deviceId
    * @param time
    * @return : Map with all the Total Raid Capacity group 
    * values populated.
    * @throws Exception
    */
   private Map buildTotalRAIDCapacity(String deviceId, long time) throws Exception
   {
     String logPrefix = CN + "(" + deviceId + ")" + ".buildTotalRAIDCapacity() ";
     Map valMap = null;
     DataManager dataMgr = DataManager.getInstance();
     DataConnection con = null;
     String query = "";
     if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES)) {
	     // Reads pool space, free space and their difference from the status row of exactly the
	     // given poll time; pool 1,000 and free 400 give 600 consumed.
	     query = "select a.eqlStorageGroupStatusPoolSpace,a.eqlStorageGroupStatusFreeSpace,(a.eqlStorageGroupStatusPoolSpace - a.eqlStorageGroupStatusFreeSpace) from eql_storage_group_status_perf_current a" +
	     		" where a.deviceId = " + deviceId + " and a.time = " + time + " " +
	     		"group by a.deviceId";
	     
     } else if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {
         // Converts megabytes to bytes by multiplying by 1024*1024, so 2 MB becomes 2,097,152
         // bytes; the consumed value is (total − free) converted the same way.
         query = "select (a.TotalMB*1024*1024),(a.FreeMB*1024*1024),((a.TotalMB - a.FreeMB)*1024*1024)" +
         		" from ent_host_disk_usage_current a" +
         		" where a.deviceId = " + deviceId + " and a.time = " + time + " " +
         		"group by a.deviceId";
     }
     
     try
     {
       con = dataMgr.getConnection();
       ResultSet rs = con.executeQuery(query);
       // No row exists when nothing was stored for exactly this time; the null result then leaves
       // all RAID, LUN and assigned fields unset.
       if (rs.next())
       {
         valMap = new HashMap();
         valMap.put(TOTAL_SPACE, new Long(rs.getLong(1)));
         valMap.put(FREE_SPACE, new Long(rs.getLong(2)));
         valMap.put(SPACE_CONSUMED, new Long(rs.getLong(3)));
       }
       else 
       {
         m_Logger.warn(logPrefix+"Total Raid Capacity Map is null.");
       }
     } catch ( SQLException sqle ) {
       m_Logger.error(logPrefix+"SQLException in getting the Total Raid Capacity --> " , sqle );
       throw sqle;
     } finally {
       dataMgr.releaseConnection(con);
     }
     return valMap;
   }
   
   /**
    * Query the Database to get the Total LUN Capacity for 
   * a given DeviceId. 
    * 
    * @param deviceId
    * @param time
    * @return : Map containing all the LUN Capacity 
    * group values.
    * @throws Exception
    */
   private Map buildLUNCapacity(String deviceId, long time) throws Exception
   {
     String logPrefix = CN + "(" + deviceId + ")" + ".buildLUNCapacity() ";
     Map valMap = null;
     DataManager dataMgr = DataManager.getInstance();
     DataConnection con = null;
     String query = "";
     
     if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES)) {
    	 
    	 // Sums volume sizes at the given poll time: a thin-provisioned volume counts its dynamic
    	 // thin reserve and any other volume its full size. The left join keeps volumes with no
    	 // dynamic row, and the derived table c limits each volume to its latest asset row.
    	 query = "select sum(if(b.eqliscsiVolumeThinProvision=1,(x.eqliscsiVolumeDynamicThinReserve),(b.eqliscsiVolumeSize))) from eql_volume_status_perf_current a left join eql_volume_dynamic_storage_perf_current x on a.deviceId = x.deviceId and a.eqliscsiLocalMemberId = x.eqliscsiLocalMemberId and a.eqliscsiVolumeIndex = x.eqliscsiVolumeIndex and a.time=x.time inner join eql_iscsi_volume_info_asset" +
    	 		" b on a.deviceId = b.deviceId and a.eqliscsiLocalMemberId = b.eqliscsiLocalMemberId and a.eqliscsiVolumeIndex = b.eqliscsiVolumeIndex inner join (select max(time) as time,deviceId,eqliscsiLocalMemberId,eqliscsiVolumeIndex from eql_iscsi_volume_info_asset group by deviceId,eqliscsiLocalMemberId,eqliscsiVolumeIndex ) c on b.deviceId = c.deviceId and b.time = c.time" +
    	 		" and b.eqliscsiLocalMemberId= c.eqliscsiLocalMemberId and b.eqliscsiVolumeIndex =c.eqliscsiVolumeIndex where a.deviceId = " +deviceId+" and a.time = "+time+" group by a.deviceId";
	     
	     try
	     {
	       con = dataMgr.getConnection();
	       ResultSet rs = con.executeQuery(query);
	       // The map is created before reading the row, so no matching volumes gives zero capacity
	       // rather than a null map.
	       valMap = new HashMap();
	       if (rs.next())
	       {
	         valMap.put(TOTAL_SPACE, new Long(rs.getLong(1)));
	       }
	       else
	       {
	         valMap.put(TOTAL_SPACE, new Long(0));
	       }
	     } catch ( SQLException sqle ) {
	       m_Logger.error(logPrefix+"SQLException in getting the LUN capacity --> " , sqle );
	       throw sqle;
	     } finally {
	       dataMgr.releaseConnection(con);
	     }
    } else if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {
    	// The second device type gets a fixed zero LUN capacity without a query.
    	valMap = new HashMap();
      	valMap.put(TOTAL_SPACE, new Long(0));
    }
     return valMap;
   }
   
   /**
    * Query the Database to get the total unmasked LUN Capacity for 
    * a given DeviceId. 
    * 
    * @param deviceId
    * @param time
    * @return :Map with all the Total Unmasked LUN capacity 
    * values.
    * @throws Exception
    */
    private Map buildUnmaskedLUNCapacity(String deviceId, long time) throws Exception
    {
      Map valMap = null;
      DataManager dataMgr = DataManager.getInstance();
      DataConnection con = null;
      String query = "";
      if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES)) {
      // Uses the same thin-reserve-or-size rule as buildLUNCapacity but counts only volumes whose
      // latest config row shows zero connections. A thick 50 volume with 0 connections and a 70
      // volume with 2 connections give 50.
      query = "select sum(if(d.eqliscsiVolumeThinProvision=1,(x.eqliscsiVolumeDynamicThinReserve),(d.eqliscsiVolumeSize))) from eql_volume_status_perf_current a " +
      		"left join eql_volume_dynamic_storage_perf_current x on a.deviceId = x.deviceId and a.eqliscsiLocalMemberId = x.eqliscsiLocalMemberId and a.eqliscsiVolumeIndex = x.eqliscsiVolumeIndex and a.time=x.time " +
      		"inner join eql_volume_status_config b on a.deviceId = b.deviceId and a.eqliscsiLocalMemberId = b.eqliscsiLocalMemberId and a.eqliscsiVolumeIndex = b.eqliscsiVolumeIndex " +
      		"inner join (select max(time) as time,deviceId,eqliscsiLocalMemberId,eqliscsiVolumeIndex from eql_volume_status_config group by deviceId,eqliscsiLocalMemberId,eqliscsiVolumeIndex ) c on b.deviceId = c.deviceId and b.time = c.time and b.eqliscsiLocalMemberId= c.eqliscsiLocalMemberId and b.eqliscsiVolumeIndex =c.eqliscsiVolumeIndex " +
      		"inner join eql_iscsi_volume_info_asset d on a.deviceId = d.deviceId and a.eqliscsiLocalMemberId = d.eqliscsiLocalMemberId and a.eqliscsiVolumeIndex = d.eqliscsiVolumeIndex " +
      		"inner join (select max(time) as time,deviceId,eqliscsiLocalMemberId,eqliscsiVolumeIndex from eql_iscsi_volume_info_asset group by deviceId,eqliscsiLocalMemberId,eqliscsiVolumeIndex ) e on d.deviceId = e.deviceId and d.time = e.time and d.eqliscsiLocalMemberId= e.eqliscsiLocalMemberId and d.eqliscsiVolumeIndex =e.eqliscsiVolumeIndex " +
      		"where a.deviceId = " + deviceId + " and b.eqliscsiVolumeStatusConnections = 0 " +
      		"and a.time = " +time + " " +
      		"group by a.deviceId";
      
      try
      {
        con = dataMgr.getConnection();
        ResultSet rs = con.executeQuery(query);
        // As in buildLUNCapacity, an empty result gives zero rather than null.
        valMap = new HashMap();
        if (rs.next())
        {
          valMap.put(UNMASKED_LUN, new Long(rs.getLong(1)));
        }
        else
        {
          valMap.put(UNMASKED_LUN, new Long(0));
        }
      } catch ( SQLException sqle ) {
        // Builds the same prefix format as the other helpers inline, since this method keeps no
        // logPrefix variable.
        m_Logger.error(CN+"("+deviceId+").buildUnmaskedLUNCapacity() "
         + " SQLException in getting the UnMasked LUN capacity --> " , sqle );
        throw sqle;
      } finally {
        dataMgr.releaseConnection(con);
      }
      } else if (hostOS.equals(CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {
    	  // The second device type gets a fixed zero unmasked capacity without a query.
    	  valMap = new HashMap();
      	valMap.put(UNMASKED_LUN, new Long(0));
      }
      return valMap;
    }
}
