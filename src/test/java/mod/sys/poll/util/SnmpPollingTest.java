package mod.sys.poll.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.outbackinc.services.protocol.snmp.SnmpVarBind;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import mod.sys.poll.PollerTestSupport;
import mod.sys.poll.data.SnmpPollerDevice;
import mod.sys.poll.snmp.data.KeyValuePair;
import mod.sys.poll.snmp.data.MibVariable;
import mod.sys.poll.snmp.data.OverrideInstanceInfo;
import mod.sys.poll.snmp.data.RecordInfo;
import mod.sys.poll.snmp.data.SnmpDevice;
import mod.sys.poll.snmp.data.SnmpV1Device;
import mod.sys.poll.snmp.data.SnmpV2Device;

import org.junit.Test;

/** The module's pollers over the SNMP library replacement, against the device stand-in. */
public class SnmpPollingTest {

    @Test
    public void walksATableColumnAndAScalarOfV1AndV2cDevices() throws Exception {
        SnmpPollerDevice device = PollerTestSupport.device("switch", "switch");
        // The same checks run over an SNMP v1 and a v2c view of the one device.
        for (SnmpDevice snmpDevice : new SnmpDevice[] {new SnmpV1Device(device), new SnmpV2Device(device)}) {
            SnmpTableSingleColumnPoller column =
                new SnmpTableSingleColumnPoller(snmpDevice, new MibVariable("1.3.6.1.2.1.2.2.1.2", (byte) 4, "ifDescr"));
            column.pollColumn();
            assertEquals(0, column.getErrorStatus());
            Map ifDescr = column.getColumnResultMap();
            assertEquals(2, ifDescr.size());
            // Column results are keyed by the instance suffix after the column OID and hold the
            // raw SnmpVarBind.
            assertEquals("GigabitEthernet0/1", ((SnmpVarBind) ifDescr.get("1")).getStringValue());
            assertEquals("GigabitEthernet0/2", ((SnmpVarBind) ifDescr.get("2")).getStringValue());

            SnmpTableSingleColumnPoller scalar =
                new SnmpTableSingleColumnPoller(snmpDevice, new MibVariable("1.3.6.1.2.1.1.5", (byte) 4, "sysName"));
            scalar.pollColumn();
            assertEquals(0, scalar.getErrorStatus());
            // A scalar's single value comes back under instance 0.
            assertEquals("core-switch-1", ((SnmpVarBind) scalar.getColumnResultMap().get("0")).getStringValue());
        }
    }

    @Test
    public void aDeviceThatDoesNotAnswerEndsTheColumnWithAnErrorStatus() throws Exception {
        int wait = SnmpTableSingleColumnPoller.MAX_WAIT_PERIOD_MILLIS;
        // A public static that every column poller shares. It is lowered so that the silent device
        // fails fast, and put back in finally so later tests get the default even when this one
        // fails.
        SnmpTableSingleColumnPoller.MAX_WAIT_PERIOD_MILLIS = 500;
        try {
            SnmpDevice silent = new SnmpV2Device(PollerTestSupport.device("switch", "not-served"));
            SnmpTableSingleColumnPoller column =
                new SnmpTableSingleColumnPoller(silent, new MibVariable("1.3.6.1.2.1.1.5", (byte) 4, "sysName"), 0);
            column.pollColumn();
            // No answer leaves a non-zero error status and an empty result rather than an
            // exception.
            assertNotEquals(0, column.getErrorStatus());
            assertTrue(column.getColumnResultMap().isEmpty());
        } finally {
            SnmpTableSingleColumnPoller.MAX_WAIT_PERIOD_MILLIS = wait;
        }
    }

    @Test
    public void aCounter64AboveLongMaxValueComesOutAsItsUnsignedValue() throws Exception {
        SnmpDevice device = new SnmpV2Device(PollerTestSupport.device("switch", "switch"));
        Map instances = new SnmpTableMultiColumnPoller(device,
            Arrays.asList(new MibVariable("1.3.6.1.2.1.31.1.1.1.6", (byte) 70, "ifHCInOctets"))).pollColumns();
        // 18446744073709551000 is above Long.MAX_VALUE (9223372036854775807), yet it comes out as
        // its unsigned value, not as a negative long.
        assertEquals("18446744073709551000", value(instances, "1", "ifHCInOctets"));
        assertEquals("1234", value(instances, "2", "ifHCInOctets"));
    }

    @Test
    public void aCounterOfAnOverriddenInstanceGetsItsDeltaFromThePooledPoll() throws Exception {
        SnmpPollerDevice device = PollerTestSupport.device("equallogic", "equallogic");
        device.setDeviceIdent(850);
        // The override pattern ^\d+\.(\d+)$ with group 1 keeps the second part of a two-part
        // instance, so 1.2 becomes 2.
        RecordInfo record = new RecordInfo("readOps", "eql_volume_statistics_perf", null, Arrays.asList(new MibVariable(
            "1.3.6.1.4.1.12740.5.1.7.34.1.3", (byte) 70, false, false, "readOps", false, 1, null, null, null)),
            null, null, true, new OverrideInstanceInfo("^\\d+\\.(\\d+)$", 1), null, null, null, null);
        long time = System.currentTimeMillis();
        Map instances = null;
        // A new poller for each of three polls 10 s apart; earlier values reach it only through
        // the pool kept under device ident 850.
        for (int poll = 0; poll < 3; poll++) {
            SnmpTableMultiColumnPoller poller = new SnmpTableMultiColumnPoller(new SnmpV2Device(device), record);
            poller.setPollTimeInMs(time + poll * 10000);
            instances = poller.pollColumns(2);
        }
        // Instances are keyed by the captured group, so only 1 and 2 remain.
        assertEquals(new HashSet<String>(Arrays.asList("1", "2")), instances.keySet());
        assertTrue(Long.parseLong(value(instances, "1", "readOps")) >= 0);
    }

    @Test
    public void theMibLibraryResolvesFromTheAgentHomesDictionaries() {
        MibLibrary library = MibLibrary.getInstance(Arrays.asList("mib2.jmib", "eqlvolume.jmib"));
        assertEquals("down", library.resolveEnum("1.3.6.1.2.1.2.2.1.8", 2));
        assertEquals("true", library.resolveEnum("1.3.6.1.4.1.12740.5.1.7.1.1.16", 1));
        // A value with no enumeration entry comes back as its number.
        assertEquals("42", library.resolveEnum("1.3.6.1.2.1.2.2.1.8", 42));
        assertEquals("1.3.6.1.2.1.2.2.1.2", library.resolveNameToOid("ifDescr"));
        // An OID below a known column resolves to the column name plus the remaining suffix.
        assertEquals("ifDescr.3", library.resolveOidToName("1.3.6.1.2.1.2.2.1.2.3"));
        // An unknown name is returned unchanged rather than as null.
        assertEquals("noSuchObject", library.resolveNameToOid("noSuchObject"));
    }

    /**
     * Reads one symbol of one instance; a missing instance or symbol ends in NullPointerException,
     * not a null result.
     */
    static String value(Map instances, String instance, String symbol) {
        return ((KeyValuePair) ((Map) instances.get(instance)).get(symbol)).getValue();
    }
}
