package mod.sys.poll.data;

/**
 * This class represents the Hp EVA series.
 * It is used for instantiating a HpSeriesDevice using the spring config.
 * 
 */
public class HpSeriesDevice extends SnmpPollerDevice {
	
	/**
	 * This default applies only while snmpVersion still holds the -1 sentinel.
	 */
	public HpSeriesDevice() {
		//If snmpVersion is not set in the config, use version value 1 for this device.
		if(snmpVersion.intValue() == -1)
			snmpVersion = new Integer(1);
	}
}
