package mod.sys.poll.data;

import mod.sys.poll.snmp.data.NodeDefinitionFile;
import mod.sys.poll.util.NodeDefinitionFileParser;

import org.apache.log4j.Logger;

/**
 * This class captures the SNMP specific attributes for a device.
 *
 */
public class SnmpPollerDevice extends PollerDevice implements Cloneable {

	private static final String CLASS_NAME_PREFIX = "SnmpPollerDevice: ";
	private Logger logger = Logger.getLogger(SnmpPollerDevice.class.getName());
	
	/**
	 * SNMP version; -1 means not set in the config.
	 */
	protected Integer snmpVersion = new Integer(-1);
	protected String community;
	protected Integer port;
	protected String nodeDefFilePath;
	protected NodeDefinitionFile nodeDefFile;

	/**
	 * With this constructor nodeDefFile stays null until setNodeDefFile or setNodeDefFilePath is
	 * called.
	 */
	public SnmpPollerDevice() {

	}

	public SnmpPollerDevice(NodeDefinitionFile nodeDefFile) {
		this.nodeDefFile = nodeDefFile;
	}

	/**
	 * @return the nodeDefFile
	 */
	public final NodeDefinitionFile getNodeDefFile() {
		return nodeDefFile;
	}

	/**
	 * @param nodeDefFile the nodeDefFile to set
	 */
	public final void setNodeDefFile(NodeDefinitionFile nodeDefFile) {
		this.nodeDefFile = nodeDefFile;
	}

	/**
	 * @return the community
	 */
	public final String getCommunity() {
		return community;
	}

	/**
	 * @param community the community to set
	 */
	public final void setCommunity(String community) {
		this.community = community;
	}

	/**
	 * @return the nodeDefFilePath
	 */
	public final String getNodeDefFilePath() {
		return nodeDefFilePath;
	}

	/**
	 * @param nodeDefFilePath the nodeDefFilePath to set
	 */
	public final void setNodeDefFilePath(String nodeDefFilePath) {
		// Setting the path also parses the file immediately; on failure nodeDefFile becomes null
		// and only an error is logged, nothing is thrown.
		this.nodeDefFilePath = nodeDefFilePath;
		logger.info(CLASS_NAME_PREFIX + "Node definition file specified -> " + this.nodeDefFilePath);

		NodeDefinitionFileParser nodeDefParser = new NodeDefinitionFileParser();
		nodeDefFile = nodeDefParser.parse(this.nodeDefFilePath);
		
		if(nodeDefFile == null) {
			
			logger.error(CLASS_NAME_PREFIX + "Error, unable to parse the node definition file specified -> " + this.nodeDefFilePath);
		}
	}
	/**
	 * @return the port
	 */
	public final Integer getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public final void setPort(Integer port) {
		this.port = port;
	}

	/**
	 * @return the snmpVersion
	 */
	public final Integer getSnmpVersion() {
		return snmpVersion;
	}

	/**
	 * @param snmpVersion the snmpVersion to set
	 */
	public final void setSnmpVersion(Integer snmpVersion) {
		this.snmpVersion = snmpVersion;
	}

	/**
	 * A clone method for the class.
	 * Returns this instance of the class if cloning is
	 * not supported.
	 *
	 * @return Object - cloned SnmpPollerDevice object
	 */
	@Override
	public Object clone() {
		try {
			// The clone is shallow: nodeDefFile and the other reference fields are shared with the
			// original.
			return super.clone();
		} catch (CloneNotSupportedException exception) {
			// Since this class supports cloning this will never happen
			return this;
		}
	}

}
