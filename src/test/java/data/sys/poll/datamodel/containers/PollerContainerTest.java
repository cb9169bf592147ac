/*
 * Checks the database writes of a container for one device, id 950, calling its private write
 * methods through reflection. Before each test, the device's rows and those of any child device
 * are removed from every table used, and the device is inserted again as a Network Switch. The
 * tests cover raw and summary table routing, child pseudo devices, the job summary and recent
 * faults, the rollup, the latest raw time per type, and trending of disk usage.
 */
package data.sys.poll.datamodel.containers;

import static mod.sys.poll.PollerTestSupport.rows;
import static mod.sys.poll.PollerTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tektools.datamodel.dmo.healthstatus.CollectionJobsSummaryDO;

import data.sys.poll.datamodel.GenericPollerDataModel;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * What the container writes once a device is licensed. The licence check always refuses here, so
 * these call the code that lies past it directly.
 */
public class PollerContainerTest {

    private static final int DEVICE = 950;
    /**
     * One day in milliseconds; the long literal keeps products such as (3 - day) * DAY in long
     * arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * JUnit 4 makes a new test instance per test method, so each test gets a fresh container.
     */
    private final PollerContainer container = new PollerContainer();

    @Before
    public void clean() throws Exception {
        for (String table : new String[] {"ns_if_traffic_perf", "ns_if_traffic_perf_sum", "eql_iscsi_volume_info_asset",
                "ent_host_disk_usage", "lr_coeff", "poller_rollup", "tt_snmp_time", "collection_jobs_summary",
                "recent_collection_faults", "devicetogroups"}) {
            // The subquery reads the devices table, so these deletes must run before the devices
            // rows themselves are removed below.
            sql("delete from " + table + " where DeviceId in (select DeviceId from devices where DeviceId = ? or parentDeviceId = ?)",
                DEVICE, DEVICE);
        }
        sql("delete from devices where DeviceId = ? or parentDeviceId = ?", DEVICE, DEVICE);
        // The rollup test expects this HostOS back as the row's deviceType.
        sql("insert into devices (DeviceId, HostOS, HostOSName) values (?, 'Network Switch', 'Network Switch')", DEVICE);
        container.setDeviceIdent(String.valueOf(DEVICE));
    }

    @Test
    public void rawAndSummaryObjectsLandInTheirTablesAndPseudoDevicesAreAddedOnce() throws Exception {
        // The first ifTraffic model carries the table names and an extra property with no matching
        // column; the second names no tables, and the test expects it to reach the summary table
        // registered with the first.
        insert(model("ifTraffic", 1000, true, "tt_db_raw_table_name", "ns_if_traffic_perf", "tt_db_sum_table_name",
            "ns_if_traffic_perf_sum", "ifIndex", "1", "ifInOctets", "600", "ifInOctetsPerSec", "10.5", "notAColumn", "x"));
        insert(model("ifTraffic", 2000, false, "ifIndex", "1", "ifInOctets", "900"));
        // Property strings come back in the column types: "600" as 600L and "10.5" as 10.5; the
        // summary row takes its SummaryUnit from the model's aggregation type, "Daily".
        assertEquals(Arrays.asList(Arrays.asList(DEVICE, 1000L, 1L, 600L, 10.5)),
            rows("select DeviceId, Time, ifIndex, ifInOctets, ifInOctetsPerSec from ns_if_traffic_perf where DeviceId = ?", DEVICE));
        assertEquals(Arrays.asList(Arrays.asList(2000L, 900L, "Daily")),
            rows("select Time, ifInOctets, SummaryUnit from ns_if_traffic_perf_sum where DeviceId = ?", DEVICE));

        // Pairs are name then value, so index 5 is the thin-provision value and index 9 is the
        // tt_dhn host name.
        String[] volume = {"tt_db_raw_table_name", "eql_iscsi_volume_info_asset", "eqliscsiVolumeIndex", "1",
            "eqliscsiVolumeThinProvision", "true", "tt_create_pseudo_device", "true", "tt_dhn", "member-1",
            "tt_dia", "10.0.0.1", "tt_ho", "EqualLogic PS Series Member"};
        insert(model("volumeInfo", 1000, true, volume));
        // model() copies the pairs into the first model's properties when it is called, so
        // changing the array afterwards affects only the second model.
        volume[5] = "false";
        volume[9] = "member-1-renamed";
        insert(model("volumeInfo", 2000, true, volume));
        // Both inserts add a row, and the "true" and "false" strings are stored as 1 and 0.
        assertEquals(Arrays.asList(Arrays.asList(1000L, 1), Arrays.asList(2000L, 0)), rows(
            "select Time, eqliscsiVolumeThinProvision from eql_iscsi_volume_info_asset where DeviceId = ? order by Time", DEVICE));
        List<List<Object>> children = rows("select DeviceId, DeviceHostName, HostOS from devices where parentDeviceId = ?", DEVICE);
        // Two inserts that ask for a pseudo device still leave exactly one child, whose host name
        // is updated to the second insert's value and whose HostOS comes from tt_ho.
        assertEquals(1, children.size());
        assertEquals(Arrays.asList("member-1-renamed", "EqualLogic PS Series Member"), children.get(0).subList(1, 3));
        // The new child is expected in exactly two groups, AllDevices and Unassigned.
        assertEquals(Arrays.asList(Arrays.asList("AllDevices"), Arrays.asList("Unassigned")), rows("select g.groupName from "
            + "devicetogroups d join groups g on g.groupId = d.GroupId where d.DeviceId = ? order by 1", children.get(0).get(0)));
    }

    @Test
    public void theJobSummaryIsReplacedAndASuccessfulJobClearsRecentFaults() throws Exception {
        // A fault row is seeded so the test can see whether a job summary insert clears it.
        sql("insert into recent_collection_faults (deviceId, faultTime, message) values (?, 1, 'timeout')", DEVICE);
        Method insert = PollerContainer.class.getDeclaredMethod("insertDbCollectionJobsSummary", CollectionJobsSummaryDO.class);
        insert.setAccessible(true);
        // Status -1 leaves the fault in place; status 2 then replaces the summary row, so a single
        // row with endTime 100 remains, and the fault is removed.
        insert.invoke(container, job(-1));
        assertEquals(1, rows("select * from recent_collection_faults where deviceId = ?", DEVICE).size());
        insert.invoke(container, job(2));
        assertEquals(Arrays.asList(Arrays.asList(2, 100L)),
            rows("select jobStatus, endTime from collection_jobs_summary where deviceId = ?", DEVICE));
        assertTrue(rows("select * from recent_collection_faults where deviceId = ?", DEVICE).isEmpty());
    }

    @Test
    public void theRollupKeepsTwoRowsAPerDeviceAndTheLatestRawTimeIsKeptPerType() throws Exception {
        // updatePollerRollup is static, which is why invoke is given null as its target.
        Method rollup = PollerContainer.class.getDeclaredMethod("updatePollerRollup", int.class, long.class);
        rollup.setAccessible(true);
        // After rollups at 100, 200 and 300, only the earliest and latest times remain: 100 and
        // 300.
        for (long time : new long[] {100, 200, 300}) {
            rollup.invoke(null, DEVICE, time);
        }
        assertEquals(Arrays.asList(Arrays.asList(100L, "Network Switch"), Arrays.asList(300L, "Network Switch")),
            rows("select time, deviceType from poller_rollup where deviceID = ? order by time", DEVICE));

        // One row is kept per device and type: the second perf call at 200 replaces the first at
        // 100, while asset keeps its own row.
        container.insertLatestRawTime(100, String.valueOf(DEVICE), "perf");
        container.insertLatestRawTime(200, String.valueOf(DEVICE), "perf");
        container.insertLatestRawTime(150, String.valueOf(DEVICE), "asset");
        assertEquals(Arrays.asList(Arrays.asList("asset", 150L), Arrays.asList("perf", 200L)),
            rows("select type, time from tt_snmp_time where deviceID = ? order by type", DEVICE));
    }

    @Test
    public void trendingWritesTheDatesOfARisingUsageAndRemovesAFlatOne() throws Exception {
        long now = System.currentTimeMillis();
        // /rising reads 10, 20, 30 and 40 percent on the four days ending now; /full rises one
        // point a day from 85 to 88.
        for (int day = 0; day < 4; day++) {
            usage("/rising", now - (3 - day) * DAY, 10 + 10 * day);
            usage("/full", now - (3 - day) * DAY, 85 + day);
        }
        usage("/flat", now, 50);
        // /flat gets a single sample plus an existing coefficient row, which trending is expected
        // to delete.
        sql("insert into lr_coeff (DeviceId, FieldValue, Intercept, Slope) values (?, '/flat', 1, 1)", DEVICE);

        container.calculateTrending();

        List<List<Object>> rising = rows("select Slope, EightyPer, NintyPer, HundredPer from lr_coeff where DeviceId = ? and FieldValue = '/rising'", DEVICE);
        assertEquals(1, rising.size());
        // A rise of 10 percent per day gives a slope of 10 / DAY per millisecond.
        assertEquals(10.0 / DAY, (Double) rising.get(0).get(0), 1e-12);
        for (int i = 1; i <= 3; i++) {
            // At 40 percent now and 10 a day, 80, 90 and 100 percent are reached 4, 5 and 6 days
            // ahead, which is now + (3 + i) * DAY; the 60000 ms tolerance allows up to a minute of
            // difference.
            assertEquals(now + (3 + i) * DAY, (Long) rising.get(0).get(i), 60000);
        }
        // For the series that is already above 80 percent, the test expects the value 1 in each of
        // the three date columns.
        assertEquals(Arrays.asList(Arrays.asList(1L, 1L, 1L)),
            rows("select EightyPer, NintyPer, HundredPer from lr_coeff where DeviceId = ? and FieldValue = '/full'", DEVICE));
        assertTrue(rows("select * from lr_coeff where DeviceId = ? and FieldValue = '/flat'", DEVICE).isEmpty());
    }

    private void insert(GenericPollerDataModel model) throws Exception {
        // addDoToDbInfoMapping registers the record's tables and returns a holder whose runtime
        // class is used to look up the private insertToDb.
        Object dbInfo = container.addDoToDbInfoMapping(model.getDataModelName(), model.getRawTableName(), model.getSumTableName());
        Method insert = PollerContainer.class.getDeclaredMethod("insertToDb", dbInfo.getClass(), GenericPollerDataModel.class);
        insert.setAccessible(true);
        insert.invoke(container, dbInfo, model);
    }

    /**
     * properties alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException
     * at the missing value.
     */
    private static GenericPollerDataModel model(String record, long time, boolean raw, String... properties) {
        GenericPollerDataModel model = new GenericPollerDataModel();
        model.setDataModelName(record);
        model.setAggTime(time);
        model.setRawData(raw);
        model.setAggType("Daily");
        for (int i = 0; i < properties.length; i += 2) {
            model.getProperties().put(properties[i], properties[i + 1]);
        }
        return model;
    }

    private static CollectionJobsSummaryDO job(int status) {
        CollectionJobsSummaryDO job = new CollectionJobsSummaryDO();
        job.setDeviceId(DEVICE);
        job.setStartTime(50L);
        // Only a status-2 job ends at 100; any other status ends at 60, so endTime shows which
        // summary row was kept.
        job.setEndTime(status == 2 ? 100L : 60L);
        job.setJobType(2);
        job.setModuleType(14);
        job.setJobStatus(status);
        job.setFrequency(3600L);
        return job;
    }

    /**
     * With TotalMB fixed at 100, UsedMB equals the used percentage trending works from.
     */
    private static void usage(String fileSystem, long time, double usedPercent) throws Exception {
        sql("insert into ent_host_disk_usage (DeviceId, Time, FileSystemId, UsedMB, TotalMB, SummaryUnit) values (?, ?, ?, ?, 100, 'Daily')",
            DEVICE, time, fileSystem, usedPercent);
    }
}
