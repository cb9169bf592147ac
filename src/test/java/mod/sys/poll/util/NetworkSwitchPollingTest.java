package mod.sys.poll.util;

import static mod.sys.poll.util.SnmpPollingTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.tektools.agent.parser.mock.MockParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import mod.sys.poll.PollerTestSupport;
import mod.sys.poll.data.SnmpPollerDevice;
import mod.sys.poll.datagatherers.SnmpPollerDataGatherer;
import mod.sys.poll.snmp.data.NodeDefinitionFile;
import mod.sys.poll.snmp.data.RecordInfo;
import mod.sys.poll.snmp.data.SnmpV1Device;

import org.junit.Before;
import org.junit.Test;

/** The general node definition features, as the shipped Network Switch file uses them, on the device stand-in. */
public class NetworkSwitchPollingTest {

    /**
     * Parsed once for the class and shared by every test; the record helper finds records in it.
     */
    private static final NodeDefinitionFile SWITCH = new NodeDefinitionFileParser().parse("nodedefs/network_switch.xml");
    /**
     * Static, so it keeps counting across tests; each test's device takes the next value upward
     * from 800.
     */
    private static int ident = 800;

    private SnmpPollerDevice device;

    /** A device ident of its own for each test, so that no test sees another's pooled polls. */
    @Before
    public void device() throws Exception {
        device = PollerTestSupport.device("switch", "switch");
        device.setDeviceIdent(ident++);
    }

    @Test
    public void valuesAreResolvedConvertedAndParsed() {
        Map system = poll("asset", "system", 0);
        assertEquals("Cisco", value(system, "0", "vendor"));
        assertEquals("15.2.7", value(system, "0", "osVersion"));
        Map status = poll("status", "ifStatus", 0);
        assertEquals("up", value(status, "1", "ifOperStatus"));
        assertEquals("down", value(status, "2", "ifOperStatus"));
        Map interfaces = poll("config", "interfaces", 0);
        assertEquals("125000000", value(interfaces, "1", "ifMaxBytesPerSec"));
        assertEquals("12500000", value(interfaces, "2", "ifMaxBytesPerSec"));
    }

    @Test
    public void aLookupTakesTheValueOfAnotherPooledRecordAndIsLeftOutWithoutOne() {
        Map interfaces = poll("config", "interfaces", 0);
        assertEquals("GigabitEthernet0/1", value(interfaces, "1", "ifDescr"));
        // Before ifNames has been polled for this device the lookup has nothing to read, and
        // ifName is absent from the instance map rather than empty.
        assertFalse(((Map) interfaces.get("1")).containsKey("ifName"));
        // Polling ifNames pools its results under this device ident, and the next interfaces poll
        // reads them.
        poll("config", "ifNames", 0);
        interfaces = poll("config", "interfaces", 0);
        assertEquals("Gi0/1", value(interfaces, "1", "ifName"));
        assertEquals("Gi0/2", value(interfaces, "2", "ifName"));
    }

    @Test
    public void anOverriddenInstanceMergesTheInstancesThatShareIt() {
        Map neighbors = poll("config", "arpNeighbors", 0);
        // Instances are keyed by the overridden value, here IP addresses, and exactly two remain.
        assertEquals(new HashSet<String>(Arrays.asList("10.0.0.5", "10.0.1.9")), neighbors.keySet());
        assertEquals("00:11:22:33:44:aa", value(neighbors, "10.0.1.9", "ipNetToMediaPhysAddress"));
    }

    @Test
    public void aCounterGivesItsDeltaAndRateAgainstThePreviousPoll() {
        // A wall-clock base with polls 10000 ms apart, so the rate is the delta over 10 seconds.
        long time = System.currentTimeMillis();
        Map first = poll("perf", "ifTraffic", time);
        assertEquals("1", value(first, "1", "ifIndex"));
        // The first poll has no earlier raw value to carry.
        assertNull(((Map) first.get("1")).get("ifInOctetsPrevRaw"));
        Map second = poll("perf", "ifTraffic", time + 10000);
        // The second poll carries a previous raw value but no delta yet; the delta first appears
        // on the third poll.
        assertNull(((Map) second.get("1")).get("ifInOctets"));
        long previous = Long.parseLong(value(second, "1", "ifInOctetsPrevRaw"));
        Map third = poll("perf", "ifTraffic", time + 20000);
        // The expected delta is the difference between the previous raw values carried by the
        // third and second polls, and the rate is that delta over 10 s, formatted as a float.
        long delta = Long.parseLong(value(third, "1", "ifInOctetsPrevRaw")) - previous;
        assertEquals(String.valueOf(delta), value(third, "1", "ifInOctets"));
        assertEquals(Float.toString(delta / 10.0f), value(third, "1", "ifInOctetsPerSec"));
    }

    @Test
    public void theGathererJoinsTheRuleKeyAndMarksPseudoDevices() {
        MockParser parser = new MockParser();
        // Each gatherer polls one record and adds its rows to the shared parser under the record
        // name.
        new SnmpPollerDataGatherer(parser, device, record("config", "interfaces"), 1).gatherData(device, 0, 14, 86400);
        new SnmpPollerDataGatherer(parser, device, record("config", "arpNeighbors"), 1).gatherData(device, 0, 14, 86400);
        Map<String, String> keys = new HashMap<String, String>();
        for (String primaryKey : parser.getNamesOfPrimaryKeys("interfaces")) {
            // Every interfaces row is tagged with the record's raw table name, and its key joins
            // ifIndex and ifDescr with a hyphen.
            assertEquals("ns_interface_config", parser.getValue("interfaces", primaryKey, "tt_db_raw_table_name").getValue());
            keys.put(parser.getValue("interfaces", primaryKey, "ifIndex").getValue(), parser.getValue("interfaces", primaryKey, "key").getValue());
        }
        assertEquals("1-GigabitEthernet0/1", keys.get("1"));
        assertEquals("2-GigabitEthernet0/2", keys.get("2"));
        Map<String, String> pseudoDevices = new HashMap<String, String>();
        for (String primaryKey : parser.getNamesOfPrimaryKeys("arpNeighbors")) {
            // Each ARP neighbor row asks for a pseudo device, with the IP address as tt_dia and
            // the physical address as tt_dhn.
            assertEquals("true", parser.getValue("arpNeighbors", primaryKey, "tt_create_pseudo_device").getValue());
            pseudoDevices.put(parser.getValue("arpNeighbors", primaryKey, "tt_dia").getValue(),
                parser.getValue("arpNeighbors", primaryKey, "tt_dhn").getValue());
        }
        assertEquals("00:11:22:33:44:55", pseudoDevices.get("10.0.0.5"));
        assertEquals("00:11:22:33:44:aa", pseudoDevices.get("10.0.1.9"));
    }

    /**
     * Searches the category's records linearly by name; a name that is not found throws
     * IllegalArgumentException carrying that name, so a renamed record fails the test at once.
     */
    private static RecordInfo record(String category, String name) {
        for (Object record : SWITCH.getRecordInfoList(category)) {
            if (((RecordInfo) record).getRecordName().equals(name)) {
                return (RecordInfo) record;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** One poll of the record; the perf category (index 2) when a poll time is given. */
    private Map poll(String category, String name, long pollTimeInMs) {
        SnmpTableMultiColumnPoller poller = new SnmpTableMultiColumnPoller(new SnmpV1Device(device), record(category, name));
        poller.setPollTimeInMs(pollTimeInMs);
        return poller.pollColumns(pollTimeInMs == 0 ? 0 : 2);
    }
}
