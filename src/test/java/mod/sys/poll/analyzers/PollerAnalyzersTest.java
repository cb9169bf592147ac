/*
 * Builds the module from configurations based on the sample and checks which analyzers it creates
 * and at which frequencies. A single asset cycle is then run so the test can see which objects
 * reach the container and what the archive processor's licence check returns. A node definition
 * file with dependencies controls which records are polled, and the processor is checked against
 * every device family.
 */
package mod.sys.poll.analyzers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tektools.datamodel.dmo.healthstatus.CollectionJobsSummaryDO;
import com.tektools.utils.Collectible;

import data.sys.poll.datamodel.GenericPollerDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import mod.sys.poll.Poller;
import mod.sys.poll.PollerTestSupport;
import mod.sys.poll.analyzers.emc.isilon.IsilonSnmpPollerAnalyzer;

import org.junit.Test;

import parse.sys.poll.PollerArchiveProcessor;

/** The analyzers the module makes from the agent configuration, and one poll cycle as the host runs it. */
public class PollerAnalyzersTest {

    @Test
    public void makesOneAnalyzerPerOnlineDeviceAndEnabledCategoryWithTheFrequencyRules() throws Exception {
        Properties config = PollerTestSupport.config("switch", "isilon", "equallogic");
        // toaster has only a type key, with a type the module does not know, and equallogic is
        // marked offline; neither is expected to get an analyzer.
        config.setProperty("Devices", "switch,isilon,equallogic,toaster");
        config.setProperty("switch.assetFreqInSec", "600");
        config.setProperty("switch.statusFreqInSec", "300");
        // The test expects these settings to produce 86400 for asset and config and 3600 for
        // status, and it expects no perf analyzer for the switch.
        config.setProperty("switch.aggrPerfFreqInSec", "0");
        config.setProperty("isilon.perfFreqInSec", "30");
        config.setProperty("isilon.aggrPerfFreqInSec", "120");
        config.setProperty("equallogic.status", "offline");
        config.setProperty("toaster.type", "Toaster");
        Poller poller = PollerTestSupport.poller(config);
        Map<String, PollerAnalyzer> analyzers = PollerTestSupport.analyzers(poller);

        assertNull(poller.getDevice("toaster"));
        // Ids are "<device ident>_<category>": the switch has ident 1 and the cluster ident 2.
        assertEquals(new TreeSet<String>(Arrays.asList("1_asset", "1_config", "1_status", "2_asset", "2_config", "2_perf", "2_status")),
            new TreeSet<String>(analyzers.keySet()));
        assertEquals(86400, analyzers.get("1_asset").freqInSec);
        assertEquals(86400, analyzers.get("1_config").freqInSec);
        assertEquals(3600, analyzers.get("1_status").freqInSec);
        assertEquals(3600, analyzers.get("2_perf").freqInSec);
        // The cluster's perf frequency of 30 is expected to become 3600, while its aggregation
        // setting of 120 is kept.
        assertEquals(120, analyzers.get("2_perf").mp.getConfigParserSettings().getAggregationFreqInSecs());
        for (String id : analyzers.keySet()) {
            // Every analyzer of device 2, and only those, is the cluster subclass; the id serves
            // as the assertion message.
            assertEquals(id, id.startsWith("2_"), analyzers.get(id) instanceof IsilonSnmpPollerAnalyzer);
        }
    }

    @Test
    public void aPollCycleReachesTheHostsRepositoryAndTheArchiveProcessorWhichRefuses() throws Exception {
        Poller poller = PollerTestSupport.poller(PollerTestSupport.config("switch"));
        final List<Boolean> licensed = new ArrayList<Boolean>();
        // The override records the real answer while keeping the processor's behaviour unchanged.
        poller.setArchiveProcessor(new PollerArchiveProcessor() {
            @Override
            public boolean isLicensed(Collectible collectible, Object obj) {
                licensed.add(super.isLicensed(collectible, obj));
                return licensed.get(licensed.size() - 1);
            }
        });
        List objects = PollerTestSupport.runOneCycle(poller, "1_asset");

        // A cycle yields the system record followed by the job summary; the job has status 2, and
        // the processor was asked once and refused.
        assertEquals(2, objects.size());
        GenericPollerDataModel system = (GenericPollerDataModel) objects.get(0);
        assertEquals("system", system.getDataModelName());
        assertEquals("ns_system_asset", system.getRawTableName());
        assertEquals("core-switch-1", system.getProperties().get("sysName"));
        assertEquals("switch", system.getProperties().get("deviceRole"));
        CollectionJobsSummaryDO job = (CollectionJobsSummaryDO) objects.get(1);
        assertEquals(Integer.valueOf(1), job.getDeviceId());
        assertEquals(Integer.valueOf(2), job.getJobStatus());
        assertEquals(Arrays.asList(false), licensed);
    }

    @Test
    public void recordsWhoseDependencyFailsOrHasAnUnknownOperatorAreNotPolled() throws Exception {
        Properties config = PollerTestSupport.config("switch");
        // Only the "passes" record in this definition file should be polled; its other records
        // have a failing dependency or an unknown operator.
        config.setProperty("switch.nodeDefFilePath", "nodedefs/dependencies.xml");
        Poller poller = PollerTestSupport.poller(config);
        List<String> polled = new ArrayList<String>();
        for (Object object : PollerTestSupport.runOneCycle(poller, "1_asset")) {
            if (object instanceof GenericPollerDataModel) {
                polled.add(((GenericPollerDataModel) object).getDataModelName());
            }
        }
        assertEquals(Arrays.asList("passes"), polled);
    }

    @Test
    public void theArchiveProcessorRefusesEveryDeviceFamilyAndSharesADeviceIdMap() throws Exception {
        PollerArchiveProcessor processor = new PollerArchiveProcessor();
        String[] families = {"FibreChannel", "Cisco MDS", "EqualLogic PS Series", "HP P4000 Series",
            "HP P4000 Series Node", "ONStor", "EMC Isilon", "Network Switch"};
        for (int i = 0; i < families.length; i++) {
            // replace into makes ids 900 to 907 idempotent across runs, with one device per
            // family.
            PollerTestSupport.sql("replace into devices (DeviceId, HostOS, HostOSName) values (?, ?, ?)", 900 + i, families[i], families[i]);
            data.sys.poll.datamodel.containers.PollerContainer container = new data.sys.poll.datamodel.containers.PollerContainer();
            container.setDeviceIdent(String.valueOf(900 + i));
            assertFalse(families[i], processor.isLicensed(new Collectible(), container));
        }
        // An object that is not a container is also refused.
        assertFalse(processor.isLicensed(new Collectible(), "not a container"));

        Collectible collectible = new Collectible();
        // preamble is expected to give the collectible an empty map as its object.
        processor.preamble(collectible);
        assertTrue(((Map) collectible.getObject()).isEmpty());
    }
}
