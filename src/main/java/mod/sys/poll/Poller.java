package mod.sys.poll;

import com.outbackinc.services.protocol.snmp.SnmpConstants;
import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.GenericParserSubModule;
import com.tektools.utils.UnsupportedPlatformException;
import com.tektools.utils.os.OSUtils;

import data.sys.poll.constants.PollerModuleConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import mod.sys.poll.data.CiscoMdsDevice;
import mod.sys.poll.data.EMCIsilonDevice;
import mod.sys.poll.data.EqualLogicPsSeriesDevice;
import mod.sys.poll.data.FibreChannelDevice;
import mod.sys.poll.data.HpSeriesDevice;
import mod.sys.poll.data.HpSeriesNodeDevice;
import mod.sys.poll.data.NetworkSwitchDevice;
import mod.sys.poll.data.OnstorDevice;
import mod.sys.poll.data.SnmpPollerDevice;
import mod.sys.poll.snmp.data.MibVariable;
import mod.sys.poll.snmp.data.SnmpV1Device;
import mod.sys.poll.util.SnmpTableMultiColumnPoller;

import org.apache.log4j.Logger;

/**
* Device module to manage SNMP polling application gateway processes.
*/
public class Poller extends GenericParserModule
{
	private static final String CLASS_NAME_PREFIX = "Poller: ";

	private GenericParserSubModule m_GenericParserSubModule;

	private String m_curDevicePrefix = null;
	/**
	* Constructor for Poller.
	*
	* @throws Exception
	*/
	public Poller() throws Exception {
		super("Devices");

		// Only Windows, Linux and Solaris-type hosts are accepted; any other OS fails
		// construction, so no sub module is ever created and start/stop become no-ops.
		if (!OSUtils.isOSType("win") && !OSUtils.isOSType("linux") && !OSUtils.isOSType("sun")) {
        	UnsupportedPlatformException upe = new UnsupportedPlatformException();
			Logger logger = Logger.getLogger(Poller.class.getName());
			logger.error(CLASS_NAME_PREFIX + "not starting -> " + upe.toString(), upe);
        	throw upe;
		}
		// The sub module is built last, after the platform check, so it only exists on a supported
		// OS. Its constructor reads the device list, so devices must already be loaded by the
		// super constructor.
		m_GenericParserSubModule = new PollerManager(this, m_ParserMgr);
	}

	/**
	 * Skips the base device initialisation when the option lists no device names, so an empty or
	 * missing list leaves the module running with no devices.
	 */
	protected void initDevices(String optionName) {
		String[] devNames = getMultiOption(optionName);
		if (devNames != null && devNames.length > 0) {
			super.initDevices(optionName);
		}
	}

	/**
	 * Maps a configured device type to its device class name. Matching is exact and
	 * case-sensitive; an unknown type yields null. These strings must stay in step with the type
	 * checks in REMOTE_validateConfig and PollerManager.
	 */
	protected String getDeviceClass(String type)
	{
		String retClassName = null;
		if (type.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_FIBRE_CHANNEL_SWITCH)) {
			retClassName = FibreChannelDevice.class.getName();
        } else if ( type.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_CISCO_MDS_SWITCH)) {
            retClassName = CiscoMdsDevice.class.getName();
        } else if ( type.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_ONSTOR)) {
            retClassName = OnstorDevice.class.getName();
		} else if (type.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {
			retClassName = EMCIsilonDevice.class.getName();
        } else if ( type.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES)) {
            retClassName = EqualLogicPsSeriesDevice.class.getName();
		} else if (type.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_NETWORK_SWITCH)) {
			retClassName = NetworkSwitchDevice.class.getName();       
		} else if (type.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_HP_P4000_SERIES)) {
			retClassName = HpSeriesDevice.class.getName();
		} else if (type.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_HP_P4000_SERIES_NODE)) {
			retClassName = HpSeriesNodeDevice.class.getName();
        }
		return retClassName;
	}

	/**
	* MUST override the startGenericParserModule method in the derived class or else the startGenericParserModule in
	* all super classes will be invoked.
	*/
	public void startGenericParserModule()
	{
		if (m_GenericParserSubModule != null) {
			m_GenericParserSubModule.startSubModule();
		}
 	}

	/**
	* MUST override the stopGenericParserModule method in the derived class or else the stopGenericParserModule in
	* all super classes will be invoked.
	*/
 	public void stopGenericParserModule()
	{
		if (m_GenericParserSubModule != null) {
			m_GenericParserSubModule.stopSubModule();
		}
 	}

	/**
	* Returns the option value of the given parameter under the current device prefix.
	*
	* @param configParam the configuration parameter name
	* @return the option value, or null if configParam is null
	*/
	protected String getConfigValue(String configParam) {
		if (configParam != null) {
			// The key is built as "<prefix>.<param>"; if no device prefix has been set, the key
			// begins with "null.".
			return getOption(m_curDevicePrefix + "." + configParam);
		} else {
			return null;
		}
	}

	/**
	* Remote method invoked to validate the SNMP configuration for a device
	* being managed by the poller, by polling one device type specific
	* MIB variable with the given settings.
	*
	* @param deviceIp the device's ip address
	* @param snmpPort the device's port the agent is running at
	* @param communityString the snmp community string of the agent
	* @param os the device type to validate the configuration against
	* @param isMcData whether a FibreChannel device is a McDATA device
	* @return A list with a single message describing the result, or an
	* empty list if os is null.
	*/
	public List REMOTE_validateConfig(String deviceIp,
		String snmpPort,
      	String communityString,
		String os,
		String isMcData)
	{
	    String logPrefix = CLASS_NAME_PREFIX + ".REMOTE_validateConfig(): ";
		Logger logger = Logger.getLogger(Poller.class.getName());
		List retVal = new Vector();
		logger.warn(logPrefix + "rpc called to validate snmp config");
		logger.warn("   " + logPrefix + "deviceIp-->" + deviceIp);
		logger.warn("   " + logPrefix + "snmpPort-->" + snmpPort);
		// The community string is masked in the log and only its presence is shown.
		logger.warn("   " + logPrefix + "communityString-->" + (communityString != null ? "****" : null));
		logger.warn("   " + logPrefix + "os-->" + os);
		logger.warn("   " + logPrefix + "isMcData-->" + isMcData);
		// A null device type returns an empty list, not an error message, so callers must handle
		// an empty result.
		if (os != null) {
			MibVariable mibVar = null;
			List mibVarList = new ArrayList();
			if ( os.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_FIBRE_CHANNEL_SWITCH)) {
					// Any value other than "true" (ignoring case), including null, selects the
					// non-McDATA variable.
					if ( (new Boolean(isMcData)).booleanValue() ) {
						mibVar = new MibVariable(
							"1.3.6.1.2.1.8888.1.1.1",
							(byte) 2,
							"unitNumber");

					} else {
						mibVar = new MibVariable(
							"1.3.6.1.3.94.3",
							(byte) 4,
							"revisionNumber");
					}
		    } else if ( os.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_CISCO_MDS_SWITCH)) {
				mibVar = new MibVariable(
					"1.3.6.1.4.1.9.9.282.1.1.3.1.2",
					(byte) 4,
					  "vsanName");
		    } else if ( os.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_NETWORK_SWITCH)) {
				mibVar = new MibVariable(
					"1.3.6.1.2.1.1.5",
					(byte) 4,
					  "sysName");
		    } else if ( os.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_ONSTOR)) {
				mibVar = new MibVariable(
					"1.3.6.1.4.1.10110.1.8.1",
					(byte) 65,
					 "onsVolumeCnt");
		    } else if ( os.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {				
				mibVar = new MibVariable(
					"1.3.6.1.4.1.12124.1.1.4",
					(byte) 2,
					 "nodeCount");
		    } else if ( os.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES)) {
				mibVar = new MibVariable(
					"1.3.6.1.4.1.12740.1.1.1",
					(byte) 4,
					 "eqlGroupName");				 
		    } else if ( os.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_HP_P4000_SERIES)) {				
				mibVar = new MibVariable(
					"1.3.6.1.4.1.9804.3.1.1.2.12.1",
					(byte) 4,
					 "clusMgmtGroupName");
		    } else if ( os.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_HP_P4000_SERIES_NODE)) {				
				mibVar = new MibVariable(
					"1.3.6.1.4.1.9804.3.1.1.2.1.1",
					(byte) 4,
					 "infoSerialNumber");						
		    }
			// A type with no matching variable leaves mibVar null and is reported as unrecognized,
			// with no poll sent.
			if (mibVar != null) {
				mibVarList.add(mibVar);
				SnmpPollerDevice snmpPollerDevice = new SnmpPollerDevice();
					snmpPollerDevice.setDeviceIP(deviceIp);
					snmpPollerDevice.setCommunity(communityString);
					// snmpPort must be a decimal integer string; null or non-numeric input throws
					// NumberFormatException out of this remote call.
					snmpPollerDevice.setPort(new Integer(snmpPort));
					// A throwaway device identity of 0 is used because this device exists only for
					// the one validation poll.
					snmpPollerDevice.setDeviceIdent(new Integer(0));
				SnmpV1Device snmpDevice = new SnmpV1Device(snmpPollerDevice);
				// No retries; a missing response is reported through the error status.
				SnmpTableMultiColumnPoller multiColumnPoller = new SnmpTableMultiColumnPoller( snmpDevice, mibVarList);
				multiColumnPoller.setRetryCount(0);
				Map keyValueMapForAllInstances = multiColumnPoller.pollColumns();
				int errorStatus = multiColumnPoller.getErrorStatus();
				logger.warn("   " + logPrefix + "keyValueMapForAllInstances -->" + keyValueMapForAllInstances);
				logger.warn("   " + logPrefix + "errorStatus -->" + errorStatus);
				logger.warn("   " + logPrefix + "user-friendly error status -->" +
					SnmpConstants.errorIDToString(errorStatus));
				// Only an error status of 0 counts as success; the polled values themselves are
				// logged but never checked.
				if (multiColumnPoller.getErrorStatus() == 0) {
					logger.warn("   " + logPrefix + "Successfully connected.");
					retVal.add("Successfully connected.");
				} else {
					logger.error("   " + logPrefix + "Failed to connect: " + SnmpConstants.errorIDToString(errorStatus) +
						"(" + errorStatus + ")");
					retVal.add("Failed to connect: " + SnmpConstants.errorIDToString(errorStatus));
				}
			} else {
				logger.error("   " + logPrefix + "Error, mibVar was null --> unrecognized device type.");
				retVal.add("Failed to connect: Unrecognized device type.");
			}
		}
		return retVal;
	}
}
