/*
 * Adds typed getters over the inherited properties map for poller keys: raw and summary table
 * names, a pseudo-device flag, device host name and IP, host OS, and pre- and post-insert callback
 * entries. Each getter casts the stored value to String, so a non-String value under one of these
 * keys throws ClassCastException. An unset key gives null, except for the flag.
 */
package data.sys.poll.datamodel;

import com.tektools.datamodel.GenericDataModel;

public class GenericPollerDataModel extends GenericDataModel {

    /**
     * A fixed serial version keeps serialized instances readable after compatible changes to the
     * class.
     */
    static final long serialVersionUID = -4874434823862848106L;

    // TT specific properties.
	public static final String TT_DB_RAW_TABLE_NAME = "tt_db_raw_table_name";
	public static final String TT_DB_SUM_TABLE_NAME = "tt_db_sum_table_name";
    /**
     * The TT_ constants are the property-map keys that the getters below read.
     */
    public static final String TT_CREATE_PSEUDO_DEVICE_KEY = "tt_create_pseudo_device";
    public static final String TT_DHN_KEY = "tt_dhn";
    public static final String TT_DIA_KEY = "tt_dia";
    public static final String TT_HO_KEY = "tt_ho";
    public static final String TT_PER_OBJECT_PRE_INSERT_CALLBACK = "tt_per_object_pre_insert_cb";
    public static final String TT_PER_OBJECT_POST_INSERT_CALLBACK = "tt_per_object_post_insert_cb";
    
    // Constructor(s).
    public GenericPollerDataModel() {
        super();
    }
    
    // Getters/setters.
    public String getRawTableName() {
    	return (String)properties.get(TT_DB_RAW_TABLE_NAME);
    }

    public String getSumTableName() {
    	return (String)properties.get(TT_DB_SUM_TABLE_NAME);
    }

    /**
     * Returns false when the key is absent. Otherwise Boolean(String) gives true only for "true"
     * in any case, so "yes" or "1" give false.
     */
    public Boolean getCreatePseudoDeviceFlag() {
    	Boolean retCreatePseudoDeviceFlag = new Boolean(false);
    	String tmpCreatePseudoDeviceFlagStr = 
    		(String)properties.get(TT_CREATE_PSEUDO_DEVICE_KEY);
    	if( tmpCreatePseudoDeviceFlagStr != null ) {
    		retCreatePseudoDeviceFlag = new Boolean(tmpCreatePseudoDeviceFlagStr);
    	}
    	return retCreatePseudoDeviceFlag;
    }
    
    public String getDeviceHostName() {
    	return (String)properties.get(TT_DHN_KEY);
    }

    public String getDeviceIpAddress() {
    	return (String)properties.get(TT_DIA_KEY);
    }

    public String getHostOs() {
    	return (String)properties.get(TT_HO_KEY);
    }

    /**
     * Reads the same TT_HO_KEY as getHostOs, so the two getters always return the same value.
     */
    public String getHostOsName() {
    	return (String)properties.get(TT_HO_KEY);
    }

    public String getPerObjectPreInsertCallback() {
    	return (String)properties.get(TT_PER_OBJECT_PRE_INSERT_CALLBACK);
    }

    public String getPerObjectPostInsertCallback() {
    	return (String)properties.get(TT_PER_OBJECT_POST_INSERT_CALLBACK);
    }

}
