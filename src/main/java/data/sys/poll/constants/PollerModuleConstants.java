/*
 * Gathers poller settings into one interface. It inherits the XML, DB, data and shared Constants
 * interfaces and adds minimum and default polling frequencies, SNMP defaults, device type names,
 * data category indexes and names, data types and the Counter64 ASN tag. A class that implements
 * it can use all of these without qualifying them. The category index constants and the
 * CONSTANTS_DATA_CATEGORIES array must stay aligned, because indexes 0 to 3 pick asset, config,
 * perf and status out of that array.
 */
package data.sys.poll.constants;

import com.tektools.constants.Constants;

/**
 * Four interfaces are merged here, so a field with the same name in two of them becomes ambiguous
 * for implementers and must then be qualified with its interface name.
 */
public interface PollerModuleConstants extends PollerXmlConstants,
                                               PollerDbConstants,
                                               PollerDataConstants,
                                               Constants {

    // PollerModule constants.
    // Min polling frequencies (in seconds).  These are the absolute minimum values allowed for
    // the given attributes.
    public static final long CONSTANTS_POLLER_MIN_ASSET_FREQ_IN_SEC = 60 * 60; // 1 hour.
    public static final long CONSTANTS_POLLER_MIN_CONFIG_FREQ_IN_SEC = 60 * 60; // 1 hour.
    /**
     * Only perf and aggregated perf allow 60-second polling; asset, config and status may not poll
     * more often than every 3600 seconds.
     */
    public static final long CONSTANTS_POLLER_MIN_PERF_FREQ_IN_SEC = 60; // 1 minute.
    public static final long CONSTANTS_POLLER_MIN_STATUS_FREQ_IN_SEC = 60 * 60; // 1 hour.
    public static final long CONSTANTS_POLLER_MIN_AGGR_PERF_FREQ_IN_SEC = 60; // 1 minute.
    
    // Default polling frequencies (in seconds).
    public static final long CONSTANTS_POLLER_DEFAULT_ASSET_FREQ_IN_SEC = 24 * 60 * 60; // 24 hours.
    /**
     * Asset and config default to 86400 seconds, while perf, status and aggregated perf default to
     * 3600, so each default is at or above its minimum above.
     */
    public static final long CONSTANTS_POLLER_DEFAULT_CONFIG_FREQ_IN_SEC = 24 * 60 * 60; // 24 hours.
    public static final long CONSTANTS_POLLER_DEFAULT_PERF_FREQ_IN_SEC = 60 * 60; // 1 hour.
    public static final long CONSTANTS_POLLER_DEFAULT_STATUS_FREQ_IN_SEC = 60 * 60; // 1 hour.
    public static final long CONSTANTS_POLLER_DEFAULT_AGGR_PERF_FREQ_IN_SEC = 60 * 60; // 1 hour.

    // Default SNMP community (read-only).
    public static final String CONSTANTS_POLLER_DEFAULT_SNMP_COMMUNITY = "public";
    
    // Default SNMP port.
    public static final long CONSTANTS_POLLER_DEFAULT_SNMP_PORT = 161;
    
    // Status (up/down) constants.
    public static final String CONSTANTS_POLLER_STATUS_ONLINE = "online";

    // Device type constants.
    public static final String CONSTANTS_POLLER_DEVICE_TYPE_FIBRE_CHANNEL_SWITCH = "FibreChannel";
    public static final String CONSTANTS_POLLER_DEVICE_TYPE_CISCO_MDS_SWITCH = "Cisco MDS";
    public static final String CONSTANTS_POLLER_DEVICE_TYPE_ONSTOR = "ONStor";
    public static final String CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES = 
        "EqualLogic PS Series";
    public static final String CONSTANTS_POLLER_DEVICE_TYPE_NETWORK_SWITCH = "Network Switch";
    public static final String CONSTANTS_POLLER_DEVICE_TYPE_HP_P4000_SERIES = 
        "HP P4000 Series";
    /**
     * Node is a separate value from the series type: it is the series label with the suffix "
     * Node".
     */
    public static final String CONSTANTS_POLLER_DEVICE_TYPE_HP_P4000_SERIES_NODE = 
    	"HP P4000 Series Node";
    public static final String CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON = 
        "EMC Isilon";
    
    // Data categories (and array).
    public static final int CONSTANTS_DATA_CATEGORY_NA_INDEX = -1;
    /**
     * Indexes 0 to 3 follow the order of CONSTANTS_DATA_CATEGORIES, so
     * CONSTANTS_DATA_CATEGORIES[CONSTANTS_DATA_CATEGORY_PERF_INDEX] is "perf". The -1 above falls
     * outside the array and throws ArrayIndexOutOfBoundsException if used as an index.
     */
    public static final int CONSTANTS_DATA_CATEGORY_ASSET_INDEX = 0;
    public static final int CONSTANTS_DATA_CATEGORY_CONFIG_INDEX = 1;
    public static final int CONSTANTS_DATA_CATEGORY_PERF_INDEX = 2;
    public static final int CONSTANTS_DATA_CATEGORY_STATUS_INDEX = 3;
    
    // Data category string values.
    public static final String CONSTANTS_DATA_CATEGORY_ASSET_STR = "asset";
    /**
     * Lower-case names; the index constants depend on their order in the array below.
     */
    public static final String CONSTANTS_DATA_CATEGORY_CONFIG_STR = "config";
    public static final String CONSTANTS_DATA_CATEGORY_PERF_STR = "perf";
    public static final String CONSTANTS_DATA_CATEGORY_STATUS_STR = "status";

    // Define a list of data categories.
    public static final String[] CONSTANTS_DATA_CATEGORIES =
    {
        CONSTANTS_DATA_CATEGORY_ASSET_STR,
        CONSTANTS_DATA_CATEGORY_CONFIG_STR,
        CONSTANTS_DATA_CATEGORY_PERF_STR,
        CONSTANTS_DATA_CATEGORY_STATUS_STR
    };
    
    // Data type constants.
    public static final int CONSTANTS_DATA_TYPE_RAW = 0;
    /**
     * Marks counter-delta values as distinct from raw (0); these are the only two data types
     * defined here.
     */
    public static final int CONSTANTS_DATA_TYPE_COUNTER_DELTA = 1;

    // ASN type value of Counter64 type.
    public static final byte CONSTANTS_COUNTER64_ASN_TYPE_VALUE = (byte)0x46;
    
}
