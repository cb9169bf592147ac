package mod.sys.poll.data;

/**
 * This class represents the Equal Logic device.
 * It is used for instantiating a EqualLogicPsSeriesDevice using the spring config.
 * 
 */
public class EqualLogicPsSeriesDevice extends SnmpPollerDevice {

	/**
	 * Calling super() explicitly changes nothing, because Java inserts the same call implicitly.
	 */
	public EqualLogicPsSeriesDevice(){
		super();
		
		//If snmpVersion is not set in the config, use version value 1 for this device.
		if(snmpVersion.intValue() == -1)
			snmpVersion = new Integer(1);
	}
}
