/*
 * Polls one SNMP table record per call and loads each returned row into a MockParser under a
 * generated primary key. The constructor picks a v1 or v2 device wrapper from the device's SNMP
 * version number and gives it, with the RecordInfo, to a multi-column table poller. gatherData
 * stamps the poll time and polls the columns for the configured data category. It sends a critical
 * trap on a nonzero error status and, when rows came back, calls loadMockParser. uniqueIndex lives
 * across calls, so primary keys keep counting up from poll to poll unless reset through
 * setUniqueIndex.
 */
package mod.sys.poll.datagatherers;

import com.outbackinc.services.protocol.snmp.SnmpConstants;
import com.tektools.agent.parser.mock.MockParser;
import com.tektools.kernel.Module;

import data.sys.poll.constants.PollerModuleConstants;
import data.sys.poll.datamodel.GenericPollerDataModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mod.sys.poll.data.SnmpPollerDevice;
import mod.sys.poll.snmp.data.KeyValuePair;
import mod.sys.poll.snmp.data.PseudoDeviceInfo;
import mod.sys.poll.snmp.data.PseudoNode;
import mod.sys.poll.snmp.data.RecordInfo;
import mod.sys.poll.snmp.data.SnmpDevice;
import mod.sys.poll.snmp.data.SnmpV1Device;
import mod.sys.poll.snmp.data.SnmpV2Device;
import mod.sys.poll.util.SnmpTableMultiColumnPoller;

import org.apache.log4j.Logger;


public class SnmpPollerDataGatherer implements PollerModuleConstants {

	
	private RecordInfo recordInfo;
	private MockParser mockParser;

	private Logger logger = Logger.getLogger(SnmpPollerDataGatherer.class.getName());

	/**
	 * Counter appended to the record name to form primary keys. It starts at 0 and is bumped once
	 * per instance key, even when that instance's map is null. For example, record "ifTable" with
	 * two rows gives ifTable_0 and ifTable_1, and the next poll continues at ifTable_2.
	 */
	private long uniqueIndex;
	/**
	 * Passed to pollColumns on every gatherData call to choose which column set of the record is
	 * polled.
	 */
	private int dataCategoryIndex;
	private SnmpTableMultiColumnPoller multiColumnPoller;
	private static final String CLASS_NAME_PREFIX = "SnmpPollerDataGatherer: ";
	
	
	/**
	 * Only SNMP version values 0 (v1) and 1 (v2) produce a device wrapper; the poller is built
	 * here once and reused by every gatherData call.
	 */
	public SnmpPollerDataGatherer(MockParser mp, SnmpPollerDevice snmpPollerDeviceInfo,
				RecordInfo recordInfo, int dataCategoryIndex) {
		mockParser = mp;
		this.recordInfo = recordInfo;
		this.uniqueIndex = 0;
		this.dataCategoryIndex = dataCategoryIndex;
		SnmpDevice snmpDevice = null;
		if (snmpPollerDeviceInfo.getSnmpVersion().intValue() == 0) {
			snmpDevice = new SnmpV1Device(snmpPollerDeviceInfo);
			logger.info(CLASS_NAME_PREFIX + "Creating SnmpV1Device for device " +
						"with IP ->" + snmpPollerDeviceInfo.getDeviceIP());
		} else if (snmpPollerDeviceInfo.getSnmpVersion().intValue() == 1) { 
			snmpDevice = new SnmpV2Device(snmpPollerDeviceInfo);
			logger.info(CLASS_NAME_PREFIX + "Creating SnmpV2Device for device " +
					"with IP ->" + snmpPollerDeviceInfo.getDeviceIP());
		}
		multiColumnPoller = new SnmpTableMultiColumnPoller(snmpDevice, this.recordInfo);
	}
	
	/**
	 * Delegates to the table poller; the null check lets this be called whatever state
	 * construction left the poller in.
	 */
	public void stopService() {
		if (multiColumnPoller != null) {
			multiColumnPoller.stopService();
		}
	}


	/**
	 * Returns true only when the poll yielded a non-null, non-empty map and its rows were loaded
	 * into the MockParser.
	 */
	public boolean gatherData(SnmpPollerDevice snmpPollerDevice, long startTime,
				int moduleType, long frequency) {
		Map keyValueMapForAllInstances = null;
		boolean retDataToHandle = false;
		// Records the current time on the poller immediately before polling, so each call carries
		// its own timestamp.
		this.multiColumnPoller.setPollTimeInMs(System.currentTimeMillis());
		keyValueMapForAllInstances = multiColumnPoller.pollColumns(dataCategoryIndex);
		
		// The status is read after the poll; 0 means no error. The trap is sent independently of
		// the result map, so rows that did come back are still loaded.
		int errorStatus = multiColumnPoller.getErrorStatus();
		logger.debug("SnmpPollerDataGatherer: Error Message: " + SnmpConstants.errorIDToString(errorStatus));
		
		//Send out critical trap if an error occurred
		if (errorStatus != 0) {
			Module.getTrapProvider().sendCriticalTrap(snmpPollerDevice.getDeviceIdent(), 
					SnmpConstants.errorIDToString(errorStatus));
		}
		
		// An empty map is handled like a null one: logged, nothing loaded, false returned.
		if (keyValueMapForAllInstances == null || keyValueMapForAllInstances.isEmpty()) {
			logger.error("SnmpPollerDataGatherer: Error, the result map from the pollColumns " +
							"call was null.");
		} else {
			loadMockParser(keyValueMapForAllInstances);
			retDataToHandle = true;
		}
		return (retDataToHandle);
	}
	
	
	/*
	 * For every polled instance:
	 * 1) create a primaryKey that is used for all KeyValue obj's of that instance
	 * 2) add the record's table, callback, pseudo node, key and pseudo device values
	 * 3) add the instance's key-value pairs to the mockParser
	 */
	private void loadMockParser(Map keyValueMapForAllInstances) {
		String recordName = recordInfo.getRecordName();
		String primaryKey = null;
		String instance = null;
		KeyValuePair tmpKeyValuePair;
		Set instanceKeySet = keyValueMapForAllInstances.keySet();
		Iterator instanceKeyIter = instanceKeySet.iterator();
		
		//iterate through the instances(primaryKeys) and load the data into the mockParser for parsing
		while (instanceKeyIter.hasNext()) {
			// The key is built before the increment, so the first instance of a fresh gatherer
			// gets suffix _0.
			primaryKey = recordName + "_" + uniqueIndex;
			uniqueIndex++;
			instance = (String) instanceKeyIter.next();
			// Each instance maps slot names to KeyValuePair objects.
			Map keyValueMapForOneInstance = (Map) keyValueMapForAllInstances.get(instance);
			if (keyValueMapForOneInstance != null) {
				Set kvMapKeySet = keyValueMapForOneInstance.keySet();
				Iterator kvpIter = kvMapKeySet.iterator();
				// Record-level values are added only if the instance has at least one slot. The
				// same iterator is reused below to load the slots, so it must not be advanced
				// here.
				if (kvpIter.hasNext()) {
					// The final argument is the aggregated flag; table names, callbacks and other
					// record metadata are always added with false.
					mockParser.addValue(recordName, primaryKey,  GenericPollerDataModel.TT_DB_RAW_TABLE_NAME, recordInfo.getRawTableName(), false);
					if (recordInfo.getSumTableName() != null) {
						logger.info( "SnmpPollerDataGatherer: Adding summary table to mock parser -> " +
									recordInfo.getSumTableName());
						mockParser.addValue(recordName, primaryKey,  GenericPollerDataModel.TT_DB_SUM_TABLE_NAME, recordInfo.getSumTableName(), false);
					}
					if (recordInfo.getPerObjectPreInsertCb() != null) {
						mockParser.addValue(recordName, primaryKey,  GenericPollerDataModel.TT_PER_OBJECT_PRE_INSERT_CALLBACK, recordInfo.getPerObjectPreInsertCb(), false);
					}
					if (recordInfo.getPerObjectPostInsertCb() != null) {
						mockParser.addValue(recordName, primaryKey,  GenericPollerDataModel.TT_PER_OBJECT_POST_INSERT_CALLBACK, recordInfo.getPerObjectPostInsertCb(), false);
					}
					// Check for PseudoNode data.  It must be added before the key data is added
					// in case we are using one in the key.
					List pseudoNodeList = recordInfo.getPseudoNodeList();
					// Keeps pseudo node values by symbol so rule keys can fall back to them when a
					// polled slot is missing.
					Map pseudoNodeKeyVals = new HashMap();
					PseudoNode pseudoNode;
					if (pseudoNodeList != null && !pseudoNodeList.isEmpty()) {
						Iterator pseudoNodeListIter = pseudoNodeList.iterator(); 
						while (pseudoNodeListIter.hasNext()) {
							pseudoNode = (PseudoNode)pseudoNodeListIter.next();
							if (logger.isDebugEnabled()) {
								logger.debug("SnmpPollerDataGatherer: Adding pseudoNode symbol -> " + pseudoNode.getSymbol() + 
												", value -> " + pseudoNode.getValue());
							}
							mockParser.addValue(recordName, primaryKey, pseudoNode.getSymbol(), 
									pseudoNode.getValue(), false);
							pseudoNodeKeyVals.put(pseudoNode.getSymbol(), pseudoNode.getValue());
						}
					}
					
					// Builds the data model key by joining one value per rule key with "-". A
					// polled slot value wins, then a pseudo node value; if neither exists, nothing
					// is appended but the separator still is. For example, rule keys [ifIndex,
					// site] with ifIndex "3" and pseudo node site "A" give "3-A"; with ifIndex
					// missing they give "-A".
					List ruleKeyList = recordInfo.getRuleKeyList();
					if (ruleKeyList != null) {
						StringBuffer ruleKeyValues = new StringBuffer();
						String ruleKey;
						Iterator ruleKeyIter = ruleKeyList.iterator();
						KeyValuePair tmpKvp;
						while (ruleKeyIter.hasNext()) {
							ruleKey = (String) ruleKeyIter.next();
							tmpKvp = (KeyValuePair) keyValueMapForOneInstance.get(ruleKey);
							if (tmpKvp != null) {
								ruleKeyValues.append(tmpKvp.getValue());
							}
							else if (pseudoNodeKeyVals.get(ruleKey) != null) {
								ruleKeyValues.append(pseudoNodeKeyVals.get(ruleKey));
							}
								else{

									logger.warn("SnmpPollerDataGatherer: Warning, no KeyValuePair object was found for rule key -> " + ruleKey +
										", cannot guarantee the integrity of the data model key(instanceName).");
							}

							if (ruleKeyIter.hasNext()) {
								ruleKeyValues.append("-");
							}
						}
						logger.info( "SnmpPollerDataGatherer: Adding rules data model key(instanceName), ruleKeyValues -> " +
									ruleKeyValues.toString());
						// Stored under the fixed slot name "key" for this primary key.
						mockParser.addValue(recordName, primaryKey,  "key", ruleKeyValues.toString(), false);
					}
					// Check the PseudoDeviceInformation
					PseudoDeviceInfo pseudoDeviceInfo = recordInfo.getPseudoDeviceInfo();
					if (pseudoDeviceInfo != null) {
						// Both the host name and the IP address slots must be present for the
						// pseudo device values to be added; if either is missing, only log lines
						// are written.
						KeyValuePair dhnKvp = (KeyValuePair) keyValueMapForOneInstance.get(pseudoDeviceInfo.getDeviceHostNameKey());
						KeyValuePair diaKvp = (KeyValuePair) keyValueMapForOneInstance.get(pseudoDeviceInfo.getDeviceIpAddressKey());
						if (dhnKvp != null && diaKvp != null){
							mockParser.addValue(recordName, primaryKey, GenericPollerDataModel.TT_CREATE_PSEUDO_DEVICE_KEY, "true", false);
							mockParser.addValue(recordName, primaryKey, GenericPollerDataModel.TT_DHN_KEY, dhnKvp.getValue(), false);
							mockParser.addValue(recordName, primaryKey, GenericPollerDataModel.TT_DIA_KEY, diaKvp.getValue(), false);
							logger.error("SnmpPollerDataGatherer: Adding the following values for the pseudoDevice, " +
									"dhnKvp -> " + dhnKvp.getValue() + ", diaKvp -> " + diaKvp.getValue());
						} else {
							logger.error("SnmpPollerDataGatherer: Error, at least one of the required " +
											"pseudoDeviceInfo values was null, dhnKvp -> " + dhnKvp + 
											", diaKvp -> " + diaKvp);
							if (dhnKvp != null) {
								logger.error("SnmpPollerDataGatherer: The dhnKvp object was not null, " +
												"dhnKvp value -> " + dhnKvp.getValue());
							}
							if (diaKvp != null) {
								logger.error("SnmpPollerDataGatherer: The diaKvp object was not null, " +
												"diaKvp value -> " + diaKvp.getValue());
							}
						}
					}
				}
				
				//load the instance's slots into the mockParser to be sent off to the poller
				while (kvpIter.hasNext()) {
					// Only slots flagged for loading are added, each with its own aggregated flag.
					// Slots used above for the rule key or pseudo device may therefore be read
					// without being loaded themselves.
					tmpKeyValuePair = (KeyValuePair) keyValueMapForOneInstance.get(kvpIter.next());
					logger.info(CLASS_NAME_PREFIX + "recordName -> " + recordName);
					logger.info(CLASS_NAME_PREFIX + "primaryKey -> " + primaryKey);
					logger.info(CLASS_NAME_PREFIX + "key -> " + tmpKeyValuePair.getKey());
					logger.info(CLASS_NAME_PREFIX + "value -> " + tmpKeyValuePair.getValue());
					logger.info(CLASS_NAME_PREFIX + "isAggregated -> " + tmpKeyValuePair.isAggregated());
					logger.info(CLASS_NAME_PREFIX + "loadIntoMockParser -> " + tmpKeyValuePair.isLoadIntoMockParser());
					logger.info(CLASS_NAME_PREFIX + "--------------------------------------------------------------------");
					if (tmpKeyValuePair.isLoadIntoMockParser()) {
						mockParser.addValue(recordName, primaryKey, tmpKeyValuePair.getKey(), tmpKeyValuePair.getValue(), tmpKeyValuePair.isAggregated());
					}
				}
			} else {
				// This instance adds nothing, but its uniqueIndex value has already been used up.
				logger.error(CLASS_NAME_PREFIX + "The key-value pair list for this instance was null.");
			}
		}
	}

	public long getUniqueIndex() {
		return uniqueIndex;
	}

	/**
	 * Lets the caller carry the key counter over or reset it, since a new gatherer always starts
	 * at 0.
	 */
	public void setUniqueIndex(long uniqueIndex) {
		this.uniqueIndex = uniqueIndex;
	}
}
