package mod.sys.poll.data;

/**
 * This class represents an EMC Isilon device. It is used for instantiating an
 * EMCIsilonDevice using spring config.
 *
 */
public class EMCIsilonDevice extends SnmpPollerDevice {

    /**
     * Spring setters run after construction, so a configured snmpVersion still overrides this
     * default.
     */
    public EMCIsilonDevice(){
        //If snmpVersion is not set in the config, use version value 1 for this device.
        if(snmpVersion.intValue() == -1)
            snmpVersion = new Integer(1);
    }
}
