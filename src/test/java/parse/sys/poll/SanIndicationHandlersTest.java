/*
 * Fills the poll-data tables for four device ids and checks the SAN rows that the storage and
 * performance indication handlers write for them. Before each test every listed table is cleared
 * for ids 970 to 973. The devices table then gets one row per id with its HostOS type, so each
 * test sees only its own rows. The switch device runs through both handlers without data and must
 * produce no rows.
 */
package parse.sys.poll;

import static mod.sys.poll.PollerTestSupport.rows;
import static mod.sys.poll.PollerTestSupport.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The SAN storage summary and performance rows built from the poll data in the tables. */
public class SanIndicationHandlersTest {

    /**
     * Ids stay inside 970 to 973, the range the cleanup deletes.
     */
    private static final int EQUALLOGIC = 970, ISILON = 971, SWITCH = 972, HP = 973;
    private static final String[] TABLES = {"eql_disk_info_asset", "tt_snmp_time", "eql_storage_group_asset",
        "eql_member_chassis_info_asset", "eql_storage_group_status_perf_current", "eql_volume_status_perf_current",
        "eql_volume_dynamic_storage_perf_current", "eql_iscsi_volume_info_asset", "eql_volume_status_config",
        "eql_volume_statistics_perf", "isilon_disk", "isilon_cluster_status", "ent_host_disk_usage_current",
        "hp_san_clus_volume_info_asset", "hp_san_clus_volume_info_perf", "ent_san_storage_current",
        "ent_san_performance", "devices"};

    /**
     * Asset rows are dated an hour back and perf rows ten minutes back; the perf time is also the
     * Time the handlers write.
     */
    private final long asset = System.currentTimeMillis() - 3600000;
    private final long perf = System.currentTimeMillis() - 600000;

    @Before
    public void devices() throws Exception {
        for (String table : TABLES) {
            sql("delete from " + table + " where DeviceId between 970 and 973");
        }
        sql("insert into devices (DeviceId, HostOS, HostOSName) values (970, 'EqualLogic PS Series', ''),"
            + " (971, 'EMC Isilon', ''), (972, 'Network Switch', ''), (973, 'HP P4000 Series', '')");
    }

    @Test
    public void summarizesTheStorageOfEqualLogicAndIsilonDevicesOnly() throws Exception {
        sql("insert into tt_snmp_time (deviceID, time, type) values (970, ?, 'asset'), (971, ?, 'asset'), (971, ?, 'status')", asset, asset, perf);
        sql("insert into eql_disk_info_asset (DeviceId, Time, eqlGroupId, eqlMemberIndex, eqlDiskIndex, eqlDiskSize, eqlDiskStatus)"
            + " values (970, ?, 1, 1, 1, 1000, 'on-line'), (970, ?, 1, 1, 2, 1000, 'spare'), (970, ?, 1, 1, 3, 1000, 'on-line')", asset, asset, asset);
        sql("insert into eql_storage_group_asset values (970, ?, 'group-a', '10.0.0.1')", asset);
        sql("insert into eql_member_chassis_info_asset values (970, ?, 'member-1', '10.0.0.2', 'SN1')", asset);
        sql("insert into eql_storage_group_status_perf_current values (970, ?, 2500, 500)", perf);
        volumes();
        sql("insert into isilon_disk (DeviceId, Time, diskSizeBytes, diskStatus) values (971, ?, 4000, 'HEALTHY'), (971, ?, 4000, 'SMARTFAIL')", asset, asset);
        sql("insert into isilon_cluster_status (DeviceId, Time, clusterName, clusterGUID) values (971, ?, 'cluster', 'GUID1')", perf);
        sql("insert into ent_host_disk_usage_current (DeviceId, Time, TotalMB, FreeMB) values (971, ?, 10, 4)", perf);

        for (int device : new int[] {EQUALLOGIC, ISILON, SWITCH}) {
            // Each handler run takes the device id as text, a name, the output table and the poll
            // time.
            new PollerSANStorageIndicationHandler(String.valueOf(device), "SanStorageData_" + device, "ent_san_storage_current", perf).execute();
        }
        String columns = "Time, RawCapacity, NumberOfDisks, HotspareCapacity, TotalStorageCapacity, AssignedStorageCapacity,"
            + " UnassignedStorageCapacity, TotalRAIDCapacity, UnassignedRAIDCapacity, AssignedRAIDCapacity, ArrayMetaCapacity,"
            + " UnmaskedLUNCapacity, TotalLUNCapacity, Identifier, SerialNumber";
        // The figures follow from the rows. Three 1000 disks give 3000 raw, the spare gives 1000
        // hot spare, leaving 2000 total storage. RAID 2500 with 500 unassigned leaves 2000
        // assigned, and metadata is 2000 minus 2500. The unconnected volume gives 400 unmasked;
        // the LUN total is 400 plus the thin volume's 300, 700. The identifier joins group IP and
        // name with |.
        assertEquals(Arrays.asList(perf, 3000L, 3L, 1000L, 2000L, 2000L, 0L, 2500L, 500L, 2000L, -500L, 400L, 700L, "10.0.0.1|group-a", "SN1"),
            rows("select " + columns + " from ent_san_storage_current where DeviceId = 970").get(0));
        long mb = 1024 * 1024;
        // Two 4000 disks give 8000 raw but only 4000 total storage, without the SMARTFAIL disk.
        // The disk usage figures come in bytes (10 MB total, 4 MB free, 6 MB assigned), and
        // metadata is 4000 minus 10 MB.
        assertEquals(Arrays.asList(perf, 8000L, 2L, 0L, 4000L, 4000L, 0L, 10 * mb, 4 * mb, 6 * mb, 4000 - 10 * mb, 0L, 0L, "cluster", "GUID1"),
            rows("select " + columns + " from ent_san_storage_current where DeviceId = 971").get(0));
        // A Network Switch device gets no storage row.
        assertTrue(rows("select * from ent_san_storage_current where DeviceId = 972").isEmpty());
    }

    @Test
    public void writesTheLunPerformanceOfEqualLogicAndHpDevicesOnly() throws Exception {
        volumes();
        // Two samples of volume 1 a minute apart, whose per-second rates are averaged: (10 + 30) /
        // 2 = 20 reads per second.
        sql("insert into eql_volume_statistics_perf (DeviceId, Time, eqliscsiLocalMemberId, eqliscsiVolumeIndex,"
            + " eqliscsiVolumeStatsReadOpCountPerSec, eqliscsiVolumeStatsWriteOpCountPerSec, eqliscsiVolumeStatsReadOpCount,"
            + " eqliscsiVolumeStatsWriteOpCount, eqliscsiVolumeStatsReadLatency, eqliscsiVolumeStatsWriteLatency)"
            + " values (970, ?, 1, 1, 10, 5, 600, 300, 1800, 900), (970, ?, 1, 1, 30, 15, 600, 300, 3600, 1800)", perf, perf - 60000);
        sql("insert into hp_san_clus_volume_info_asset values (973, ?, 1, 'clusvol-1', 100)", asset);
        sql("insert into hp_san_clus_volume_info_perf (DeviceId, Time, clusVolumeIndex, clusVolumeStatsIOsReadPerSec,"
            + " clusVolumeStatsIOsWritePerSec, clusVolumeStatsIOsRead, clusVolumeStatsIOsWrite, clusVolumeStatsKbytesReadPerSec,"
            + " clusVolumeStatsKbytesWritePerSec, clusVolumeStatsIoLatencyRead, clusVolumeStatsIoLatencyWrite)"
            + " values (973, ?, 1, 10, 20, 600, 1200, 1, 2, 900, 900), (973, ?, 1, 30, 40, 600, 1200, 3, 4, 2700, 2700)", perf, perf - 60000);

        for (int device : new int[] {EQUALLOGIC, HP, SWITCH}) {
            // Element types 8 and 10 are both run, yet only type 8 rows are expected.
            for (String elementType : new String[] {"8", "10"}) {
                new PollerSANPerformanceIndicationHandler(String.valueOf(device), "SanPerformanceData_" + device, elementType, perf).execute();
            }
        }
        List<List<Object>> written = rows("select deviceId, time, elementType, elementName, avgReadIOPerSec, avgWriteIOPerSec,"
            + " avgTotalIOPerSec, sumReadIOs, sumWriteIOs, sumTotalIOs, avgWriteBytesPerSec, avgReadBytesPerSec,"
            + " avgTotalBytesPerSec, avgLatencyMs from ent_san_performance where deviceId between 970 and 973 order by deviceId");
        // avgWriteBytesPerSec comes before avgReadBytesPerSec in the query. So for HP, 3072 is the
        // write rate, (2 + 4) / 2 KB x 1024, and 2048 is the read rate. The HP sums are 600 + 600
        // reads and 1200 + 1200 writes, while EqualLogic rows have no sums or byte rates.
        assertEquals(Arrays.asList(
            Arrays.asList(EQUALLOGIC, perf, 8, "vol-db", 20.0, 10.0, 30.0, null, null, null, null, null, null, 4.5),
            Arrays.asList(HP, perf, 8, "clusvol-1", 20.0, 30.0, 50.0, 1200.0, 2400.0, 3600.0, 3072.0, 2048.0, 5120.0, 2.0)), written);
    }

    /** Two volumes of the EqualLogic device: a thick one without connections and a thin one with. */
    private void volumes() throws Exception {
        sql("insert into eql_iscsi_volume_info_asset values (970, ?, 1, 1, 'vol-db', 400, 0), (970, ?, 1, 2, 'vol-web', 900, 1)", asset, asset);
        sql("insert into eql_volume_status_config values (970, ?, 1, 1, 0), (970, ?, 1, 2, 3)", asset, asset);
        sql("insert into eql_volume_status_perf_current values (970, ?, 1, 1, 1), (970, ?, 1, 2, 1)", perf, perf);
        // Only volume 2 has a dynamic storage row, and its 300, not its size of 900, is what the
        // storage summary adds into TotalLUNCapacity.
        sql("insert into eql_volume_dynamic_storage_perf_current values (970, ?, 1, 2, 300)", perf);
    }
}
