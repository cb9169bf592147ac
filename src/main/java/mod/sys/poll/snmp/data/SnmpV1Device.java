package mod.sys.poll.snmp.data;

import mod.sys.poll.data.SnmpPollerDevice;

/**
 * An SNMP v1 device to poll, made from a configured poller device.
 */
public class SnmpV1Device extends SnmpDevice
{
	// community - used as both read and write community
	private String community;

	/**
	 * Port and device ident are unboxed here, so a null from the poller device throws
	 * NullPointerException during construction.
	 */
	public SnmpV1Device(SnmpPollerDevice snmpPollerDevice)
	{
		this.ipAddress = snmpPollerDevice.getDeviceIP();
		this.port = snmpPollerDevice.getPort().intValue();
		this.deviceId = snmpPollerDevice.getDeviceIdent().intValue();
		this.community = snmpPollerDevice.getCommunity();
		setOS(snmpPollerDevice.getDeviceType());
	}

	public String getReadCommunity()
	{
		return community;
	}

	/**
	 * This class holds a single community, so reads and writes use the same string.
	 */
	public String getWriteCommunity()
	{
		return community;
	}
}
