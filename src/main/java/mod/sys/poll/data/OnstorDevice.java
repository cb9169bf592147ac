package mod.sys.poll.data;

/**
 * This class represents an Onstor device.
 * It is used for instantiating an OnstorDevice using spring config.
 * 
 */
public class OnstorDevice extends SnmpPollerDevice{

	/**
	 * This default applies only while snmpVersion still holds the -1 sentinel.
	 */
	public OnstorDevice(){
		
		//If snmpVersion is not set in the config, use version value 0 for this device.
		if(snmpVersion.intValue() == -1)
			snmpVersion = new Integer(0);
	}
}
