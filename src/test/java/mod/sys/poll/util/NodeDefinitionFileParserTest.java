/*
 * Checks NodeDefinitionFileParser on every node definition file that the module's tekcfg sample
 * lists. It also covers test files that are missing, malformed, without records, with incomplete
 * records or with pretty-printed dependencies. Results are compared as a one-line summary of
 * record names per data category, where a category the file does not define shows as null.
 */
package mod.sys.poll.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tektools.kernel.Module;

import data.sys.poll.constants.PollerModuleConstants;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mod.sys.poll.snmp.data.NodeDefinitionFile;
import mod.sys.poll.snmp.data.RecordInfo;

import org.junit.Test;

public class NodeDefinitionFileParserTest {

    private final NodeDefinitionFileParser parser = new NodeDefinitionFileParser();

    @Test
    public void everyShippedFileGivesTheRecordsOfTheCategoriesItDefines() throws Exception {
        // Keyed by device type; each category's names must be in the order the parser gives, since
        // the lists are compared in order.
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("Network Switch", "asset [system] config [ifNames, interfaces, arpNeighbors] perf [ifTraffic] status [ifStatus]");
        expected.put("EMC Isilon", "asset [disk, chassis] config null perf [diskPerf, clusterIfsPerf, clusterNetworkPerf, ifsUsage]"
            + " status [nodeStatus, clusterStatus]");
        expected.put("EqualLogic PS Series", "asset [storageGroup, member, disk, volumeInfo] config [volumeConnections]"
            + " perf [storageGroupStatus, volumeStatus, volumeDynamicStorage, volumeStatistics] status null");
        expected.put("HP P4000 Series", "asset [clusVolumeInfo] config null perf [clusVolumeStats] status null");
        expected.put("HP P4000 Series Node", "asset [nodeInfo] config null perf null status null");
        expected.put("FibreChannel", "asset null config null perf [portStats] status null");
        expected.put("Cisco MDS", "asset null config [vsan] perf null status null");
        expected.put("ONStor", "asset [volumes] config null perf null status null");

        Properties sample = new Properties();
        // The sample is a properties file at Module.getPath()/tekcfg. Its Devices property lists
        // device names separated by commas, and each name has a .type and a .nodeDefFilePath
        // property.
        try (InputStream in = new FileInputStream(Module.getPath() + "/tekcfg")) {
            sample.load(in);
        }
        Map<String, String> shipped = new HashMap<String, String>();
        for (String device : sample.getProperty("Devices").split(",")) {
            // If two devices had the same type, only the later one would stay in the map.
            shipped.put(sample.getProperty(device + ".type"), records(parser.parse(sample.getProperty(device + ".nodeDefFilePath"))));
        }
        // Map equality fails on a missing or extra device type as well as on a different record
        // list.
        assertEquals(expected, shipped);
    }

    @Test
    public void aMissingMalformedOrRecordlessFileGivesNull() {
        // Each of the three gives null, not an empty definition.
        assertNull(parser.parse("nodedefs/missing.xml"));
        assertNull(parser.parse("nodedefs/malformed.xml"));
        assertNull(parser.parse("nodedefs/empty.xml"));
    }

    @Test
    public void aRecordWithoutNameRawTableNameOrIsScalarIsDropped() {
        // Of the file's records, only the one named complete survives.
        assertEquals("asset null config null perf null status [complete]", records(parser.parse("nodedefs/incomplete.xml")));
    }

    @Test
    public void aPrettyPrintedDependencyAndPseudoNodeAreEachReadOnce() {
        RecordInfo record = (RecordInfo) parser.parse("nodedefs/dependencies.xml").getRecordInfoList("asset").get(0);
        // Whitespace between elements must not add entries: exactly one dependency and one pseudo
        // node.
        assertEquals(1, record.getDependencyList().size());
        assertEquals(1, record.getPseudoNodeList().size());
    }

    /**
     * Category order comes from CONSTANTS_DATA_CATEGORIES. A null list is appended as the word
     * null, while an empty one would show as [], so the two cases stay distinct.
     */
    private static String records(NodeDefinitionFile file) {
        StringBuilder records = new StringBuilder();
        for (String category : PollerModuleConstants.CONSTANTS_DATA_CATEGORIES) {
            List<String> names = null;
            if (file.getRecordInfoList(category) != null) {
                names = new ArrayList<String>();
                for (Object record : file.getRecordInfoList(category)) {
                    names.add(((RecordInfo) record).getRecordName());
                }
            }
            records.append(records.length() == 0 ? "" : " ").append(category).append(' ').append(names);
        }
        return records.toString();
    }
}
