package mod.sys.poll.snmp.data;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds SNMP objects in memory (objectMap) that need to be compared
 * for subsequent polls of data
 */

public class SnmpObjectPool 
{
	
	// CLASS_NAME_PREFIX - To prefix all log messages generated from this class
	private static final String CLASS_NAME_PREFIX = "SnmpObjectPool: ";
	
	// objectPool - key is 'deviceId-recordName', value is PoolObject
	private static Map objectPool;
	
	// logger - to write debug messages in a file
	private static Logger logger;
	
	static
	{
		objectPool = new HashMap();
		logger = Logger.getLogger(SnmpObjectPool.class.getName());
	}

	/**
	 * The key joins device id and record name with "-", so device 7 and record "cpu" give "7-cpu";
	 * a later call for the same pair replaces the earlier object.
	 */
	public synchronized static void addPoolObjectForDeviceIdRecord(
			int deviceId, String recordName, long pollTimeInMs, 
			Map keyValueMapForAllInstances) 
	{
		String key = deviceId + "-" + recordName;
		
		if (SnmpObjectPool.logger.isDebugEnabled())
			SnmpObjectPool.logger.debug(SnmpObjectPool.CLASS_NAME_PREFIX + "objectPool BEFORE addition -> " + objectPool);
		
		objectPool.put(key, new PoolObject(pollTimeInMs, keyValueMapForAllInstances));
		
		if (SnmpObjectPool.logger.isDebugEnabled())
			SnmpObjectPool.logger.debug(SnmpObjectPool.CLASS_NAME_PREFIX + "objectPool AFTER addition -> " + objectPool);
		
	}

	/**
	 * Synchronized like the add method, since the analyzers' threads share the HashMap. Returns
	 * null when no poll was stored for the pair.
	 */
	public synchronized static PoolObject getPoolObjectForDeviceIdRecord(int deviceId, String recordName) 
	{
		PoolObject retPoolObject = null;
		
		String key = deviceId + "-" + recordName;
		
		if (SnmpObjectPool.logger.isDebugEnabled())
			SnmpObjectPool.logger.debug(SnmpObjectPool.CLASS_NAME_PREFIX + "Retrieving PoolObject for key -> " + key);
		
		retPoolObject = (PoolObject) objectPool.get(key);
		
		return retPoolObject;
	}
}
