package mod.sys.poll.data;

/**
 * This class represents a Network Switch device.
 * It is used for instantiating a NetworkSwitchDevice using the spring config.
 *
 */
public class NetworkSwitchDevice extends SnmpPollerDevice {

	/**
	 * Spring setters run after construction, so a configured snmpVersion still overrides this
	 * default.
	 */
	public NetworkSwitchDevice(){
		//If snmpVersion is not set in the config, use version value 0 for this device.
		if(snmpVersion.intValue() == -1)
			snmpVersion = new Integer(0);
	}
}
