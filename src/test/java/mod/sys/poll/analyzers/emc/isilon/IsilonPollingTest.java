/*
 * Runs one perf cycle of device 2, the sample cluster, and groups the resulting models' properties
 * by record name. The test checks that each disk record gets a total equal to its in and out rates
 * added together, that the disk records come from both online nodes, and that the cluster-wide
 * records appear once with their totals.
 */
package mod.sys.poll.analyzers.emc.isilon;

import static org.junit.Assert.assertEquals;

import data.sys.poll.datamodel.GenericPollerDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import mod.sys.poll.PollerTestSupport;

import org.junit.Test;

/** One perf cycle of the sample Isilon cluster, whose two online nodes each answer to a community of their own. */
public class IsilonPollingTest {

    @Test
    public void nodeRecordsArePolledOncePerOnlineNodeAndTheHandlerAddsTheTotals() throws Exception {
        Map<String, List<Map>> records = new HashMap<String, List<Map>>();
        for (Object object : PollerTestSupport.runOneCycle(PollerTestSupport.poller(PollerTestSupport.config("isilon")), "2_perf")) {
            if (object instanceof GenericPollerDataModel) {
                GenericPollerDataModel model = (GenericPollerDataModel) object;
                // computeIfAbsent creates a list the first time a record name appears, so repeated
                // records are collected together.
                records.computeIfAbsent(model.getDataModelName(), k -> new ArrayList<Map>()).add(model.getProperties());
            }
        }
        HashSet<String> nodeAndOps = new HashSet<String>();
        for (Map disk : records.get("diskPerf")) {
            nodeAndOps.add(disk.get("nodeId") + ":" + disk.get("diskPerfOpsPerSecond"));
            // The expected total is Double.toString of the sum, so the format must match exactly,
            // for example "3.0" rather than "3".
            assertEquals(String.valueOf(Double.parseDouble((String) disk.get("diskPerfInBytesPerSec"))
                + Double.parseDouble((String) disk.get("diskPerfOutBytesPerSec"))), disk.get("diskPerfTotalBytesPerSec"));
        }
        // Two disks on each of nodes 1 and 2 give four node:ops pairs.
        assertEquals(new HashSet<String>(Arrays.asList("1:121", "1:91", "2:122", "2:92")), nodeAndOps);
        assertEquals(1, records.get("clusterIfsPerf").size());
        // Double.toString switches to exponent form from 10^7, so 15,000,000 prints as "1.5E7"
        // while 3,000,000 below prints as "3000000.0".
        assertEquals("1.5E7", records.get("clusterIfsPerf").get(0).get("clusterIfsTotalBytesPerSec"));
        assertEquals("3000000.0", records.get("clusterNetworkPerf").get(0).get("clusterNetworkTotalBytesPerSec"));
        assertEquals(1, records.get("ifsUsage").size());
        assertEquals("102400.0", records.get("ifsUsage").get(0).get("TotalMB"));
    }
}
