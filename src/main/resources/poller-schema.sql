-- Schema of the poller's database (MariaDB): the host's tables that the module reads and writes,
-- and the raw and summary tables of the shipped node definitions (src/main/resources/nodedefs).

-- Host tables.
create table devices (
  DeviceId int not null auto_increment primary key,
  parentDeviceId int,
  DeviceHostName varchar(255),
  DeviceIPAddress varchar(64),
  HostOS varchar(64),
  HostOSName varchar(64),
  retire tinyint not null default 0,
  LastCollectTime bigint
);
create table groups (
  groupId int not null auto_increment primary key,
  groupName varchar(64) not null
);
insert into groups (groupName) values ('Unassigned'), ('AllDevices');
create table devicetogroups (
  DeviceId int not null,
  GroupId int not null
);
create table device_to_agent_types (
  DeviceId int not null,
  AgentTypeId int not null
);
create table poller_rollup (
  deviceID int not null,
  time bigint not null,
  deviceType varchar(64)
);
create table tt_snmp_time (
  deviceID int not null,
  time bigint not null,
  type varchar(16) not null,
  primary key (deviceID, type)
);
create table collection_jobs_summary (
  deviceId int not null,
  startTime bigint,
  endTime bigint,
  jobType int not null,
  moduleType int,
  jobStatus int,
  frequency bigint,
  primary key (deviceId, jobType)
);
create table recent_collection_faults (
  deviceId int not null,
  faultTime bigint,
  message varchar(255)
);
create table collection_status (
  DeviceId int not null,
  TableName varchar(64) not null,
  LastCollectTime bigint,
  primary key (DeviceId, TableName)
);
create table ssp (
  Name varchar(64) not null primary key,
  Value varchar(255)
);
insert into ssp (Name, Value) values ('stdTrendMinimum', '30');
create table lr_coeff (
  DeviceId int not null,
  FieldName varchar(64),
  Intercept double,
  Slope double,
  EightyPer bigint,
  NintyPer bigint,
  HundredPer bigint,
  TableName varchar(64),
  FieldValue varchar(255),
  SeriesName varchar(64)
);
create table ent_san_storage_current (
  DeviceId int not null primary key,
  Time bigint not null,
  RawCapacity bigint,
  NumberOfDisks bigint,
  HotspareCapacity bigint,
  TotalStorageCapacity bigint,
  AssignedStorageCapacity bigint,
  UnassignedStorageCapacity bigint,
  TotalRAIDCapacity bigint,
  UnassignedRAIDCapacity bigint,
  AssignedRAIDCapacity bigint,
  ArrayMetaCapacity bigint,
  UnmaskedLUNCapacity bigint,
  TotalLUNCapacity bigint,
  Identifier varchar(255),
  SerialNumber varchar(255)
);
create table ent_san_performance (
  deviceId int not null,
  time bigint not null,
  elementType int,
  elementName varchar(255),
  avgReadIOPerSec double,
  avgWriteIOPerSec double,
  avgTotalIOPerSec double,
  readHitIOPerSec double,
  writeHitIOPerSec double,
  sumReadIOs double,
  sumWriteIOs double,
  sumTotalIOs double,
  avgWriteBytesPerSec double,
  avgReadBytesPerSec double,
  avgTotalBytesPerSec double,
  avgIOSizeBytes double,
  avgLatencyMs double
);
create table ent_host_disk_usage_current (
  DeviceId int not null,
  Time bigint not null,
  FileSystemId varchar(255),
  TotalMB double,
  UsedMB double,
  FreeMB double
);
create table ent_host_disk_usage like ent_host_disk_usage_current;
alter table ent_host_disk_usage add SummaryUnit varchar(32);
-- Network Switch.
create table ns_system_asset (
  DeviceId int not null,
  Time bigint not null,
  sysDescr varchar(255),
  sysObjectID varchar(255),
  sysName varchar(255),
  sysLocation varchar(255),
  vendor varchar(255),
  osVersion varchar(255),
  deviceRole varchar(255)
);
create table ns_if_name_config (
  DeviceId int not null,
  Time bigint not null,
  ifName varchar(255)
);
create table ns_interface_config (
  DeviceId int not null,
  Time bigint not null,
  `key` varchar(255),
  ifIndex bigint,
  ifName varchar(255),
  ifDescr varchar(255),
  ifType bigint,
  ifMaxBytesPerSec bigint
);
create table ns_arp_neighbor_config (
  DeviceId int not null,
  Time bigint not null,
  ipNetToMediaPhysAddress varchar(255),
  ipNetToMediaNetAddress varchar(255)
);
create table ns_if_traffic_perf (
  DeviceId int not null,
  Time bigint not null,
  ifIndex bigint,
  ifInOctets bigint,
  ifInOctetsPerSec double,
  ifOutOctets bigint,
  ifOutOctetsPerSec double
);
create table ns_if_traffic_perf_sum like ns_if_traffic_perf;
alter table ns_if_traffic_perf_sum add SummaryUnit varchar(32);
create table ns_if_status (
  DeviceId int not null,
  Time bigint not null,
  ifIndex bigint,
  ifOperStatus varchar(255)
);
-- EMC Isilon (also ent_host_disk_usage_current and ent_host_disk_usage above).
create table isilon_disk (
  DeviceId int not null,
  Time bigint not null,
  `key` varchar(255),
  nodeId int,
  diskBay int,
  diskDeviceName varchar(255),
  diskStatus varchar(255),
  diskModel varchar(255),
  diskSizeBytes bigint
);
create table isilon_chassis (
  DeviceId int not null,
  Time bigint not null,
  nodeId int,
  chassisSerialNumber varchar(255),
  chassisModel varchar(255)
);
create table isilon_disk_perf (
  DeviceId int not null,
  Time bigint not null,
  `key` varchar(255),
  instanceId varchar(255),
  nodeId int,
  diskPerfBay int,
  diskPerfOpsPerSecond bigint,
  diskPerfInBytesPerSec double,
  diskPerfOutBytesPerSec double,
  diskPerfTotalBytesPerSec double
);
create table isilon_disk_perf_sum like isilon_disk_perf;
alter table isilon_disk_perf_sum add SummaryUnit varchar(32);
create table isilon_cluster_ifs_perf (
  DeviceId int not null,
  Time bigint not null,
  clusterIfsInBytesPerSec double,
  clusterIfsOutBytesPerSec double,
  clusterIfsTotalBytesPerSec double
);
create table isilon_cluster_ifs_perf_sum like isilon_cluster_ifs_perf;
alter table isilon_cluster_ifs_perf_sum add SummaryUnit varchar(32);
create table isilon_cluster_network_perf (
  DeviceId int not null,
  Time bigint not null,
  clusterNetworkInBytesPerSec double,
  clusterNetworkOutBytesPerSec double,
  clusterNetworkTotalBytesPerSec double
);
create table isilon_cluster_network_perf_sum like isilon_cluster_network_perf;
alter table isilon_cluster_network_perf_sum add SummaryUnit varchar(32);
create table isilon_node_status (
  DeviceId int not null,
  Time bigint not null,
  nodeId int,
  nodeName varchar(255),
  nodeHealth int
);
create table isilon_cluster_status (
  DeviceId int not null,
  Time bigint not null,
  clusterName varchar(255),
  clusterHealth int,
  clusterGUID varchar(255),
  nodeCount int
);
-- EqualLogic PS Series.
create table eql_storage_group_asset (
  DeviceId int not null,
  Time bigint not null,
  eqlGroupName varchar(255),
  eqlGroupIpAddr varchar(255)
);
create table eql_member_chassis_info_asset (
  DeviceId int not null,
  Time bigint not null,
  eqlMemberName varchar(255),
  eqlMemberIpAddr varchar(255),
  eqlMemberSerialNumber varchar(255)
);
create table eql_disk_info_asset (
  DeviceId int not null,
  Time bigint not null,
  eqlGroupId int,
  eqlMemberIndex int,
  eqlDiskIndex int,
  eqlDiskSize bigint,
  eqlDiskStatus varchar(255)
);
create table eql_iscsi_volume_info_asset (
  DeviceId int not null,
  Time bigint not null,
  eqliscsiLocalMemberId int,
  eqliscsiVolumeIndex int,
  eqliscsiVolumeName varchar(255),
  eqliscsiVolumeSize bigint,
  eqliscsiVolumeThinProvision tinyint
);
create table eql_volume_status_config (
  DeviceId int not null,
  Time bigint not null,
  eqliscsiLocalMemberId int,
  eqliscsiVolumeIndex int,
  eqliscsiVolumeStatusConnections int
);
create table eql_storage_group_status_perf_current (
  DeviceId int not null,
  Time bigint not null,
  eqlStorageGroupStatusPoolSpace bigint,
  eqlStorageGroupStatusFreeSpace bigint
);
create table eql_volume_status_perf_current (
  DeviceId int not null,
  Time bigint not null,
  eqliscsiLocalMemberId int,
  eqliscsiVolumeIndex int,
  eqliscsiVolumeStatusOperStatus int
);
create table eql_volume_dynamic_storage_perf_current (
  DeviceId int not null,
  Time bigint not null,
  eqliscsiLocalMemberId int,
  eqliscsiVolumeIndex int,
  eqliscsiVolumeDynamicThinReserve bigint
);
create table eql_volume_statistics_perf (
  DeviceId int not null,
  Time bigint not null,
  eqliscsiLocalMemberId int,
  eqliscsiVolumeIndex int,
  eqliscsiVolumeStatsReadOpCount bigint,
  eqliscsiVolumeStatsReadOpCountPerSec double,
  eqliscsiVolumeStatsWriteOpCount bigint,
  eqliscsiVolumeStatsWriteOpCountPerSec double,
  eqliscsiVolumeStatsReadLatency bigint,
  eqliscsiVolumeStatsReadLatencyPerSec double,
  eqliscsiVolumeStatsWriteLatency bigint,
  eqliscsiVolumeStatsWriteLatencyPerSec double
);
create table eql_volume_statistics_perf_sum like eql_volume_statistics_perf;
alter table eql_volume_statistics_perf_sum add SummaryUnit varchar(32);
-- HP P4000 Series and HP P4000 Series Node.
create table hp_san_clus_volume_info_asset (
  DeviceId int not null,
  Time bigint not null,
  clusVolumeIndex int,
  clusVolumeName varchar(255),
  clusVolumeSize bigint
);
create table hp_san_clus_volume_info_perf (
  DeviceId int not null,
  Time bigint not null,
  clusVolumeIndex int,
  clusVolumeStatsIOsRead bigint,
  clusVolumeStatsIOsReadPerSec double,
  clusVolumeStatsIOsWrite bigint,
  clusVolumeStatsIOsWritePerSec double,
  clusVolumeStatsKbytesRead bigint,
  clusVolumeStatsKbytesReadPerSec double,
  clusVolumeStatsKbytesWrite bigint,
  clusVolumeStatsKbytesWritePerSec double,
  clusVolumeStatsIoLatencyRead bigint,
  clusVolumeStatsIoLatencyReadPerSec double,
  clusVolumeStatsIoLatencyWrite bigint,
  clusVolumeStatsIoLatencyWritePerSec double
);
create table hp_san_clus_volume_info_perf_sum like hp_san_clus_volume_info_perf;
alter table hp_san_clus_volume_info_perf_sum add SummaryUnit varchar(32);
create table hp_san_node_info_asset (
  DeviceId int not null,
  Time bigint not null,
  infoSerialNumber varchar(255)
);
-- FibreChannel, Cisco MDS and ONStor.
create table fc_port_stat_perf (
  DeviceId int not null,
  Time bigint not null,
  connUnitPortStatIndex int,
  connUnitPortStatCountError double,
  connUnitPortStatCountErrorPerSec double,
  connUnitPortStatCountErrorTotal double,
  connUnitPortStatCountTxObjects double,
  connUnitPortStatCountTxObjectsPerSec double,
  connUnitPortStatCountTxObjectsTotal double,
  connUnitPortStatCountRxObjects double,
  connUnitPortStatCountRxObjectsPerSec double,
  connUnitPortStatCountRxObjectsTotal double,
  connUnitPortStatCountTxElements double,
  connUnitPortStatCountTxElementsPerSec double,
  connUnitPortStatCountTxElementsTotal double,
  connUnitPortStatCountRxElements double,
  connUnitPortStatCountRxElementsPerSec double,
  connUnitPortStatCountRxElementsTotal double
);
create table fc_port_stat_perf_sum like fc_port_stat_perf;
alter table fc_port_stat_perf_sum add SummaryUnit varchar(32);
create table cisco_mds_vsan_config (
  DeviceId int not null,
  Time bigint not null,
  vsanName varchar(255)
);
create table onstor_volume_asset (
  DeviceId int not null,
  Time bigint not null,
  onsVolumeCnt bigint
);
