package mod.sys.poll.snmp.data;

/**
 * Base class for SNMP devices to poll
 */

public abstract class SnmpDevice {
    
    // ipAddress - IP Address of the device to poll
	protected String ipAddress;

    // port - UDP Port
    protected int port;
    
    // deviceId - Id of the device from device table in database
    protected int deviceId;
    
    // operating system of this device
    protected String os;

    /**
     * Fields are set only by subclasses; this base class has no constructor that sets them.
     */
    public String getIpAddress() 
    {
        return ipAddress;
    }
    
    public int getPort() 
    {
        return port;
    }
    
    public int getDeviceId() 
    {
        return deviceId;
    }

    public final String getOS() 
    {
        return os;
    }

    public void setOS(String os) 
    {
        this.os = os;
    }
}
