/*
 * Runs an SNMP polling loop for one device and data category on the thread that the base class
 * starts. At startup it registers the collection_jobs_summary record and every node-definition
 * record whose version dependencies pass, checked against values polled once from the preprocess
 * OIDs. Each iteration re-polls the pre-iteration OIDs, clones the device once per community
 * string, and gives each clone and record to a new data gatherer. It then writes a summary row
 * into the same mock parser, passes the gathered record names to the parser module and clears the
 * parser before sleeping. The stop flag is shared with the base class, and the hooks
 * addDataHandler, getCommunityString and handlePseudoNodeValuesDynamic can be overridden by
 * subclasses.
 */
package mod.sys.poll.analyzers;

import com.outbackinc.services.protocol.snmp.SnmpConstants;
import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.GenericParserSubModule;
import com.tektools.agent.parser.ParserMgr;
import com.tektools.agent.parser.ParserNotFoundException;
import com.tektools.agent.parser.mock.MockCallback;
import com.tektools.agent.parser.mock.MockParser;
import com.tektools.datamodel.GenericTekObject;
import com.tektools.datamodel.dmo.healthstatus.CollectionJobsSummaryDO;
import com.tektools.kernel.Module;
import com.tektools.utils.HealthStatusOverviewUtils;
import com.tektools.utils.StringUtils;

import data.sys.poll.constants.PollerModuleConstants;
import data.sys.poll.datamodel.GenericPollerDataModel;
import data.sys.poll.datamodel.containers.PollerContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mod.sys.poll.data.SnmpPollerDevice;
import mod.sys.poll.datagatherers.SnmpPollerDataGatherer;
import mod.sys.poll.snmp.data.Dependency;
import mod.sys.poll.snmp.data.KeyValuePair;
import mod.sys.poll.snmp.data.MibVariable;
import mod.sys.poll.snmp.data.NodeDefinitionFile;
import mod.sys.poll.snmp.data.PerContainerCallbackInfo;
import mod.sys.poll.snmp.data.Preprocess;
import mod.sys.poll.snmp.data.RecordInfo;
import mod.sys.poll.snmp.data.SnmpV1Device;
import mod.sys.poll.util.SnmpTableMultiColumnPoller;

import org.apache.log4j.Logger;

public class SnmpPollerAnalyzer extends PollerAnalyzer {
	private static final String CLASS_NAME_PREFIX = "SnmpPollerAnalyzer: ";
	private Logger m_Logger = Logger.getLogger(SnmpPollerAnalyzer.class.getName());

	/**
	 * Holds only the gatherer created most recently in run(), because each community string of
	 * each record replaces it. stopService therefore reaches just that one, and the field stays
	 * null until the first gather.
	 */
	private SnmpPollerDataGatherer m_DataGatherer;

	/**
	 * The fixed type name makes the thread name SnmpPollerAnalyzer_<category>_<IP>. The base
	 * constructor calls getPollerContainer() before this class's field initializers run, so that
	 * override must not use m_Logger or m_DataGatherer.
	 */
	public SnmpPollerAnalyzer(GenericParserModule gpm, GenericParserSubModule gpsm, ParserMgr parserMgr,
	                          MockCallback mc, MockParser mp, long freqInSec, SnmpPollerDevice deviceInfo, int dataCategoryIndex) {
		super(gpm, gpsm, mc, mp, freqInSec, deviceInfo, "SnmpPollerAnalyzer", dataCategoryIndex);
	}

	@Override
	public void stopService() {
		// The null check covers stopAnalyzer() being called before run() has built any gatherer,
		// or after a startup failure that skipped the loop.
		if (this.m_DataGatherer != null) {
			this.m_DataGatherer.stopService();
		}
	}

	@Override
	protected PollerContainer getPollerContainer() {
		// Pairs each data-model class with its element classes. The two entries line up with the
		// object definitions that run() sets: GenericTekObject for node-definition records and
		// CollectionJobsSummaryDO for the summary record.
		Map definition = new HashMap();
		definition.put(GenericPollerDataModel.class, new Class[]{ GenericTekObject.class });
		definition.put(CollectionJobsSummaryDO.class,new Class[]{ CollectionJobsSummaryDO.class});

		PollerContainer pollerContainer = new PollerContainer();
		pollerContainer.useDefinition(definition);
		return pollerContainer;
	}

	@Override
	public void run() {
		List tmpRecordInfoList = null;
		// Only records that pass checkDependencies go here. The polling loop walks this list,
		// never the full node-definition list.
		List validRecordInfoList = new ArrayList(); // this list will contain only valid records (which are chosen based on dependencies).

		// Grab the device information (SNMP version, node definition file, pseudo nodes).
		SnmpPollerDevice snmpPollerDeviceInfo = (SnmpPollerDevice)this.deviceInfo;
		Map preprocessResultsMap = null;
		// These stay 1 if addDataHandler throws before the first iteration, and that is the start
		// time the ParserNotFoundException handler then reports.
		long startTime=1, endTime=1;
		int moduleType= -1;
		long frequency=this.freqInSec;
		// Stays -1 for the startup failure trap. Inside the loop it is recomputed from
		// dataToHandle on every iteration.
		int jobStatus=-1;
        // For the performance category the aggregated frequency replaces freqInSec, but only in
        // the reported summaries and traps. For example, with freqInSec 300 and an aggregated
        // value of 900, 900 is reported while the thread still sleeps 300 s at the end of each
        // pass.
        if(this.dataCategoryIndex==PollerModuleConstants.CONSTANTS_DATA_CATEGORY_PERF_INDEX)
        	frequency=snmpPollerDeviceInfo.getAggrPerfFreqInSec();

		m_Logger.info("dataCategoryIndex"+this.dataCategoryIndex+"frequency"+frequency);
		moduleType=this.getModuleType(snmpPollerDeviceInfo);

		// First off, add all the valid records that we will be gathering data for.
		try {
			// We need the collection_jobs_summary table regardless of node definition files ...
			this.mp.addRecord("collection_jobs_summary");
			// The summary record is registered before the node definition is checked, because
			// persistCollectionJobsSummary writes into this mock parser on every iteration.
			this.mp.setObjectDefinitionForRecord("collection_jobs_summary", "com.tektools.datamodel.dmo.healthstatus.CollectionJobsSummaryDO");

			NodeDefinitionFile tmpNodeDefFile = snmpPollerDeviceInfo.getNodeDefFile();
			if (tmpNodeDefFile != null) {
				// The preprocess OIDs are polled only once, here. Their results decide which
				// records are registered and are not refreshed later.
				preprocessResultsMap = this.retrievePreprocessInfo(snmpPollerDeviceInfo, moduleType,frequency);
				PerContainerCallbackInfo perContainerCallbackInfo = tmpNodeDefFile.getPerContainerCallbackInfo(PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[this.dataCategoryIndex]);
				// Per-container callbacks are optional. With no entry for this category, the
				// container keeps whatever callbacks it already had.
				if (perContainerCallbackInfo != null) {
					this.container.setPerContainerPreInsertCallback(perContainerCallbackInfo.getPerContainerPreInsertCb());
					this.container.setPerContainerPostInsertCallback(perContainerCallbackInfo.getPerContainerPostInsertCb());
				}

				tmpRecordInfoList = tmpNodeDefFile.getRecordInfoList(PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[this.dataCategoryIndex]);
				if (tmpRecordInfoList != null) {
					Iterator recordInfoIter = tmpRecordInfoList.iterator();
					while (recordInfoIter.hasNext()) {
						RecordInfo tmpRecordInfo = (RecordInfo)recordInfoIter.next();
						// A record that fails its dependencies is never added to the parser and
						// never polled.
						if (this.checkDependencies(preprocessResultsMap, tmpRecordInfo)) {
							String tmpRecordName = tmpRecordInfo.getRecordName();
							m_Logger.info(CLASS_NAME_PREFIX + "Adding record to the mock parser -> " + tmpRecordName);

							this.mp.addRecord(tmpRecordName);
							this.mp.setObjectDefinitionForRecord(tmpRecordName, GenericTekObject.class.getName());
							validRecordInfoList.add(tmpRecordInfo);
						}
					} // while listIter
				} else {
					m_Logger.warn(CLASS_NAME_PREFIX + "Warning, the record info list was null for data category -> " + this.dataCategoryIndex);
					// Clearing the flag lets run() fall through: addDataHandler still runs, but
					// the loop body never executes, so no summary row is written.
					this.continueRunning = false;
				}
			} else {
				m_Logger.error(CLASS_NAME_PREFIX + "Error, the node definition file for this device is null.");
				this.continueRunning = false;
			}
		} catch (Exception e) {
			m_Logger.info("Messsage   " + e.getMessage());
			// Any startup failure sends a critical trap and a failed-job trap with status -1 and
			// stops the loop. run() then continues to addDataHandler rather than returning.
			Module.getTrapProvider().sendCriticalTrap(snmpPollerDeviceInfo.getDeviceIdent(), e.getMessage());
			
			HealthStatusOverviewUtils.sendCollectionJobsStatusTrap(snmpPollerDeviceInfo.getDeviceIdent(),
                    System.currentTimeMillis(),  System.currentTimeMillis(),PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[this.dataCategoryIndex],moduleType, jobStatus,frequency);

			m_Logger.error(CLASS_NAME_PREFIX + "Error setting object definition (" + Thread.currentThread().getName() + ").", e);
			this.continueRunning = false;
			Module.redirectException(e);
		}

		// Now add the SNMP data handler.
		try {
			// The call is a no-op here. An override may throw ParserNotFoundException, which skips
			// the loop and is reported by the first catch below.
			this.addDataHandler(this.mc);

			// continueRunning is volatile because stopAnalyzer() clears it from another thread. It
			// is checked again between records, so a stop takes effect after the current record
			// and not in the middle of the sleep.
			while (this.continueRunning) {
				startTime=System.currentTimeMillis();
				
				// These results are fetched fresh on every iteration and feed getCommunityString,
				// so subclasses can change community strings from pass to pass.
				Map preIterationProcessResultsMap = this.retrievePreIterationProcessInfo(snmpPollerDeviceInfo, moduleType,frequency);
				m_Logger.error(CLASS_NAME_PREFIX + "preIterationProcessResultsMap -> " + preIterationProcessResultsMap);
				boolean dataToHandle = false;
				List<String> lstRecordNames = new ArrayList<String>();
				Iterator recordInfoIter = validRecordInfoList.iterator();
				while (recordInfoIter.hasNext() && this.continueRunning) {
					RecordInfo tmpRecordInfo = (RecordInfo)recordInfoIter.next();
					List<String> lstCommunity = this.getCommunityString(preIterationProcessResultsMap, tmpRecordInfo.getRecordName());
					m_Logger.error(CLASS_NAME_PREFIX + "lstCommunity -> " + lstCommunity);

					// A null list skips the record entirely and leaves it out of recordNames for
					// this iteration.
					if (lstCommunity != null) {
						Iterator<String> communityStringIterator = lstCommunity.iterator();
						// The unique index restarts at 0 for each record but carries across its
						// community strings. Each gatherer resumes from the index the previous one
						// finished at.
						long uniqueIndex = 0;
						while (communityStringIterator.hasNext()) {
							// Cloning keeps the community change and pseudo-node handling off the
							// shared device object used by later records and iterations.
							SnmpPollerDevice tmpSnmpPollerDeviceInfo = (SnmpPollerDevice)snmpPollerDeviceInfo.clone();
							tmpSnmpPollerDeviceInfo.setCommunity(communityStringIterator.next());

							m_Logger.info(CLASS_NAME_PREFIX + "Calling gatherData for record name -> " + tmpRecordInfo.getRecordName() +
							              " with community string as -> " + tmpSnmpPollerDeviceInfo.getCommunity());
							this.handlePseudoNodeValuesDynamic(tmpSnmpPollerDeviceInfo, tmpRecordInfo);
							this.m_DataGatherer = new SnmpPollerDataGatherer(this.mp, tmpSnmpPollerDeviceInfo, tmpRecordInfo, this.dataCategoryIndex);
							this.m_DataGatherer.setUniqueIndex(uniqueIndex);

							// Start gathering data.
							m_Logger.info(CLASS_NAME_PREFIX + "Calling gatherData for record name -> " + tmpRecordInfo.getRecordName());
							// The OR keeps dataToHandle true once any gatherer in this pass
							// reports data.
							dataToHandle |= this.m_DataGatherer.gatherData(tmpSnmpPollerDeviceInfo, startTime,moduleType, frequency);
							uniqueIndex = this.m_DataGatherer.getUniqueIndex();
						}

						lstRecordNames.add(tmpRecordInfo.getRecordName());
					}
				}

				m_Logger.info(CLASS_NAME_PREFIX + "Finished gathering data, dataToHandle -> " + dataToHandle);
				String[] recordNames = lstRecordNames.toArray(new String[0]);

				// A pass counts as status 2 only when some gatherer returned true. An empty pass,
				// including one with no valid records, reports -1.
				if(dataToHandle)
					jobStatus=2;
				else
					jobStatus=-1;
				endTime=System.currentTimeMillis();
				
				// The summary row goes into the same mock parser, so it must be written before
				// removeAllData() clears it.
				HealthStatusOverviewUtils.persistCollectionJobsSummary(this.mp, snmpPollerDeviceInfo.getDeviceIdent(),
						startTime, endTime, PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[this.dataCategoryIndex],
						moduleType, jobStatus,frequency);
				//Parser Post-Processing.
    			this.gpm.handleParsedData(this.mc, recordNames);
    			// Clearing after handleParsedData keeps rows from one pass from being handled
    			// again in the next.
    			this.mp.removeAllData();
				Thread.sleep(this.freqInSec*1000);
			}
		} catch(ParserNotFoundException ie){
			m_Logger.error(CLASS_NAME_PREFIX + "ParserNotFoundException");
			HealthStatusOverviewUtils.sendCollectionJobsStatusTrap(snmpPollerDeviceInfo.getDeviceIdent(),
					startTime, System.currentTimeMillis(), PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[this.dataCategoryIndex],
					moduleType, -1,frequency);
		}catch (InterruptedException ie) {
			HealthStatusOverviewUtils.sendCollectionJobsStatusTrap(snmpPollerDeviceInfo.getDeviceIdent(),
					startTime, System.currentTimeMillis(), PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[this.dataCategoryIndex],
					moduleType, -1,frequency);
			// Re-setting the interrupt flag preserves the interruption for code that checks it
			// later. The thread then ends after a failed-job trap.
			Thread currThread = Thread.currentThread();
			currThread.interrupt();
            m_Logger.error(CLASS_NAME_PREFIX + currThread.getName() + " interrupted while in sleep of " +
                           this.freqInSec*1000 + " ms.");
		}
	}

    /**
     * Compares the trimmed device type against the constants in order and returns the code of the
     * first match. Any type that matches none of them yields 14.
     */
    private int getModuleType(SnmpPollerDevice snmpPollerDeviceInfo){
		if(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_FIBRE_CHANNEL_SWITCH.equals(snmpPollerDeviceInfo.getDeviceType().trim())){
			return 1;
		} else if (PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_CISCO_MDS_SWITCH.equals(snmpPollerDeviceInfo.getDeviceType().trim())) {
    		return 2;
	    } else if (PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES.equals(snmpPollerDeviceInfo.getDeviceType().trim())) {
            return 6;
	    } else if (PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON.equals(snmpPollerDeviceInfo.getDeviceType().trim())) {
			return 5;
		} else if (PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_HP_P4000_SERIES.equals(snmpPollerDeviceInfo.getDeviceType().trim())) {
			return 7;
		} else if (PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_HP_P4000_SERIES_NODE.equals(snmpPollerDeviceInfo.getDeviceType().trim())) {
			return 8;
		}
		else if (PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_ONSTOR.equals(snmpPollerDeviceInfo.getDeviceType().trim())) {
			return 13;
		} else
			return 14;
		
	}
    /**
     * A hook for subclasses to attach a data handler to the callback before polling. Here it does
     * nothing.
     */
    protected void addDataHandler(MockCallback cb) throws ParserNotFoundException {
	}

	/**
	 * ANDs every dependency of the record and stops at the first failure. A missing preprocess
	 * value or any exception from the version comparison counts as a failure, and a null
	 * dependency list passes. For example, if the first dependency's key is absent from the map,
	 * false is returned without checking the second.
	 */
	private boolean checkDependencies(Map preprocessResultsMap, RecordInfo recordInfo) {
		boolean retAllDependenciesMet = true; // Integrated AND for all the dependency check's.

		List dependencyList = recordInfo.getDependencyList();
		if (dependencyList != null) {
			Iterator depIter = dependencyList.iterator();
			while (depIter.hasNext() && retAllDependenciesMet) {
				Dependency dependency = (Dependency)depIter.next();
				String key = dependency.getKey();
				String preprocessResult = (String)preprocessResultsMap.get(key);
				if (preprocessResult != null) {
					try {
						String version1 = preprocessResult;
						String version2 = dependency.getValue();
	                    String operator = dependency.getOperator();

	                    m_Logger.warn(CLASS_NAME_PREFIX + "Checking dependency: " + version1 + " " + operator + " " + version2 +
	                                  ", record -> " + recordInfo.getRecordName());

	                    if (StringUtils.compareVersionsWithOperator(version1, operator, version2) == false) {
	                        m_Logger.warn(CLASS_NAME_PREFIX + version1 + " " + operator + " " + version2 +
	                                      " -> " + false + ", record -> " + recordInfo.getRecordName() +
	                                      " will not be added.");
	                        retAllDependenciesMet = false;
	                    } else {
	                    	m_Logger.info(CLASS_NAME_PREFIX + "Dependency check passed.");
	                    }
					} catch (Exception e) {
						m_Logger.error(CLASS_NAME_PREFIX + "Error, unexpected exception caught: " +
							                 e.getMessage());
						retAllDependenciesMet = false;
					}
				} else {
					m_Logger.error(CLASS_NAME_PREFIX + "Error, the preprocess object was null for key -> " +
					                    key + ", record -> " + recordInfo.getRecordName() +
					               ", cannot validate whether or not the record should be added.");
					retAllDependenciesMet = false;
				}
			}
		} else {
			m_Logger.info(CLASS_NAME_PREFIX + "The dependency list was null.");
		}

		return retAllDependenciesMet;
	}

	/**
	 * Reads the node definition's preprocess OIDs. It returns an empty map instead of null when
	 * the device has no node definition file.
	 */
	protected Map retrievePreprocessInfo(SnmpPollerDevice snmpPollerDeviceInfo, int moduleType,long frequency) {
		NodeDefinitionFile nodeDefFile = snmpPollerDeviceInfo.getNodeDefFile();
		if (nodeDefFile != null) {
			Map preprocessDefMap = nodeDefFile.getPreprocessDefMap();
			return this.retrieveProcessInfo(snmpPollerDeviceInfo, preprocessDefMap, moduleType, frequency);
		}

		return new HashMap();
	}

	/**
	 * Same as retrievePreprocessInfo, but for the OIDs that run() re-polls before each pass.
	 */
	protected Map retrievePreIterationProcessInfo(SnmpPollerDevice snmpPollerDeviceInfo, int moduleType,long frequency) {
		NodeDefinitionFile nodeDefFile = snmpPollerDeviceInfo.getNodeDefFile();
		if (nodeDefFile != null) {
			Map preprocessDefMap = nodeDefFile.getPreIterationProcessDefMap();
			return this.retrieveProcessInfo(snmpPollerDeviceInfo, preprocessDefMap, moduleType, frequency);
		}

		return new HashMap();
	}

	/**
	 * Builds one MibVariable per distinct OID and polls them all together, then flattens the
	 * per-instance results into a single key-to-value map.
	 */
	protected Map retrieveProcessInfo(SnmpPollerDevice snmpPollerDeviceInfo, Map preprocessDefMap, 
			int moduleType, long frequency) {
		HashMap retPreprocessResultsMap = new HashMap();
		HashMap previouslyAddedOids = new HashMap();

		if (preprocessDefMap != null) {
			Set keySet = preprocessDefMap.keySet();
			Iterator keyIter = keySet.iterator();
			List mibVarList = new ArrayList();
			while (keyIter.hasNext()) {
				String key = (String)keyIter.next();
				Preprocess preprocess = (Preprocess)preprocessDefMap.get(key);

				// When two keys share an OID, only the first key seen in the map's iteration order
				// gets a MibVariable, so the OID is polled once.
				if (previouslyAddedOids.get(preprocess.getOid()) == null) { // so we make sure only one mib var is made for one oid with no repeated poll of it.
					mibVarList.add(new MibVariable(preprocess.getOid(), (byte) 4, key));
					previouslyAddedOids.put(preprocess.getOid(), preprocess.getKey());
				}
			}

			if (mibVarList.isEmpty() == false) {
				SnmpV1Device snmpDevice = new SnmpV1Device(snmpPollerDeviceInfo);
				SnmpTableMultiColumnPoller multiColumnPoller = new SnmpTableMultiColumnPoller(snmpDevice, mibVarList);
				Map keyValueMapForAllInstances = multiColumnPoller.pollColumns();
				int errorStatus = multiColumnPoller.getErrorStatus();
				m_Logger.info(CLASS_NAME_PREFIX + "Error Message: " + SnmpConstants.errorIDToString(errorStatus));
				// A nonzero error status sends a critical trap and a failed-job trap with status
				// -1, but any results the poller returned are still copied below.
				if(errorStatus != 0) //If any error occurs in collecting data
				{
					Module.getTrapProvider().sendCriticalTrap(snmpPollerDeviceInfo.getDeviceIdent(), SnmpConstants.errorIDToString(multiColumnPoller.getErrorStatus()));
					// report the failed collection job
					HealthStatusOverviewUtils.sendCollectionJobsStatusTrap(snmpPollerDeviceInfo.getDeviceIdent(),
							System.currentTimeMillis(), System.currentTimeMillis(),
							PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[this.dataCategoryIndex],
							moduleType, -1,frequency);
				}
				if (keyValueMapForAllInstances != null) {
					Set instanceKeySet = keyValueMapForAllInstances.keySet();
					Iterator instanceKeyIter = instanceKeySet.iterator();
					while (instanceKeyIter.hasNext()) {
						String instance = (String)instanceKeyIter.next();
						Map keyValueMapForOneInstance = (Map)keyValueMapForAllInstances.get(instance);

						if (keyValueMapForOneInstance != null) {
							Set kvMapKeySet = keyValueMapForOneInstance.keySet();
							Iterator kvpIter = kvMapKeySet.iterator();
							while (kvpIter.hasNext()) {
								KeyValuePair tmpKeyValuePair = (KeyValuePair)keyValueMapForOneInstance.get(kvpIter.next());
								// Results from all instances land in one map, so a key reported by
								// several instances keeps the value from the last instance
								// iterated.
								retPreprocessResultsMap.put(tmpKeyValuePair.getKey(), tmpKeyValuePair.getValue());
							}
						} else {
							m_Logger.error(CLASS_NAME_PREFIX + "The key-value pair list for this instance was null.");
						}
					}
				} else {
					m_Logger.error(CLASS_NAME_PREFIX + "The returned resultMap was null.");
				}
			}
		}

		return retPreprocessResultsMap;
	}

	/**
	 * Here both arguments are ignored and a one-element list with the device's own community is
	 * returned. Overrides may return several strings, and the record is then gathered once per
	 * string.
	 */
	protected List<String> getCommunityString(Map preprocessDefMap, String recordName) {
		List<String> lstCommunityString = new ArrayList<String>();
		SnmpPollerDevice snmpPollerDeviceInfo = (SnmpPollerDevice)this.deviceInfo;
		lstCommunityString.add(snmpPollerDeviceInfo.getCommunity());
		return lstCommunityString;
	}

	/**
	 * A hook called for each cloned device just before its gatherer is built. Here it does
	 * nothing.
	 */
	protected void handlePseudoNodeValuesDynamic(SnmpPollerDevice tmpSnmpPollerDeviceInfo, RecordInfo tmpRecordInfo) {
	}
}
