package mod.sys.poll.snmp.data;

/**
 * Used to store information about pseudo device
 * used in node snmp definition file. Note that
 * pseudo device has same IP address, port, poll
 * frequency as that of primary device. It is used
 * to store resource information about logical
 * devices (like VIP on load balancer, virtual router
 * on router..) 
 * 
 * @see    RecordInfo.java 
 */

public class PseudoDeviceInfo
{
    // e.g. - hostName in 'interfaces' table
    private String deviceHostNameKey;

    // e.g. - liu1ipAddress in 'interfaces' table
    private String deviceIpAddressKey;

    /**
     * Either key may hold an empty string when the parsed definition has nothing after "dhn:" or
     * "dia:".
     */
    public PseudoDeviceInfo(String deviceHostNameKey, String deviceIpAddressKey)
    {
        this.deviceHostNameKey = deviceHostNameKey;
        this.deviceIpAddressKey = deviceIpAddressKey;
    }

    public String getDeviceHostNameKey()
    {
        return deviceHostNameKey;
    }

    public void setDeviceHostNameKey(String deviceHostNameKey)
    {
        this.deviceHostNameKey = deviceHostNameKey;
    }

    public String getDeviceIpAddressKey()
    {
        return deviceIpAddressKey;
    }

    public void setDeviceIpAddressKey(String deviceIpAddressKey)
    {
        this.deviceIpAddressKey = deviceIpAddressKey;
    }
}
