package mod.sys.poll.snmp.data;

import java.util.Map;

/**
 * this 'data' is stored in SnmpObjectPool
 */

public class PoolObject 
{
	// timeInMs - timestamp 
	private long timeInMs;
	
	// hashmap with key instance and value 'data' for that instance
	private Map objectMap;
	
	/**
	 * The map is kept by reference, not copied, so later changes by the caller show in the pool.
	 */
	public PoolObject(long timeInMs, Map objectMap) 
	{
		super();
		this.timeInMs = timeInMs;
		this.objectMap = objectMap;
		
	}

	public final long getTimeInMs() {
		return timeInMs;
	}

	public final void setTimeInMs(long timeInMs) {
		this.timeInMs = timeInMs;
	}

	public Map getObjectMap() {
		return objectMap;
	}

	public void setObjectMap(Map objectMap) {
		this.objectMap = objectMap;
	}

}
