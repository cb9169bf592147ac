/*
 * Runs device callbacks the way the container does, setting a model or container first and then
 * calling execute. The tests check the properties the per-object callbacks add, and the database
 * rows the group licensing callback deletes.
 */
package data.sys.poll.datamodel.devicespecific.callbacks;

import static mod.sys.poll.PollerTestSupport.rows;
import static mod.sys.poll.PollerTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import data.sys.poll.datamodel.GenericPollerDataModel;
import data.sys.poll.datamodel.containers.PollerContainer;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/** The device callbacks that node definitions name, run as the container runs them. */
public class CallbacksTest {

    @Test
    public void fibreChannelTotalsAreTheAverageTimesTheSampleCountForRawDataOnly() {
        // Each total is the average times the sample count of 4: Error 2.5 × 4 = 10.0, RxElements
        // 1 × 4 = 4.0, and so on, stored as double strings.
        GenericPollerDataModel raw = portStats(true, 4L);
        run(new FibreChannelPortThroughputPerObjectPreInsertCallback(), raw);
        Map properties = raw.getProperties();
        assertEquals("10.0", properties.get("connUnitPortStatCountErrorTotal"));
        assertEquals("4.0", properties.get("connUnitPortStatCountRxElementsTotal"));
        assertEquals("8.0", properties.get("connUnitPortStatCountTxElementsTotal"));
        assertEquals("12.0", properties.get("connUnitPortStatCountRxObjectsTotal"));
        assertEquals("16.0", properties.get("connUnitPortStatCountTxObjectsTotal"));

        // Neither a summary model nor a raw model with a null count gets any totals.
        for (GenericPollerDataModel noTotals : new GenericPollerDataModel[] {portStats(false, 4L), portStats(true, null)}) {
            run(new FibreChannelPortThroughputPerObjectPreInsertCallback(), noTotals);
            assertFalse(noTotals.getProperties().containsKey("connUnitPortStatCountErrorTotal"));
        }
    }

    @Test
    public void isilonDiskPerfCopiesTheKeyToTheInstanceId() {
        GenericPollerDataModel diskPerf = new GenericPollerDataModel();
        diskPerf.getProperties().put("key", "1-3");
        run(new EMCIsilonDiskPerfPerObjectPreInsertCallback(), diskPerf);
        assertEquals("1-3", diskPerf.getProperties().get("instanceId"));
    }

    @Test
    public void equalLogicCleanupDeletesTheLicensingRowsOfTheGroupsMembersOnly() throws Exception {
        // Agent-type rows are deleted before their devices, and ids 960 to 963 are cleared so a
        // previous run's rows cannot interfere.
        sql("delete from device_to_agent_types where DeviceId between 960 and 963");
        sql("delete from devices where DeviceId between 960 and 963");
        String member = "EqualLogic PS Series Member";
        // 960 is the group device; 961 is an active member, 962 is a retired member, and 963
        // belongs to parent 959.
        sql("insert into devices (DeviceId, parentDeviceId, HostOS, HostOSName, retire) values (960, null, 'EqualLogic PS Series', 'EqualLogic PS Series', 0),"
            + " (961, 960, ?, ?, 0), (962, 960, ?, ?, 1), (963, 959, ?, ?, 0)", member, member, member, member, member, member);
        sql("insert into device_to_agent_types (DeviceId, AgentTypeId) values (961, 2402), (961, 100), (962, 2402), (963, 2402)");
        PollerContainer group = new PollerContainer();
        group.setDeviceIdent("960");
        EqlLicensingPerContainerPreInsertCallback callback = new EqlLicensingPerContainerPreInsertCallback();
        callback.setPollerContainer(group);
        callback.execute();
        // Only 961's 2402 row is removed; its 100 row and the rows of the retired member and the
        // member of another group are expected to stay.
        assertEquals(Arrays.asList(Arrays.asList(961, 100), Arrays.asList(962, 2402), Arrays.asList(963, 2402)),
            rows("select DeviceId, AgentTypeId from device_to_agent_types where DeviceId between 960 and 963 order by 1, 2"));
    }

    private static GenericPollerDataModel portStats(boolean raw, Long aggCount) {
        GenericPollerDataModel model = new GenericPollerDataModel();
        model.setRawData(raw);
        // A null count serves as the case where totals cannot be computed.
        model.setAggCount(aggCount);
        String[] averages = {"Error", "2.5", "RxElements", "1", "TxElements", "2", "RxObjects", "3", "TxObjects", "4"};
        for (int i = 0; i < averages.length; i += 2) {
            model.getProperties().put("connUnitPortStatCount" + averages[i], averages[i + 1]);
        }
        return model;
    }

    /**
     * The model must be set before execute, which reads it.
     */
    private static void run(PerObjectCallback callback, GenericPollerDataModel model) {
        callback.setGenericPollerDataModel(model);
        callback.execute();
    }
}
