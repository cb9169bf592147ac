package mod.sys.poll.data;

/**
 * This class represents the Cisco Mds Switch device.
 * It is used for instantiating a CiscoMdsDevice using the spring config.
 *
 */
public class CiscoMdsDevice extends SnmpPollerDevice {
	
	/**
	 * The check sees -1 only if the field initializer in SnmpPollerDevice has already run, which
	 * Java guarantees before this body executes.
	 */
	public CiscoMdsDevice() {
		//If snmpVersion is not set in the config, use version value 0 for this device.
		if(snmpVersion.intValue() == -1)
			snmpVersion = new Integer(0);
	}

}
