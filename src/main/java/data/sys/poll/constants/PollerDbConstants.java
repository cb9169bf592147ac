package data.sys.poll.constants;

/**
 * Table and column names used in SQL. Column name case differs between tables ("DeviceId" versus
 * "deviceID"), so each table's own constant must be used rather than a shared one.
 */
public interface PollerDbConstants {

    // Name of deviceId DB field.
    public static final String DB_FIELD_DEVICEID = "DeviceId";

    // Name of time DB field.
    public static final String DB_FIELD_TIME = "Time";
    
    // Name of summary unit db field.
    public static final String DB_FIELD_SUMMARY_UNIT = "SummaryUnit";
    
	/**
	 * Rollup table whose columns are deviceID, time and deviceType.
	 */
	public static final String DB_POLLER_ROLLUP = "poller_rollup";
	public static final String DB_POLLER_ROLLUP_DEVICEID = "deviceID";
	public static final String DB_POLLER_ROLLUP_TIME = "time";
	public static final String DB_POLLER_ROLLUP_DEVICETYPE = "deviceType";

	/**
	 * Table recording SNMP poll times per device; its type column holds one of the two values
	 * below.
	 */
	public static final String DB_TT_SNMP_TIME = "tt_snmp_time";
	
	public static final String DB_TT_SNMP_TIME_DEVICEID = "deviceID";	
	public static final String DB_TT_SNMP_TIME_TIME = "time";	
	public static final String DB_TT_SNMP_TIME_TYPE = "type";	
	/**
	 * Allowed values for the type column of tt_snmp_time.
	 */
	public static final String DB_TT_SNMP_TIME_TYPE_ASSET = "asset";	
	public static final String DB_TT_SNMP_TIME_TYPE_STATUS = "status";	

	// Poller DB table and field names for EqualLogic member chassis info related items.
	public static final String DB_POLLER_EQL_MEMBER_CHASSIS_INFO_ASSET = "eql_member_chassis_info_asset";
	public static final String DB_POLLER_EQL_MEMBER_CHASSIS_INFO_ASSET_DEVICEID = "DeviceId";
	public static final String DB_POLLER_EQL_MEMBER_CHASSIS_INFO_ASSET_TIME = "Time";
	public static final String DB_POLLER_EQL_MEMBER_CHASSIS_INFO_ASSET_SERIAL_NUMBER = "eqlMemberSerialNumber";

	// Poller DB table and field names for EqualLogic storage group related items.
	public static final String DB_POLLER_EQL_STORAGE_GROUP_ASSET = "eql_storage_group_asset";
	public static final String DB_POLLER_EQL_STORAGE_GROUP_ASSET_DEVICEID = "DeviceId";
	public static final String DB_POLLER_EQL_STORAGE_GROUP_ASSET_TIME = "Time";
	public static final String DB_POLLER_EQL_STORAGE_GROUP_ASSET_IP_ADDRESS = "eqlGroupIpAddr";
	public static final String DB_POLLER_EQL_STORAGE_GROUP_ASSET_NAME = "eqlGroupName";


	// Poller DB table and field names for Isilon cluster status related items.
	public static final String DB_POLLER_ISILON_CLUSTER_STATUS = "isilon_cluster_status";
	public static final String DB_POLLER_ISILON_CLUSTER_STATUS_DEVICEID = "DeviceId";
	public static final String DB_POLLER_ISILON_CLUSTER_STATUS_TIME = "Time";
	public static final String DB_POLLER_ISILON_CLUSTER_STATUS_CLUSTERNAME = "clusterName";
	public static final String DB_POLLER_ISILON_CLUSTER_STATUS_CLUSTERGUID = "clusterGUID";
}
