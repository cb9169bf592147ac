/*
 * Builds SNMP poller analyzers for the configured devices, starts and stops them as a group, and
 * sends parsed data back to the analyzer that owns it. The constructor loads the MIB library first
 * and then walks the module's devices; for each online device it creates one mock callback, mock
 * parser and analyzer per polling category (asset, configuration, performance, status). Each
 * analyzer is stored in pollerAnalyzers under its mock callback, and that map is the state shared
 * by every method. Entries are only added during construction, so startSubModule, stopSubModule
 * and handleParsedData all act on that fixed set.
 */
package mod.sys.poll;

import com.tektools.agent.parser.Callback;
import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.GenericParserSubModule;
import com.tektools.agent.parser.ParserMgr;
import com.tektools.agent.parser.mock.MockCallback;
import com.tektools.agent.parser.mock.MockParser;

import data.sys.poll.constants.PollerModuleConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import mod.sys.poll.analyzers.PollerAnalyzer;
import mod.sys.poll.analyzers.SnmpPollerAnalyzer;
import mod.sys.poll.analyzers.emc.isilon.IsilonSnmpPollerAnalyzer;
import mod.sys.poll.data.PollerDevice;
import mod.sys.poll.data.SnmpPollerDevice;
import mod.sys.poll.util.MibLibrary;

import org.apache.log4j.Logger;

/**
* Sub module that creates and runs the SNMP poller analyzers for the configured devices.
*/
public class PollerManager extends GenericParserSubModule
{
	private static final String CLASS_NAME_PREFIX = "PollerManager: ";

	/**
	 * Logger for this class.
	 */
	private Logger logger;

	// The hash map that holds the analyzers for devices that are monitored by this
	// application gateway module.
	private HashMap pollerAnalyzers;

	/**
	 * The logger and the map are assigned before createMockCallbacksParsers runs because that
	 * method logs and fills the map; reordering these lines would make it fail with a
	 * NullPointerException.
	 */
	public PollerManager(GenericParserModule gpm, ParserMgr mgr) throws Exception {
		super(gpm, mgr);
		logger = Logger.getLogger(PollerManager.class.getName());
		pollerAnalyzers = new HashMap();
		// Runs before any analyzer is created, so the MIB library already holds these files when
		// the analyzers are built.
		initializeMibLibrary();
		createMockCallbacksParsers();
	}

	/**
	 * Gathers the jmib file names into one list and hands it to MibLibrary.getInstance; the order
	 * of the adds is the order of the list passed in.
	 */
	private static void initializeMibLibrary() {
		List jmibFilesRequiredForPoller = new ArrayList();
		jmibFilesRequiredForPoller.add("cisco_andiamo.jmib");
		jmibFilesRequiredForPoller.add("fa2_2.jmib");
		jmibFilesRequiredForPoller.add("fcmgmt.jmib");
		jmibFilesRequiredForPoller.add("v3_0FA.jmib");
		jmibFilesRequiredForPoller.add("onstor_nasgw.jmib");
		jmibFilesRequiredForPoller.add("onstor_sysstat.jmib");
		jmibFilesRequiredForPoller.add("eqlmember.jmib");
		jmibFilesRequiredForPoller.add("eqlvolume.jmib");
		jmibFilesRequiredForPoller.add("eqldisk.jmib");
		jmibFilesRequiredForPoller.add("eqlcontroller.jmib");
		jmibFilesRequiredForPoller.add("eqlgroup.jmib");
		jmibFilesRequiredForPoller.add("eqlpool.jmib");

		jmibFilesRequiredForPoller.add("HP-NSM-CLUSTERING-MIB.jmib");
 		jmibFilesRequiredForPoller.add("HP-NSM-INFO-MIB.jmib");
		jmibFilesRequiredForPoller.add("HP-NSM-MIB.jmib");
		jmibFilesRequiredForPoller.add("HP-NSM-NETWORK-MIB.jmib");
		jmibFilesRequiredForPoller.add("HP-NSM-NOTIFICATION-MIB.jmib");
		jmibFilesRequiredForPoller.add("HP-NSM-STATUS-MIB.jmib");
		jmibFilesRequiredForPoller.add("HP-NSM-STORAGE-MIB.jmib");

		jmibFilesRequiredForPoller.add("ISILON-MIB.jmib");
		jmibFilesRequiredForPoller.add("ISILON-TRAP-MIB.jmib");
	 	jmibFilesRequiredForPoller.add("mib2.jmib");
		// The returned instance is discarded, so this call matters only for what getInstance does
		// with the list.
		MibLibrary.getInstance(jmibFilesRequiredForPoller);
	}

	/**
	 * Starts all analyzers.
	 */
	public final void startSubModule()
	{
		// Keys are the MockCallback objects put in by createMockCallbacksParsers, so the cast
		// holds for every entry; HashMap iteration order is unspecified, so analyzers start in no
		// fixed order.
		Set analyzersKeySet = pollerAnalyzers.keySet();
		Iterator analyzersKeyIter = analyzersKeySet.iterator();
		while (analyzersKeyIter.hasNext()) {
			MockCallback tmpAnalyzerKey = (MockCallback) analyzersKeyIter.next();
			PollerAnalyzer tmpAnalyzer = (PollerAnalyzer) pollerAnalyzers.get(tmpAnalyzerKey);
			// A key mapped to null is logged by callback name and the loop moves on, so one bad
			// entry does not block the others.
			if (tmpAnalyzer != null)
				tmpAnalyzer.startAnalyzer();
			else
				logger.error(CLASS_NAME_PREFIX + "Null returned for key -> " + tmpAnalyzerKey.getName());
		}
	}

	/**
	 * Stops all analyzers.
	 */
	public final void stopSubModule()
	{
		// Walks the same key set as startSubModule; the map is left intact, so the same analyzers
		// remain registered after stopping.
		Set analyzersKeySet = pollerAnalyzers.keySet();
		Iterator analyzersKeyIter = analyzersKeySet.iterator();
		while (analyzersKeyIter.hasNext()) {
			MockCallback tmpAnalyzerKey = (MockCallback) analyzersKeyIter.next();
			PollerAnalyzer tmpAnalyzer = (PollerAnalyzer) pollerAnalyzers.get(tmpAnalyzerKey);
			// As in startSubModule, a null analyzer is logged and skipped instead of ending the
			// loop.
			if (tmpAnalyzer != null)
				tmpAnalyzer.stopAnalyzer();
			else
				logger.error(CLASS_NAME_PREFIX + "Null returned for key -> " + tmpAnalyzerKey.getName());
		}
	}

	/**
	 * Refreshes, and where applicable persists, the repository of the analyzer associated with the callback.
	 */
	public void handleParsedData(Callback cb, String[] recordNames, boolean isParserFinished)
	{
		if (logger.isDebugEnabled())
			logger.debug(CLASS_NAME_PREFIX + "Callback -> " + cb.getName());
		// -- Get the analyzer associated with the callback and request the analyzer process the data
		PollerAnalyzer tmpDevAnalyzer = (PollerAnalyzer) pollerAnalyzers.get(cb);
		// Only a callback equal to one of the keys created in createMockCallbacksParsers finds an
		// analyzer; any other callback takes the error branch and nothing is refreshed.
		if (tmpDevAnalyzer != null) {
			// The repository is identified by the analyzer's own repository ID, so each category
			// of each device refreshes only its own repository.
			m_GenericParserModule.refreshRepository(cb, true, tmpDevAnalyzer.getRepositoryID());
			// The repository of the performance analyzer (category 2) is not persisted here.
			if (tmpDevAnalyzer.getDataCategoryIndex() != PollerModuleConstants.CONSTANTS_DATA_CATEGORY_PERF_INDEX)
				m_GenericParserModule.persistRepository(tmpDevAnalyzer.getRepositoryID());
		} else {
			logger.error(CLASS_NAME_PREFIX + "No SNMP poller analyzer was found to be associated with callback -> " + cb.getName());
		}
	}

	/**
	 * Creates a mock callback, mock parser and analyzer for each polling category
	 * of every online device defined in tekcfg.
	 */
	private void createMockCallbacksParsers()
	{
		// A null or empty set leaves pollerAnalyzers empty, so startSubModule and stopSubModule do
		// nothing, but the module stays up.
		Set devNames = m_GenericParserModule.getDeviceNames();
		if ((devNames != null) && (devNames.size() > 0)) {
			Iterator devNameIter = devNames.iterator();
		  	while (devNameIter.hasNext()) {
				logger.info(CLASS_NAME_PREFIX + "Number of poller device entries found in tekcfg -> " + devNames.size());
                // Create mock parsers associated with all of the tekcfg defined devices and get a reference
				// to the parsers.
				String devName = (String) devNameIter.next();
				// Each device is cast to PollerDevice here and later to SnmpPollerDevice when an
				// analyzer is built, so every configured device must be an SnmpPollerDevice for
				// construction to succeed.
				PollerDevice tmpDevInfo = (PollerDevice) m_GenericParserModule.getDevice(devName);
			    // Only start analyzers for device that are online.
				if (tmpDevInfo.getStatus().equalsIgnoreCase(PollerModuleConstants.CONSTANTS_POLLER_STATUS_ONLINE)) {
					// All four polling frequencies, the performance aggregation frequency and the
					// rollup flags are read once up front; the checks below may replace the local
					// copies but never change the device object.
					long tmpAssetFreqInSec = tmpDevInfo.getAssetFreqInSec();
			        long tmpConfigFreqInSec = tmpDevInfo.getConfigFreqInSec();
					long tmpPerfFreqInSec = tmpDevInfo.getPerfFreqInSec();
					long tmpStatusFreqInSec = tmpDevInfo.getStatusFreqInSec();
					long tmpAggrPerfFreqInSec = tmpDevInfo.getAggrPerfFreqInSec();
					boolean tmpAssetRollupOn = tmpDevInfo.getAssetRollupOn();
					boolean tmpConfigRollupOn = tmpDevInfo.getConfigRollupOn();
					boolean tmpPerfRollupOn = tmpDevInfo.getPerfRollupOn();
					boolean tmpStatusRollupOn = tmpDevInfo.getStatusRollupOn();
					// A category that is skipped leaves its callback and parser null; they are
					// never stored, so nothing null reaches the map.
					MockCallback tmpAssetMC = null;
					MockParser tmpAssetMP = null;
					MockCallback tmpConfigMC = null;
					MockParser tmpConfigMP = null;
					MockCallback tmpPerfMC = null;
					MockParser tmpPerfMP = null;
					MockCallback tmpStatusMC = null;
					MockParser tmpStatusMP = null;
					// A frequency of 0 or below skips the asset category entirely; a positive
					// value under the minimum is replaced by the default, not raised to the
					// minimum.
					if (tmpAssetFreqInSec > 0) {
						if (tmpAssetFreqInSec < PollerModuleConstants.CONSTANTS_POLLER_MIN_ASSET_FREQ_IN_SEC) {
							logger.warn(CLASS_NAME_PREFIX + "Asset polling frequency was less than the minimum (3600), will use default of 86400 seconds.");
							tmpAssetFreqInSec = PollerModuleConstants.CONSTANTS_POLLER_DEFAULT_ASSET_FREQ_IN_SEC;
						}
						tmpAssetMC = m_ParserMgr.createMockCallback(m_GenericParserModule, "AssetInfoAnalyzer_" + tmpDevInfo.getDeviceIP());
						// The parser is obtained from the callback just created, so its settings
						// below apply to this category of this device only.
						tmpAssetMP = m_ParserMgr.getMockParser(tmpAssetMC);
						logger.info(CLASS_NAME_PREFIX + "tmpAssetRollupOn -> " + tmpAssetRollupOn);
						tmpAssetMP.getConfigParserSettings().setIsRollupOn(tmpAssetRollupOn);
						// Asset, configuration and status parsers get an aggregation frequency of
						// 0; only the performance parser receives a real aggregation interval.
						tmpAssetMP.getConfigParserSettings().setAggregationFreqInSecs(0);
						// The device type is matched exactly and case-sensitively, unlike the
						// case-insensitive status check; only the Isilon type gets
						// IsilonSnmpPollerAnalyzer, every other type gets SnmpPollerAnalyzer.
						if (tmpDevInfo.getDeviceType().equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {
							logger.info(CLASS_NAME_PREFIX + "Found device type as -> " + tmpDevInfo.getDeviceType() + " and assigning IsilonSnmpPollerAnalyzer");
							// Keying by the callback is what lets handleParsedData find this
							// analyzer when the callback later delivers data.
							pollerAnalyzers.put(tmpAssetMC, new IsilonSnmpPollerAnalyzer(m_GenericParserModule, this, m_ParserMgr, 
								tmpAssetMC, tmpAssetMP, tmpAssetFreqInSec, (SnmpPollerDevice) tmpDevInfo, PollerModuleConstants.CONSTANTS_DATA_CATEGORY_ASSET_INDEX));
						} else {
							logger.info(CLASS_NAME_PREFIX + "Found device type as -> " + tmpDevInfo.getDeviceType() + " and assigning SnmpPollerAnalyzer");
							pollerAnalyzers.put(tmpAssetMC, new SnmpPollerAnalyzer(m_GenericParserModule, this, m_ParserMgr, 
								tmpAssetMC, tmpAssetMP, tmpAssetFreqInSec, (SnmpPollerDevice) tmpDevInfo, PollerModuleConstants.CONSTANTS_DATA_CATEGORY_ASSET_INDEX));
						}
					} else {
						logger.warn(CLASS_NAME_PREFIX + "Asset info frequency <= 0, an asset analyzer will NOT be started for device with IP address -> " +
															     tmpDevInfo.getDeviceIP());
 					}
					// Same rule as the asset category: 0 or below skips it, a positive value below
					// the minimum becomes the default.
					if (tmpConfigFreqInSec > 0) {
						if (tmpConfigFreqInSec < PollerModuleConstants.CONSTANTS_POLLER_MIN_CONFIG_FREQ_IN_SEC) {
							logger.warn(CLASS_NAME_PREFIX + "Configuration polling frequency was less than the minimum (3600), will use default of 86400 seconds.");
							tmpConfigFreqInSec = PollerModuleConstants.CONSTANTS_POLLER_DEFAULT_CONFIG_FREQ_IN_SEC;
						}
						tmpConfigMC = m_ParserMgr.createMockCallback(m_GenericParserModule, "ConfigInfoAnalyzer_" + tmpDevInfo.getDeviceIP());
						tmpConfigMP = m_ParserMgr.getMockParser(tmpConfigMC);
						logger.info(CLASS_NAME_PREFIX + "tmpConfigRollupOn -> " + tmpConfigRollupOn);
						tmpConfigMP.getConfigParserSettings().setIsRollupOn(tmpConfigRollupOn);
						tmpConfigMP.getConfigParserSettings().setAggregationFreqInSecs(0);
						if (tmpDevInfo.getDeviceType().equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {
							logger.info(CLASS_NAME_PREFIX + "Found device type as -> " + tmpDevInfo.getDeviceType() + " and assigning IsilonSnmpPollerAnalyzer");
							pollerAnalyzers.put(tmpConfigMC, new IsilonSnmpPollerAnalyzer(m_GenericParserModule, this, m_ParserMgr, 
								tmpConfigMC, tmpConfigMP, tmpConfigFreqInSec, (SnmpPollerDevice) tmpDevInfo, PollerModuleConstants.CONSTANTS_DATA_CATEGORY_CONFIG_INDEX));
						} else {
							logger.info(CLASS_NAME_PREFIX + "Found device type as -> " + tmpDevInfo.getDeviceType() + " and assigning SnmpPollerAnalyzer");
							pollerAnalyzers.put(tmpConfigMC, new SnmpPollerAnalyzer(m_GenericParserModule, this, m_ParserMgr, 
								tmpConfigMC, tmpConfigMP, tmpConfigFreqInSec, (SnmpPollerDevice) tmpDevInfo, PollerModuleConstants.CONSTANTS_DATA_CATEGORY_CONFIG_INDEX));
						}
					} else {
						logger.warn(CLASS_NAME_PREFIX + "Configuration info frequency <= 0, a configuration analyzer will NOT be " +
											   		     "started for device with IP address -> " + tmpDevInfo.getDeviceIP());
					}
					// The performance category is gated on the aggregation frequency, not the
					// polling frequency; e.g. a polling frequency of 0 with an aggregation
					// frequency of 300 still creates an analyzer, because the 0 is below the
					// minimum and is replaced by the default.
					if (tmpAggrPerfFreqInSec > 0) {
						if (tmpPerfFreqInSec < PollerModuleConstants.CONSTANTS_POLLER_MIN_PERF_FREQ_IN_SEC) {
							logger.warn(CLASS_NAME_PREFIX + "Performance polling frequency was less than the minimum (60), will use default of 3600 seconds.");
							tmpPerfFreqInSec = PollerModuleConstants.CONSTANTS_POLLER_DEFAULT_PERF_FREQ_IN_SEC;
						}
						// This check runs after the gate above, so it only replaces a positive
						// aggregation frequency below the minimum.
						if (tmpAggrPerfFreqInSec < PollerModuleConstants.CONSTANTS_POLLER_MIN_AGGR_PERF_FREQ_IN_SEC) {
							logger.warn(CLASS_NAME_PREFIX + "Performance aggregation frequency was less than the minimum (60), will use default of 3600 seconds.");
							tmpAggrPerfFreqInSec = PollerModuleConstants.CONSTANTS_POLLER_DEFAULT_AGGR_PERF_FREQ_IN_SEC;
						}
						tmpPerfMC = m_ParserMgr.createMockCallback(m_GenericParserModule, "PerfInfoAnalyzer_" + tmpDevInfo.getDeviceIP() + "_" + tmpDevInfo.getDeviceIdent());
						tmpPerfMP = m_ParserMgr.getMockParser(tmpPerfMC);
						logger.info(CLASS_NAME_PREFIX + "tmpPerfRollupOn -> " + tmpPerfRollupOn);
						tmpPerfMP.getConfigParserSettings().setIsRollupOn(tmpPerfRollupOn);
						// The aggregation interval goes to the parser settings, while the polling
						// frequency is passed to the analyzer below.
						tmpPerfMP.getConfigParserSettings().setAggregationFreqInSecs(tmpAggrPerfFreqInSec);
						if (tmpDevInfo.getDeviceType().equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {
							logger.info(CLASS_NAME_PREFIX + "Found device type as -> " + tmpDevInfo.getDeviceType() + " and assigning IsilonSnmpPollerAnalyzer");
							pollerAnalyzers.put(tmpPerfMC, new IsilonSnmpPollerAnalyzer(m_GenericParserModule, this, m_ParserMgr, 
								tmpPerfMC, tmpPerfMP, tmpPerfFreqInSec, (SnmpPollerDevice) tmpDevInfo, PollerModuleConstants.CONSTANTS_DATA_CATEGORY_PERF_INDEX));
						} else {
							logger.info(CLASS_NAME_PREFIX + "Found device type as -> " + tmpDevInfo.getDeviceType() + " and assigning SnmpPollerAnalyzer");
							pollerAnalyzers.put(tmpPerfMC, new SnmpPollerAnalyzer(m_GenericParserModule, this, m_ParserMgr, 
								tmpPerfMC, tmpPerfMP, tmpPerfFreqInSec, (SnmpPollerDevice) tmpDevInfo, PollerModuleConstants.CONSTANTS_DATA_CATEGORY_PERF_INDEX));
						}
					} else {
						logger.warn(CLASS_NAME_PREFIX + "Performance info frequency <= 0, a performance analyzer will NOT be " +
															         "started for device with IP address -> " + tmpDevInfo.getDeviceIP());
					}
					// Same rule as asset and configuration: a status frequency of 0 or below skips
					// the category.
					if (tmpStatusFreqInSec > 0) {
						if (tmpStatusFreqInSec < PollerModuleConstants.CONSTANTS_POLLER_MIN_STATUS_FREQ_IN_SEC) {
							logger.warn(CLASS_NAME_PREFIX + "Status polling frequency was less than the minimum (3600), will use default of 3600 seconds.");
							tmpStatusFreqInSec = PollerModuleConstants.CONSTANTS_POLLER_DEFAULT_STATUS_FREQ_IN_SEC;
						}
						tmpStatusMC = m_ParserMgr.createMockCallback(m_GenericParserModule, "StatusInfoAnalyzer_" + tmpDevInfo.getDeviceIP());
						tmpStatusMP = m_ParserMgr.getMockParser(tmpStatusMC);
						logger.info(CLASS_NAME_PREFIX + "tmpStatusRollupOn -> " + tmpStatusRollupOn);
						tmpStatusMP.getConfigParserSettings().setIsRollupOn(tmpStatusRollupOn);
						tmpStatusMP.getConfigParserSettings().setAggregationFreqInSecs(0);
						if (tmpDevInfo.getDeviceType().equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON)) {
							logger.info(CLASS_NAME_PREFIX + "Found device type as -> " + tmpDevInfo.getDeviceType() + " and assigning IsilonSnmpPollerAnalyzer");
							pollerAnalyzers.put(tmpStatusMC, new IsilonSnmpPollerAnalyzer(m_GenericParserModule, this, m_ParserMgr, 
								tmpStatusMC, tmpStatusMP, tmpStatusFreqInSec, (SnmpPollerDevice) tmpDevInfo, PollerModuleConstants.CONSTANTS_DATA_CATEGORY_STATUS_INDEX));
						} else {
							logger.info(CLASS_NAME_PREFIX + "Found device type as -> " + tmpDevInfo.getDeviceType() + " and assigning SnmpPollerAnalyzer");
							pollerAnalyzers.put(tmpStatusMC, new SnmpPollerAnalyzer(m_GenericParserModule, this, m_ParserMgr, 
								tmpStatusMC, tmpStatusMP, tmpStatusFreqInSec, (SnmpPollerDevice) tmpDevInfo, PollerModuleConstants.CONSTANTS_DATA_CATEGORY_STATUS_INDEX));
						}
					} else {
						logger.warn(CLASS_NAME_PREFIX + "Status info frequency <= 0, a status analyzer will NOT be " +
														   	             "started for device with IP address -> " + tmpDevInfo.getDeviceIP());
					}
				} else {
					// An offline device gets no callbacks, parsers or analyzers, so it is neither
					// polled nor matched in handleParsedData.
					logger.warn(CLASS_NAME_PREFIX + "Status of device with DeviceIdent ("
						+ tmpDevInfo.getDeviceIdent() + ") is set OFFLINE.");
				}
			}
		} else {
			// With no devices the map stays empty, and the module still handles RPC requests such
			// as configuration validation.
			logger.warn(CLASS_NAME_PREFIX + "no devices defined - module remaining online to handle RPC requests");
		}
	}
}
