package mod.sys.poll.data;

/**
 * This class represents the Fibre Channel Switch device.
 * It is used for instantiating a FibreChannelDevice using the spring config.
 * 
 */
public class FibreChannelDevice extends SnmpPollerDevice {
	
	/**
	 * A configured snmpVersion is set after this constructor runs, so it replaces this default.
	 */
	public FibreChannelDevice() {
		//If snmpVersion is not set in the config, use version value 1 for this device.
		if(snmpVersion.intValue() == -1)
			snmpVersion = new Integer(1);
	}
}
