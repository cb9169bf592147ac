/*
 * Lets an SNMP poller analyzer poll selected records once per cluster node instead of once per
 * device. The constructor fills a list of "category|record" keys. getCommunityString checks the
 * current category and record against that list. On a match it builds one community per entry of
 * the comma-separated "onlineNodes" value; otherwise it returns the device community alone.
 * handlePseudoNodeValuesDynamic later takes the node id back from the last "_" segment of the
 * community and writes it into matching pseudo nodes.
 */
package mod.sys.poll.analyzers.emc.isilon;

import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.GenericParserSubModule;
import com.tektools.agent.parser.ParserMgr;
import com.tektools.agent.parser.ParserNotFoundException;
import com.tektools.agent.parser.mock.MockCallback;
import com.tektools.agent.parser.mock.MockParser;

import data.sys.poll.constants.PollerModuleConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mod.sys.poll.analyzers.SnmpPollerAnalyzer;
import mod.sys.poll.data.SnmpPollerDevice;
import mod.sys.poll.emc.isilon.DataHandler_Isilon;
import mod.sys.poll.snmp.data.PseudoNode;
import mod.sys.poll.snmp.data.RecordInfo;

import org.apache.log4j.Logger;

public class IsilonSnmpPollerAnalyzer extends SnmpPollerAnalyzer{

	private static final String CLASS_NAME_PREFIX = "IsilonSnmpPollerAnalyzer: ";
	private Logger m_Logger = Logger.getLogger(IsilonSnmpPollerAnalyzer.class.getName());
	
	/**
	 * Holds keys made of the category name, "|" and the record name, so a record name only matches
	 * within the category it was registered for.
	 */
	private List<String> lstNodeLevelRecords = new ArrayList<String>();
	/**
	 * Goes between the base community and the node id. For community "public" and node "3", the
	 * result is "public_node_3", and splitting that on "_" gives back "3" as the last segment.
	 */
	private String nodeLevelCommunity = "_node_";
	private ParserMgr parserMgr;
	public IsilonSnmpPollerAnalyzer(GenericParserModule gpm,
			GenericParserSubModule gpsm, ParserMgr parserMgr, MockCallback mc,
			MockParser mp, long freqInSec, SnmpPollerDevice deviceInfo,
			int dataCategoryIndex) {
		super(gpm, gpsm, parserMgr, mc, mp, freqInSec, deviceInfo, dataCategoryIndex);
		this.parserMgr = parserMgr;
		
		String[] asset = {"disk","chassis"};
		String[] perf = {"diskPerf"};
		String[] status = {"nodeStatus"};
		createNodeLevelRecordList(PollerModuleConstants.CONSTANTS_DATA_CATEGORY_ASSET_STR, asset);
		createNodeLevelRecordList(PollerModuleConstants.CONSTANTS_DATA_CATEGORY_PERF_STR, perf);
		createNodeLevelRecordList(PollerModuleConstants.CONSTANTS_DATA_CATEGORY_STATUS_STR, status);
	}

	private void createNodeLevelRecordList(String dataCategory, String[] records){
		for(String record : records) {
			lstNodeLevelRecords.add(dataCategory + "|" + record);
		}
	}
	
	public List<String> generateCommunityString(String[] nodes) {
		List<String> lstCommunityString = new ArrayList<String>();
		SnmpPollerDevice snmpPollerDeviceInfo = (SnmpPollerDevice) deviceInfo;

		for (String node : nodes) {
			lstCommunityString.add(snmpPollerDeviceInfo.getCommunity() + nodeLevelCommunity + node);
		}

		return lstCommunityString;
	}

	@Override
	protected List<String> getCommunityString(Map preprocessDefMap, String recordName) {
		m_Logger.info("IsilonSnmpPollerAnalyzer: Calling handlePseudoNodeValuesDynamic() for record -> " + recordName);

		// Uses the analyzer's own category at dataCategoryIndex, so the same record polled under
		// another category takes the single-community branch.
		if(lstNodeLevelRecords.contains(PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[dataCategoryIndex] + "|" + recordName)) {

			String onlineNodes = (String) preprocessDefMap.get("onlineNodes");
			// Returns null, not an empty list, when "onlineNodes" is missing or blank. For "1,2"
			// the split yields two node-level communities.
			if(onlineNodes != null && onlineNodes.trim().length() > 0) {
				return generateCommunityString(preprocessDefMap.get("onlineNodes").toString().split(","));
			}
			return null;
		} else {
				SnmpPollerDevice snmpPollerDeviceInfo = (SnmpPollerDevice) deviceInfo;
				List<String> lstCommunityString = new ArrayList<String>();
				lstCommunityString.add(snmpPollerDeviceInfo.getCommunity());

				return lstCommunityString;
			}
	}

	@Override
	protected void handlePseudoNodeValuesDynamic(SnmpPollerDevice snmpPollerDeviceInfo, RecordInfo recordInfo) {
		m_Logger.info("IsilonSnmpPollerAnalyzer: Calling handlePseudoNodeValuesDynamic() for record -> " + recordInfo.getRecordName());

		if(lstNodeLevelRecords.contains(PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[dataCategoryIndex] + "|" + recordInfo.getRecordName())) {

			// The community here is expected to be one built by generateCommunityString; its text
			// after the last underscore is taken as the node id.
			String tmpCommunity = snmpPollerDeviceInfo.getCommunity();
			String[] communitySplit = tmpCommunity.split("_");
			String nodeid = communitySplit[communitySplit.length - 1];

			// Set pseudo node values for pseudo nodes for record
			List pseudoNodeList = recordInfo.getPseudoNodeList();

			if(pseudoNodeList != null && !pseudoNodeList.isEmpty()) {

				Iterator pseudoNodeListIter = pseudoNodeList.iterator();

				while (pseudoNodeListIter.hasNext()) {
					PseudoNode pseudoNode = (PseudoNode) pseudoNodeListIter.next();
					// Both the "nodeId" and "diskPerfTotalBytesPerSec" symbols receive the node
					// id; pseudo nodes with any other symbol keep their values.
					if (pseudoNode.getSymbol().equals("nodeId")) {
						pseudoNode.setValue(nodeid);
					}
					
					if (pseudoNode.getSymbol().equals("diskPerfTotalBytesPerSec")) {
						pseudoNode.setValue(nodeid);
					}
				}
			}
		}
	}

	@Override
	protected void addDataHandler(MockCallback mc) throws ParserNotFoundException {

		String dataCategory = PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[dataCategoryIndex];

		// Only the performance category gets a DataHandler_Isilon; for every other category this
		// override adds no handler.
		if (dataCategory.equals(PollerModuleConstants.CONSTANTS_DATA_CATEGORY_PERF_STR)) {
			new DataHandler_Isilon(gpm, parserMgr, mc, deviceInfo.getDeviceIdent().toString(), dataCategory);
		}
	}
}
