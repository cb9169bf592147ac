package mod.sys.poll.data;

/**
 * This class represents a Hp series node.
 * It is used for instantiating a HpSeriesNodeDevice using the spring config.
 * 
 */
public class HpSeriesNodeDevice extends SnmpPollerDevice {

	/**
	 * This default applies only while snmpVersion still holds the -1 sentinel.
	 */
	public HpSeriesNodeDevice() {
		//If snmpVersion is not set in the config, use version value 1 for this device.
		if(snmpVersion.intValue() == -1)
			snmpVersion = new Integer(1);
	}
}
