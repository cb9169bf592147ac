package data.sys.poll.datamodel.containers;

import com.tektools.datamodel.Container;
import com.tektools.datamodel.dmo.healthstatus.CollectionJobsSummaryDO;
import com.tektools.datamodel.utils.CollectionDatabaseHandler;
import com.tektools.datamodel.utils.TrendingUtils;
import com.tektools.utils.BeanUtils;
import com.tektools.utils.Collectible;
import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import data.sys.poll.constants.PollerModuleConstants;
import data.sys.poll.datamodel.GenericPollerDataModel;
import data.sys.poll.datamodel.devicespecific.callbacks.PerContainerCallback;
import data.sys.poll.datamodel.devicespecific.callbacks.PerObjectCallback;

import java.beans.Beans;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import parse.sys.poll.PollerSANPerformanceIndicationHandler;
import parse.sys.poll.PollerSANStorageIndicationHandler;

/**
 * Container that inserts the polled data objects into the database, running the configured
 * per-container and per-object callbacks around the inserts.
 */
public class PollerContainer extends Container implements PollerModuleConstants {

    static final long serialVersionUID = -57492469294740607L;

    private static final String CLASS_NAME_PREFIX = "PollerContainer: ";

    private static Logger logger = Logger.getLogger(PollerContainer.class.getName());

    private String archiveName;

    private String perContainerPreInsertCallback;
    private String perContainerPostInsertCallback;

    /**
     * A hash map that maps the unique name of a DataObject to its table information.
     */
    protected Map doNameToDbInfoMap = new HashMap();

    /**
     * Get the value of archiveName.
     *
     * @return value of archiveName.
     */
    public final String getArchiveName() {
        return archiveName;
    }

    /**
     * Set the value of archiveName.
     *
     * @param archiveName : Value to assign to archiveName.
     */
    public final void setArchiveName(String archiveName) {
        this.archiveName = archiveName;
    }

    /**
     * Updates the collection status for the collector.
     *
     * @param deviceId The id of the device whose status is being updated.
     * @param tableName The table name of the data model for which the status is being updated.
     * @throws SQLException The SQL exception is thrown if a database related problem occurs.
     */
    private static void updateCollectionStatus(int deviceId, String tableName) throws SQLException {
        new CollectionDatabaseHandler().updateCollectionStatus(deviceId, tableName);
    }

    /**
     * Updates the lastcolllecttime for the collector.
     *
     * @param deviceID The id of the device whose status is being updated.
     * @param timestampInMs The timestampInMs of the update
     * @throws SQLException The SQLException is thrown if a database related problem occurs.
     */
    private static void updateLastCollectTime(int deviceID, long timestampInMs)
            throws SQLException {
        DataManager dataManager = DataManager.getInstance();
        DataConnection connection = dataManager.getConnection();
        String sql = "";
        try {
            // The timestamp and the id are placed straight into the SQL text as numbers.
            sql = "update devices set " + "LastCollectTime" + " = " + timestampInMs
                    + " where " + DB_FIELD_DEVICEID + " = " + deviceID;
            logger.info(
                    CLASS_NAME_PREFIX + "Updating the last collect time with sql -> " + sql);
            connection.executeUpdate(sql);
        } finally {
            dataManager.releaseConnection(connection);
        }
    }

    /**
     * Updates the poller_rollup table with the new data.
     *
     * @param deviceID The id of the device whose status is being updated.
     * @param timestampInMs The timestampInMs of the update
     * @throws SQLException the SQL exception is thrown if a database related problem occurs.
     */
    private static void updatePollerRollup(int deviceID, long timestampInMs) throws SQLException {
        DataManager dataManager = DataManager.getInstance();
        DataConnection connection = dataManager.getConnection();
        boolean proceedWithInsert = true;
        try {
            String testSql = "";
            String sqlUpdate = "";
            String sqlInsert = "";

            // The count and the newest time together pick the path: at least two rows means
            // update, fewer means insert.
            testSql = "SELECT COUNT(*) COUNT, MAX(time) MAXTIME FROM poller_rollup WHERE deviceID = "
                    + deviceID;
            logger.info(CLASS_NAME_PREFIX + "Testing for number of results with sql -> "
                    + testSql);

            // COUNT and MAX with no GROUP BY always return exactly one row. With no matching rows,
            // count is 0 and getLong turns the NULL MAXTIME into 0, so the insert branch runs.
            ResultSet rs = connection.executeQuery(testSql);
            if (rs.next()) {
                int count = rs.getInt("COUNT");
                long maxTime = rs.getLong("MAXTIME");
                // Once a device has two or more rollup rows, the row with the newest time is moved
                // forward instead of adding another, so the row count stops growing. For example,
                // rows at 100 and 200 plus a poll at 300 leave rows at 100 and 300.
                if (count >= 2) { // At least two rows have been added previously.
                    sqlUpdate = "UPDATE poller_rollup SET time = " + timestampInMs + " WHERE "
                            + DB_POLLER_ROLLUP_TIME + " = " + maxTime + " AND "
                            + DB_POLLER_ROLLUP_DEVICEID + "=" + deviceID;
                    logger.info(CLASS_NAME_PREFIX
                            + "Updating for case where there were at least 2 results with sql -> "
                            + sqlUpdate);
                    connection.executeUpdate(sqlUpdate);
                    proceedWithInsert = false;
                }
            }
            // Either the update query was not executed, or no rows were returned. Either way, we
            // need to do an insert.
            if (proceedWithInsert) {
                // INSERT ... SELECT copies HostOS from the device row. If no devices row has this
                // DeviceId, nothing is inserted and no error is raised.
                sqlInsert = "INSERT INTO poller_rollup" + " SELECT " + deviceID + ","
                        + timestampInMs + "," + "HostOS" + " FROM " + "devices"
                        + " WHERE " + DB_FIELD_DEVICEID + " = " + deviceID;
                logger.info(CLASS_NAME_PREFIX
                        + "Inserting for case where there were less than two results, with sql -> "
                        + sqlInsert);
                connection.executeUpdate(sqlInsert);
            }

        } catch (SQLException se) {
            // Log the error but don't bother the user with this error.
            logger.error("Error updating the poller rollup table", se);

        } finally {
            dataManager.releaseConnection(connection);
        }
    }


    /**
     * This method process EnterpriseHostUsage table field UsedMb and attributes to calculate the
     * Disk Trending for each file system in a device
     *
     * @throws SQLException When there is an SQL exception during execution
     * @throws IllegalArgumentException The exception is thrown when the parent method Argument is
     *         null
     */
    public final void calculateTrending() throws SQLException, IllegalArgumentException {

        DataManager dataMgr = DataManager.getInstance();
        DataConnection con = dataMgr.getConnection();
        try {

            // Fetch fileSystemId for all file system in uniqe in a device
            // from ent_host_disk_usage table

            String query = "select " + "FileSystemId" + " from "
                    + "ent_host_disk_usage" + " where " + DB_FIELD_DEVICEID
                    + "=" + getDeviceIdent();

            ResultSet rs = con.executeQuery(query);

            List allFileSystem = new ArrayList();

            // The list keeps the first occurrence of each FileSystemId in result order, so each
            // file system is trended once even though it appears on many usage rows.
            while (rs.next()) {
                // Store each unique file system name in array
                if (!allFileSystem.contains(rs.getString(1))) {
                    allFileSystem.add(rs.getString(1));
                }
            }


            Iterator iter = allFileSystem.iterator();

            // For each file system name process trending
            while (iter.hasNext()) {
                // The percentage expression is computed in SQL, so the Y values are usage
                // percentages rather than raw megabytes.
                String fileSystemId = (String) iter.next();
                String field = "(UsedMB/TotalMB)*100";
                double[] lrArr = new double[2];
                List xarr = null;
                List yarr = null;
                // Call to get data on which trending to be processed from ent_host_disk_usage for a given
                // file system
                List[] xyparams = fetchDataforTrending("ent_host_disk_usage", fileSystemId,
                        Integer.parseInt(getDeviceIdent()), field, 0, 0);

                // fetchDataforTrending always returns a two-element array, so this branch always
                // runs. Both lists may still be empty when no daily rows exist.
                if (xyparams.length == 2) {
                    xarr = xyparams[0];
                    yarr = xyparams[1];
                }
                lrArr = TrendingUtils.calculateLRCoeff(xarr, yarr);
                long eightyPerDate = 0;
                long nintyPerDate = 0;
                long hundredPerDate = 0;

                // If the coefficients are zero those are not inserted into db
                if (lrArr[0] == 0 && lrArr[1] == 0) {
                    deleteOldData(fileSystemId);
                    continue;
                }

                // Time for 80% Utilization
                eightyPerDate = TrendingUtils.calculateLRDate(lrArr[0], lrArr[1], 80.0);

                // If the 80 percent utilization date is one of the special values 0, 1 or 2,
                // then 90 and 100 percent are set to same as 80 percent
                if (eightyPerDate == 0 || eightyPerDate == 1 || eightyPerDate == 2) {
                    nintyPerDate = eightyPerDate;
                    hundredPerDate = eightyPerDate;

                } else { // Time for all 90 and 100 percent utilization in case if 80 percent is not zero(0),
                         // one(1) or two(2)

                    nintyPerDate = TrendingUtils.calculateLRDate(lrArr[0], lrArr[1], 90.0);
                    hundredPerDate = TrendingUtils.calculateLRDate(lrArr[0], lrArr[1], 100.0);

                }

                // Old data in the table is deleted to get date on latest date and replaced
                deleteOldData(fileSystemId);

                // Data inserted into lr_coeff table

                String insert = "insert into lr_coeff( DeviceId, FieldName, Intercept, Slope, "
                        + "EightyPer, NintyPer, HundredPer, TableName, FieldValue, SeriesName) values("
                        + getDeviceIdent() + ", \"Usage\"" + ", " + lrArr[0] + ", " + lrArr[1]
                        + ", " + eightyPerDate + ", " + nintyPerDate + ", " + hundredPerDate + ", \""
                        + "ent_host_disk_usage" + "\"" + ", \""
                        + dataMgr.normalizeSQLString(fileSystemId) + "\"" + ", \"FileSystem\"" + ")";

                logger.info("calculateTrending insert statement-->" + insert);

                con.executeUpdate(insert);
            }

        } finally {
            dataMgr.releaseConnection(con);
        }
    }

    /**
     * This method fetches X and Y parameters from the database for trending to be processed. The
     * value of X is time and Y value for each field name in the table. The returns value is kept in
     * two lists. First list of array has value of X and second list of array has values of Y
     *
     * @param tableName table name from which data to be fetched
     * @param fileSystemId the file system whose data is fetched
     * @param deviceId ID of device whose value to be fetched
     * @param field the field expression to select
     * @param startTime the starting time from where data needs to be fetched. If zero(0), value for
     *        startTime will not be considered in the query
     * @param endTime the ending time until where data needs to be fetched. If zero(0), value for
     *        endTime will not be considered in the query
     * @return List[] Array of Collection (Arraylist) in which first index has value of X and second
     *         index has value for Y
     * @throws SQLException When there is an SQL exception during execution
     */

    private List[] fetchDataforTrending(String tableName, String fileSystemId, int deviceId,
            String field, long startTime, long endTime) throws SQLException {

        DataManager dataMgr = DataManager.getInstance();
        DataConnection con = null;
        String summaryUnit = "";
        List[] xyparams = new List[2];
        try {

            String fileSystem = null;
            if (tableName.equals("ent_host_disk_usage")) {
                fileSystem = "FileSystemId";
                // For ent_host_disk_usage only rows with SummaryUnit 'Daily' are used, so the
                // trend is fitted over at most trendLimit days.
                summaryUnit = " AND " + DB_FIELD_SUMMARY_UNIT + " = 'Daily' ";

            }

            // The 50 is always overwritten by the stdTrendMinimum SSP value. A missing or
            // non-numeric value makes parseInt throw NumberFormatException, which is an
            // IllegalArgumentException and escapes calculateTrending.
            int trendLimit = 50;
            //Get the standard trending minimum value from the SSP table
            trendLimit = Integer.parseInt(new CollectionDatabaseHandler()
                    .getSSPValue("stdTrendMinimum"));

            String query = null;

            // The time window applies only when both bounds are non-zero. If only one is set, the
            // query falls back to the newest rows with no window.
            if (startTime != 0 && endTime != 0) {

                query = "select " + field + ", " + "Time " + " from " + tableName + " where "
                        + DB_FIELD_DEVICEID + " =" + deviceId + " and " + fileSystem + " = " + "\""
                        + dataMgr.normalizeSQLString(fileSystemId) + "\"" + " and TIME between "
                        + startTime + " and " + endTime + summaryUnit + " ORDER BY TIME DESC LIMIT "
                        + trendLimit;

            } else {

                query = "select " + field + ", " + "Time " + " from " + tableName + " where "
                        + DB_FIELD_DEVICEID + " =" + deviceId + " and " + fileSystem + " = " + "\""
                        + dataMgr.normalizeSQLString(fileSystemId) + "\""
                        + summaryUnit + " ORDER BY TIME DESC LIMIT " + trendLimit;
            }
            logger.info("TrendingUtils query-->" + query);

            con = dataMgr.getConnection();
            ResultSet rs = con.executeQuery(query);

            ArrayList xarr = new ArrayList();
            ArrayList yarr = new ArrayList();

            // X value is on x exis and Y value is on Y axis
            while (rs.next()) {
                double y = rs.getDouble(1);
                yarr.add(new Double(y));
                double x = rs.getDouble(2);
                xarr.add(new Double(x));

            }

            xyparams[0] = xarr;
            xyparams[1] = yarr;

        } finally {
            dataMgr.releaseConnection(con);
        }
        return xyparams;
    }

    /**
     * Deletes the old data from the lr_coeff table for the device and file system, so the
     * coefficients can be inserted again.
     *
     * @param fileSystemId of the file system
     * @throws SQLException SQLException thrown when there is a problem with the database
     */

    private void deleteOldData(String fileSystemId) throws SQLException {
        DataManager dm = DataManager.getInstance();
        DataConnection con = dm.getConnection();
        try {
            String delQuery = "delete from " + "lr_coeff" + " where "
                    + DB_FIELD_DEVICEID + "=" + getDeviceIdent() + " and "
                    + "FieldValue" + "=\"" + dm.normalizeSQLString(fileSystemId) + "\"";
            con.executeUpdate(delQuery);
        } finally {
            dm.releaseConnection(con);
        }

    }


    /**
     * Executes the per-container callback prior to iterating over the data objects, and calls
     * the post-container callback once we are done inserting the data.
     *
     * If a pre-container callback is specified, the callback will be executed BEFORE the container
     * data is parsed and before the data is inserted. If a post-container callback is specified,
     * the post container callback will be executed AFTER the container is parsed and the data is
     * inserted.
     *
     * @param collectible : The collectible passed on to the report handlers.
     * @return boolean The result of the last data object insert.
     */
    public final boolean insertToDB(Collectible collectible) {
        boolean retVal = false;
        boolean isLicensed = false;

        // Retrieve the device id
        String deviceID = getDeviceIdent();
        long aggTime = 0;
        long latestRawPerfTime = 0;
        long latestRawAssetTime = 0;
        long latestRawStatusTime = 0;
        long latestRawConfigTime = 0;
        boolean needToCalculateTrending = false;

        // check if device is licensed
        isLicensed = checkIfDeviceIsLicensed(deviceID);

        if (isLicensed) {
            // If there is a pre-container callback, execute it.
            if (perContainerPreInsertCallback != null) {
                // The pre-container callback runs before getAllDataObjects is read, so anything it
                // changes in the container is reflected in what gets inserted.
                executePerContainerCallback(this, perContainerPreInsertCallback);
            }

            // Get the collection of dataObjects from this container
            List dataObjectList = getAllDataObjects();

            if (dataObjectList != null) {
                logger.warn(CLASS_NAME_PREFIX + "iterating across " + dataObjectList.size() + " DOs, "
                        + "stats (numOfDOs: " + getAllDataObjectsCount() + ", " + "numOfDOTypes: "
                        + getAllDataObjectsTypeCount() + ")");
                for (int index = 0; index < dataObjectList.size(); index++) {
                    // Collection jobs summary objects bypass the per-object callbacks, the status
                    // and rollup updates and the raw time tracking. They also leave retVal
                    // unchanged.
                    if (dataObjectList.get(index) instanceof CollectionJobsSummaryDO) {
                        insertDbCollectionJobsSummary((CollectionJobsSummaryDO) dataObjectList.get(index));
                    } else {
                        // Every object that is not a CollectionJobsSummaryDO is cast to
                        // GenericPollerDataModel. Any other type throws ClassCastException, which
                        // is not caught in this method.
                        GenericPollerDataModel genericPollerDataModel = (GenericPollerDataModel) dataObjectList
                                .get(index);

                        // Get the GenericDataModel info
                        DbInfo dbInfo = addDoToDbInfoMapping(
                                genericPollerDataModel.getDataModelName(),
                                genericPollerDataModel.getRawTableName(),
                                genericPollerDataModel.getSumTableName());

                        // If there is a per-object pre-insert callback, execute it.
                        if (genericPollerDataModel.getPerObjectPreInsertCallback() != null) {
                            executePerObjectCallback(genericPollerDataModel,
                                    genericPollerDataModel.getPerObjectPreInsertCallback());
                        }

                        // Insert the GenericDataModel info to the database.
                        retVal = insertToDb(dbInfo, genericPollerDataModel);

                        // If there is a per-object post-insert callback, execute it.
                        if (genericPollerDataModel.getPerObjectPostInsertCallback() != null) {
                            executePerObjectCallback(genericPollerDataModel,
                                    genericPollerDataModel.getPerObjectPostInsertCallback());
                        }

                        // Update the collection status, last poll time and the rollup statuses.
                        try {
                            // A single timestamp is shared by the last collect time and the rollup
                            // updates, so the two tables record the same instant.
                            long currentTimeInMs = System.currentTimeMillis();
                            updateCollectionStatus(Integer.parseInt(getDeviceIdent()),
                                    genericPollerDataModel.getRawTableName());
                            // These status updates run after every generic object, even when its
                            // insert stored nothing.
                            updateLastCollectTime(Integer.parseInt(getDeviceIdent()),
                                    currentTimeInMs);
                            updatePollerRollup(Integer.parseInt(getDeviceIdent()), currentTimeInMs);

                            // Disk Trending Module Invocation
                            // We have to set the needToCalculateTrending flag to true here inside
                            // this loop, since at this point we know we have a DO has a table named
                            // ent_host_disk_usage.
                            if (genericPollerDataModel.getSumTableName() != null) {
                                // Trending is only flagged here and runs once after the loop, so a
                                // container with many disk usage objects computes trending a
                                // single time.
                                if (genericPollerDataModel.getSumTableName()
                                        .equals("ent_host_disk_usage")) {
                                    needToCalculateTrending = true;
                                }
                            }


                        } catch (SQLException se) {
                            // Log the exception and continue going.
                            // We don't want to bother the user with an error message.
                            logger.warn(CLASS_NAME_PREFIX
                                    + "Unexpected SQL exception caught while attempting to "
                                    + "update the collection/poll/rollup status: ", se);
                        }

                        aggTime = genericPollerDataModel.getAggTime();

                        // Later, we will need the latest aggregation time if the agg
                        // type is raw.
                        if (genericPollerDataModel.isRawData()) {
                            // Remember the latest raw time for the archive type of this container.
                            if (archiveName.equalsIgnoreCase(CONSTANTS_DATA_CATEGORY_PERF_STR)) {
                                latestRawPerfTime = genericPollerDataModel.getAggTime();
                            } else if (archiveName.equalsIgnoreCase(CONSTANTS_DATA_CATEGORY_ASSET_STR)) {
                                latestRawAssetTime = genericPollerDataModel.getAggTime();
                            } else if (archiveName.equalsIgnoreCase(CONSTANTS_DATA_CATEGORY_STATUS_STR)) {
                                latestRawStatusTime = genericPollerDataModel.getAggTime();
                            } else if (archiveName.equalsIgnoreCase(CONSTANTS_DATA_CATEGORY_CONFIG_STR)) {
                                latestRawConfigTime = genericPollerDataModel.getAggTime();
                            }
                        }

                    }
                }

                // Trending runs after every object of this container has been inserted, so the
                // regression includes this poll's usage rows.
                try {
                    // Disk Trending Module Invocation
                    if (needToCalculateTrending) {
                        calculateTrending();
                    }
                } catch (SQLException se) {
                    // Log the exception and continue going.
                    // We don't want to bother the user with an error message.
                    logger.warn(CLASS_NAME_PREFIX + "Unexpected SQL exception caught while "
                            + "attempting to calculate the trending, status: ", se);
                }

                // Check to see if this has aggregation type of raw.
                // If so, we have to update the table that keeps tabs
                // of devices and the latest time that they
                // got their raw data.
                if (latestRawPerfTime != 0) {
                    // Only the perf archive type drives the SAN storage and SAN performance
                    // handlers. Both receive the latest raw perf time.
                    processDataForExecutiveReports(collectible, latestRawPerfTime, deviceID,
                            archiveName);
                    processDataForSANPerformanceData(collectible, latestRawPerfTime, deviceID,
                            archiveName);
                    insertLatestRawTime(latestRawPerfTime, deviceID, CONSTANTS_DATA_CATEGORY_PERF_STR);
                }
                if (latestRawAssetTime != 0) {
                    insertLatestRawTime(latestRawAssetTime, deviceID, CONSTANTS_DATA_CATEGORY_ASSET_STR);
                }
                if (latestRawStatusTime != 0) {
                    insertLatestRawTime(latestRawStatusTime, deviceID, CONSTANTS_DATA_CATEGORY_STATUS_STR);
                }
                if (latestRawConfigTime != 0) {
                    insertLatestRawTime(latestRawConfigTime, deviceID, CONSTANTS_DATA_CATEGORY_CONFIG_STR);
                }

            } else {
                logger.error(CLASS_NAME_PREFIX
                        + "unable to insert into database - No DataObjects found in container!");
            }

            // If there is a post-container callback, execute it.
            if (perContainerPostInsertCallback != null) {
                executePerContainerCallback(this, perContainerPostInsertCallback);
            }
        } else {
            logger.error(
                    CLASS_NAME_PREFIX + "Device with DeviceIdent: " + deviceID + " , is not "
                            + "licensed for data collection");
        }
        // Only the last generic object's insert result is returned; earlier results are discarded.
        return retVal;
    }

    /**
     * The collection jobs summary data objects have their own insertion and hence have to be
     * handled separately.
     */
    private void insertDbCollectionJobsSummary(CollectionJobsSummaryDO job) {

        DataManager dataManager = DataManager.getInstance();
        DataConnection con = null;
        String insertQuery = null;
        String deleteQuery = null;

        try {
            logger.debug("Saving the collection jobs summary data" + job.getDeviceId());
            con = dataManager.getConnection();

            // REPLACE INTO overwrites any existing row that shares a unique key with this one
            // instead of failing on a duplicate.
            insertQuery = "replace into " + "collection_jobs_summary" + "("
                    + "deviceId" + "," + "startTime" + ","
                    + "endTime" + "," + "jobType" + ","
                    + "moduleType" + "," + "jobStatus" + ","
                    + "frequency" + ")" + " values(" + job.getDeviceId() + ","
                    + job.getStartTime() + "," + job.getEndTime() + "," + job.getJobType() + ","
                    + job.getModuleType() + "," + job.getJobStatus() + "," + job.getFrequency()
                    + ")";


            logger.debug("Saving the collection jobs summary data - insert Query -" + insertQuery);

            con.executeUpdate(insertQuery);

            // A job status of 2 clears all recent collection faults for the device. getJobStatus
            // must be non-null here, because it is unboxed with intValue.
            if (job.getJobStatus().intValue() == 2) {
                deleteQuery = "DELETE FROM " + "recent_collection_faults" + " WHERE "
                        + "deviceId" + "=" + job.getDeviceId();

                logger.debug("Deleting the recent_collection_faults - delete Query -" + deleteQuery);
                con.executeUpdate(deleteQuery);
            }
        } catch (SQLException e) {
            logger.error(
                    "Exception while trying to insert the collection jobs summary information"
                            + e.getMessage());
        } finally {
            // This connection is closed directly rather than being handed back through
            // releaseConnection as in the other methods; it is null when getConnection failed.
            if (con != null) {
                con.close();
            }
        }
    }

    /************************* PER OBJECT / PER CONTAINER CALLBACK METHODS *********************/

    /**
     * This method will instantiate a Bean class with the name specified in perObjectCallback.
     *
     * @param genericPollerDataModel :
     *
     *        The DataObject to be parsed by the perObjectCallback, and used when performing the
     *        actual insert
     * @param perObjectCallback :
     *
     *        The name of the bean class to instantiate
     */
    private void executePerObjectCallback(GenericPollerDataModel genericPollerDataModel,
            String perObjectCallback) {
        try {
            // Instantiate a bean (serializable object), assignable to the PerObjectCallback class.
            PerObjectCallback deviceSpecificCallback = (PerObjectCallback) Beans.instantiate(
                    Thread.currentThread().getContextClassLoader(), perObjectCallback);

            // Assign the object we want to parse/view/etc to the desired bean method.
            BeanUtils.setProperty(deviceSpecificCallback, "genericPollerDataModel",
                    genericPollerDataModel);

            // Tell whatever implementation is in the bean to do its callback stuff.
            deviceSpecificCallback.execute();
        } catch (Exception e) {
            logger.error(CLASS_NAME_PREFIX + "Error, unexpected exception occurred while "
                    + "instantiating the bean object.", e);
        }

    }

    /**
     * This method will instantiate a Bean class with the name specified in perContainerCallback.
     *
     * @param pollerContainer :
     *
     *        A reference to this container, so it can be parsed/viewed or the data can just be
     *        inserted in one large chunk if necessary.
     * @param perContainerCallback :
     *
     *        The name of the bean class to instantiate.
     */
    private void executePerContainerCallback(PollerContainer pollerContainer,
            String perContainerCallback) {
        try {
            // Instantiate a bean (serializable object) that is assignable
            // to the PerContainerCallback class.
            PerContainerCallback deviceSpecificCallback = (PerContainerCallback) Beans.instantiate(
                    Thread.currentThread().getContextClassLoader(), perContainerCallback);

            // Assign the local reference to this container to the desired bean method.
            BeanUtils.setProperty(deviceSpecificCallback, "pollerContainer", pollerContainer);

            // Tell whatever implementation is in the bean to do its callback stuff.
            deviceSpecificCallback.execute();
        } catch (Exception e) {
            logger.error(CLASS_NAME_PREFIX + "Error, unexpected exception occurred while "
                    + "instantiating the bean object.", e);
        }
    }

    /******************************** INSERT METHODS ********************************/

    /**
     * Inserts the data of the given data object into its raw or summary table.
     *
     * @param dbInfo : This is a mapping containing the local table information
     * @param genericPollerDataModel : This DO is the one that was parsed
     * @return boolean Determine whether or not the insert succeeded.
     */
    private boolean insertToDb(DbInfo dbInfo, GenericPollerDataModel genericPollerDataModel) {

        // Get the needed objects
        String deviceID = getDeviceIdent();
        boolean retVal = false;

        if (genericPollerDataModel != null) {
            Long aggTime = genericPollerDataModel.getAggTime();
            String doName = genericPollerDataModel.getDataModelName();
            String tableName = null;
            try {
                Map fieldsMap = new HashMap();

                Map metaData = dbInfo.metaData;
                Map propMap = genericPollerDataModel.getProperties();
                // The loop walks the table's columns, not the properties. Only properties with a
                // matching column name are inserted, and matching is case sensitive on the HashMap
                // keys.
                if ((propMap != null && propMap.size() > 0)) {
                    // We can't just simply iterate through the properties
                    // map and
                    // put those values into the fields map
                    // because there is a good chance that we either won't
                    // retreive all
                    // the needed fields, or will retreive fields that do
                    // not necessarily
                    // have a corresponding database column.
                    Iterator it = metaData.keySet().iterator();
                    while (it.hasNext()) {
                        String colName = (String) it.next();
                        String colType = (String) metaData.get(colName);
                        Object value = propMap.get(colName);
                        if (logger.isDebugEnabled()) {
                            logger.debug(CLASS_NAME_PREFIX + "Checking propMap for colName -> " + colName
                                    + ", found a value of -> " + value);
                        }
                        if (value != null) {
                            if (colType != null) {
                                // A tinyint column value must be a String. new Boolean gives true
                                // only for "true" in any case and false otherwise. A non-String
                                // value throws ClassCastException, which is caught below and skips
                                // the object.
                                if (colType.equalsIgnoreCase("tinyint")) {
                                    value = new Boolean((String) value);
                                }
                            }
                            fieldsMap.put(colName, value);
                        } else {
                            // DeviceId and Time are filled in after the loop, so their absence
                            // from the properties is expected and not logged.
                            if (!colName.equals(DB_FIELD_DEVICEID) && !colName.equals(DB_FIELD_TIME)) {
                                logger.info(
                                        CLASS_NAME_PREFIX + "no value associated w/ columnName-->" + colName);
                            }
                        }
                    }

                    // The row is written only when at least one property matched a column.
                    // DeviceId and Time alone never produce a row.
                    if (fieldsMap.size() > 0) {
                        // DeviceId and Time overwrite any same-named property values taken from
                        // the map.
                        fieldsMap.put(DB_FIELD_DEVICEID, deviceID);
                        fieldsMap.put(DB_FIELD_TIME, aggTime);
                        if (genericPollerDataModel.isRawData()) {
                            tableName = dbInfo.rawTableName;
                        } else {
                            // Summary rows also carry their aggregation type in SummaryUnit,
                            // although the column list came from the raw table.
                            fieldsMap.put(DB_FIELD_SUMMARY_UNIT, genericPollerDataModel.getAggType());
                            tableName = dbInfo.summaryTableName;
                        }
                        if (tableName != null) {
                            logger.info(CLASS_NAME_PREFIX + "inserting GenericDataModel (" + doName
                                    + "), " + "devId (" + deviceID + "), time (" + aggTime
                                    + ") to table-->" + tableName);

                            // Every object is written with REPLACE, so re-polling the same key
                            // overwrites the earlier row instead of adding a duplicate.
                            retVal = insertPollerData(tableName, fieldsMap, true);

                            Boolean createPseudoDevice = genericPollerDataModel
                                    .getCreatePseudoDeviceFlag();
                            // A null flag fails on unboxing. That exception is caught below, after
                            // the row has already been written.
                            if (createPseudoDevice) {
                                addOrUpdatePseudoDevice(genericPollerDataModel);
                            }
                        } else {
                            logger.info(CLASS_NAME_PREFIX + "not inserting GenericPollerDataModel ("
                                    + genericPollerDataModel.getDataModelName()
                                    + ") using " + "deviceID (" + deviceID + "), aggType ("
                                    + genericPollerDataModel.getAggType() + "), time (" + aggTime
                                    + ") since no table name association.");
                        }
                    } else {
                        logger.error(CLASS_NAME_PREFIX + "no data found in GenericPollerDataModel ("
                                + genericPollerDataModel.getDataModelName()
                                + ") to insert to table-->" + tableName);
                    }
                } else {
                    if ((propMap == null || (propMap != null && propMap.size() <= 0))) {
                        logger.error(CLASS_NAME_PREFIX + "no properties found for GenericPollerDataModel-->"
                                + genericPollerDataModel.getDataModelName());
                    }
                    if ((metaData == null || (metaData != null && metaData.size() <= 0))) {
                        logger.error(CLASS_NAME_PREFIX + "no metadata found for GenericPollerDataModel-->"
                                + genericPollerDataModel.getDataModelName());
                    }
                }
            } catch (Exception e) {
                logger.error(
                        CLASS_NAME_PREFIX + "exception caught inserting data to table (" + tableName + ")"
                                + e);
            }
        } else {
            logger.error(CLASS_NAME_PREFIX + "GenericPollerDataModel (" + genericPollerDataModel
                    + ") is null, not " + "inserting data");
        }

        return retVal;
    }

    /**
     * Inserts or replaces the given field values in the given table.
     *
     * @param tableName : The table to update
     * @param fieldsMap : The various field values to insert
     * @param doReplace : Specify whether to do a replace or an insert(when differentiating between
     *        raw data and non-raw data)
     * @return boolean true when there was a row to write.
     */
    protected boolean insertPollerData(String tableName, Map fieldsMap, boolean doReplace) {

        boolean retVal = false;
        // A null table name or an empty field map writes nothing.
        if ((tableName != null) && (fieldsMap != null && fieldsMap.size() > 0)) {
            if (doReplace) {
                logger.info(CLASS_NAME_PREFIX + "replacing data in table-->" + tableName);
                updateDbReplace(tableName, fieldsMap);
            } else {
                logger.info(CLASS_NAME_PREFIX + "inserting data in table-->" + tableName);
                updateDbInsert(tableName, fieldsMap);
            }
            retVal = true;
        }

        return retVal;
    }

    /**
     * Returns the table information for the given DataObject name, creating and caching it on
     * first use.
     *
     * @param doName : The unique name of the DataObject
     * @param tableName : The raw table name
     * @param summaryTableName : The summary table name
     * @return DbInfo : The table information for the DataObject
     */
    protected final DbInfo addDoToDbInfoMapping(String doName, String tableName,
            String summaryTableName) {
        // The cached entry is never refreshed, so table names passed in later calls for the same
        // doName are ignored.
        DbInfo retVal = (DbInfo) doNameToDbInfoMap.get(doName);
        if (retVal == null) {
            retVal = new DbInfo(tableName, summaryTableName);
            doNameToDbInfoMap.put(doName, retVal);
        }
        return retVal;
    }

    /**
     * Adds a pseudo device for the given data object below this container's device, or updates the
     * host name of an existing one. New devices are also added to the 'Unassigned' and
     * 'AllDevices' groups.
     *
     * @param genericPollerDataModel : The DO holding the pseudo device information
     */
    private final void addOrUpdatePseudoDevice(GenericPollerDataModel genericPollerDataModel) {
        String sql = null;
        DataManager dataMgr = DataManager.getInstance();
        DataConnection con = null;
        String parentDeviceId = getDeviceIdent();
        String deviceHostName = genericPollerDataModel.getDeviceHostName();
        String deviceIpAddress = genericPollerDataModel.getDeviceIpAddress();
        String hostOs = genericPollerDataModel.getHostOs();
        String hostOsName = genericPollerDataModel.getHostOsName();
        try {
            con = dataMgr.getConnection();
            // An existing pseudo device is matched on parent, IP address, host OS and OS name, and
            // only among rows with retire = 0. A retired match makes a new device get inserted.
            sql = "select deviceHostName, deviceId from devices where parentDeviceId = "
                    + parentDeviceId + " and deviceIpAddress = " + toSqlText(dataMgr, deviceIpAddress)
                    + " and hostOs = " + toSqlText(dataMgr, hostOs) + " and hostOsName = "
                    + toSqlText(dataMgr, hostOsName) + " and retire = 0";
            if (logger.isDebugEnabled()) {
                logger.debug(CLASS_NAME_PREFIX + "About to execute this query -> " + sql);
            }
            ResultSet rs = con.executeQuery(sql);
            if (rs.next()) {
                String dbDeviceHostName = rs.getString(1);
                String dbDeviceId = rs.getString(2);
                // Only the host name may have changed for an existing pseudo device.
                if (!dbDeviceHostName.equals(deviceHostName)) {
                    sql = "update devices set deviceHostName = " + toSqlText(dataMgr, deviceHostName)
                            + " where deviceId = " + dbDeviceId;
                    if (logger.isDebugEnabled()) {
                        logger.debug(CLASS_NAME_PREFIX + "About to execute this update -> " + sql);
                    }
                    con.executeUpdate(sql);
                }
            } else {
                logger.info(CLASS_NAME_PREFIX
                        + "No previous device was found, so will add a new one.");
                sql = "insert into devices (parentDeviceId, DeviceHostName, deviceIPAddress, HostOS, HostOSName) values ("
                        + parentDeviceId + "," + toSqlText(dataMgr, deviceHostName) + ","
                        + toSqlText(dataMgr, deviceIpAddress) + "," + toSqlText(dataMgr, hostOs) + ","
                        + toSqlText(dataMgr, hostOsName) + ")";
                if (logger.isDebugEnabled()) {
                    logger.debug(CLASS_NAME_PREFIX + "About to execute this insert -> " + sql);
                }
                con.executeUpdate(sql);

                int deviceId = 0;
                // LAST_INSERT_ID is tied to the connection, so it must run on the same connection
                // as the insert just above.
                sql = "select LAST_INSERT_ID()";
                rs = con.executeQuery(sql);
                if (rs.next()) {
                    deviceId = rs.getInt(1);
                    // A zero id means no new key was reported, and the group assignments are
                    // skipped.
                    if (deviceId != 0) {
                        // Add the new device to the 'Unassigned' group.
                        sql = "select groupId from groups where groupName = 'Unassigned'";
                        if (logger.isDebugEnabled()) {
                            logger.debug(CLASS_NAME_PREFIX + "About to execute this query -> " + sql);
                        }
                        rs = con.executeQuery(sql);
                        int unassignedGroupId = 0;
                        if (rs.next()) {
                            unassignedGroupId = rs.getInt(1);
                            // A missing group or a group id of 0 just skips that membership. The
                            // device stays in the devices table.
                            if (unassignedGroupId != 0) {
                                sql = "insert into devicetogroups (DeviceId, GroupId) values ("
                                        + deviceId + "," + unassignedGroupId + ")";
                                if (logger.isDebugEnabled()) {
                                    logger.debug(CLASS_NAME_PREFIX
                                            + "About to execute this insert -> " + sql);
                                }
                                con.executeUpdate(sql);
                            }
                        }

                        // Add the new device to the 'AllDevices' group.
                        sql = "select groupId from groups where groupName = 'AllDevices'";
                        if (logger.isDebugEnabled()) {
                            logger.debug(CLASS_NAME_PREFIX + "About to execute this query -> " + sql);
                        }
                        rs = con.executeQuery(sql);
                        int allDevicesGroupId = 0;
                        if (rs.next()) {
                            allDevicesGroupId = rs.getInt(1);
                            if (allDevicesGroupId != 0) {
                                sql = "insert into devicetogroups (DeviceId, GroupId) values ("
                                        + deviceId + "," + allDevicesGroupId + ")";
                                if (logger.isDebugEnabled()) {
                                    logger.debug(CLASS_NAME_PREFIX
                                            + "About to execute this insert -> " + sql);
                                }
                                con.executeUpdate(sql);
                            }
                        }
                    }
                }
            }
        } catch (SQLException sqle) {
            logger.error("DbInsertable SQLException caught (" + sqle.getMessage()
                    + ") during executUpdate of sql statement-->" + sql);
        } finally {
            dataMgr.releaseConnection(con);
        }
    }

    /**
     * Returns the given value as a quoted SQL string literal.
     *
     * @param dataMgr : The data manager used to normalize the value
     * @param value : The value to quote
     * @return String : The quoted literal
     */
    private static String toSqlText(DataManager dataMgr, String value) {
        // A null value becomes the literal text "null" in quotes, not SQL NULL, because
        // String.valueOf returns "null".
        return "\"" + dataMgr.normalizeSQLString(String.valueOf(value)) + "\"";
    }

    /**
     * A private class to store the local database information for a given table that this class
     * will insert into.
     */
    private class DbInfo {

        private String rawTableName;
        private String summaryTableName;
        private Map metaData;

        /**
         * Instantiate an object containing the given table name and meta data for that table.
         *
         * @param rawTableName : The name of the raw table to insert into
         * @param summaryTableName : The name of the local summary table to insert into
         */
        private DbInfo(String rawTableName, String summaryTableName) {
            super();
            this.rawTableName = rawTableName;
            this.summaryTableName = summaryTableName;
            // Column metadata is read from the raw table only, and the same map decides the
            // columns for summary inserts as well.
            this.metaData = getColumnInfo(rawTableName);
        }

        /**
         * This method will retrieve the column information for a the given table name
         *
         * @param tableName : The name of the table
         * @return Map : A map of column names to column types for the given table name
         */
        private Map getColumnInfo(String tableName) {

            // Get the needed objects
            Map retVal = new HashMap();
            DataManager dataMgr = DataManager.getInstance();
            DataConnection con = null;
            try {
                con = dataMgr.getConnection();

                ResultSet rs = con.getColumns(tableName);
                while (rs.next()) {
                    // In JDBC getColumns results, column 4 is COLUMN_NAME and column 6 is
                    // TYPE_NAME.
                    String colName = rs.getString(4);
                    String colType = rs.getString(6);

                    if (logger.isDebugEnabled()) {
                        logger.debug(CLASS_NAME_PREFIX + "table (" + tableName + "), column ("
                                + colName + "), type (" + colType + ")");
                    }

                    if (colName != null) {
                        retVal.put(colName, colType);
                    }
                }
            } catch (SQLException e) {
                logger.error(CLASS_NAME_PREFIX + "Error gathering column info for table ("
                        + tableName + ")-->" + e.getMessage(), e);
            } finally {
                dataMgr.releaseConnection(con);
            }


            return retVal;
        }
    }

    /** GETTER/SETTER METHODS *******************************/

    /**
     * Get the value of perContainerPreInsertCallback.
     *
     * @return The value of perContainerPreInsertCallback.
     */
    public final String getPerContainerPreInsertCallback() {
        return perContainerPreInsertCallback;
    }

    /**
     * Set the value of perContainerPreInsertCallback.
     *
     * @param perContainerPreInsertCallback : The desired value for perContainerPreInsertCallback.
     */
    public final void setPerContainerPreInsertCallback(String perContainerPreInsertCallback) {
        this.perContainerPreInsertCallback = perContainerPreInsertCallback;
    }

    /**
     * Get the value of perContainerPostInsertCallback.
     *
     * @return The value of perContainerPostInsertCallback.
     */
    public final String getPerContainerPostInsertCallback() {
        return perContainerPostInsertCallback;
    }

    /**
     * Set the value of perContainerPostInsertCallback.
     *
     * @param perContainerPostInsertCallback : The desired value for perContainerPostInsertCallback.
     */
    public final void setPerContainerPostInsertCallback(String perContainerPostInsertCallback) {
        this.perContainerPostInsertCallback = perContainerPostInsertCallback;
    }

    /**
     * Runs the SAN storage indication handler for this device at the given aggregation time, but
     * only when that time is non-zero.
     */
    protected void processDataForExecutiveReports(Collectible collectible, long aggTime,
                                                  String DeviceId, String archiveName) {
        if (aggTime != 0) {
            logger.info(
                    CLASS_NAME_PREFIX + " In method processDataForExecutiveReports()," + "Archive Name -->"
                            + archiveName + "(" + DeviceId + ").");

            // The handler name is built per device, for example "SanStorageData_42" for device 42.
            String indicationHandlerName = "SanStorageData_" + DeviceId;
            PollerSANStorageIndicationHandler handler = new PollerSANStorageIndicationHandler(DeviceId,
                    indicationHandlerName, "ent_san_storage_current", aggTime);

            handler.execute();
        } else {
            logger.error(
                    CLASS_NAME_PREFIX + "The aggregation time is not set, " + "PollerSANStorageIndicationHandler not "
                            + "executed.");
        }
    }

    /**
     * Runs two SAN performance indication handlers with the same per-device name, one after the
     * other. Nothing runs when the aggregation time is zero.
     */
    protected void processDataForSANPerformanceData(Collectible collectible, long aggTime,
                                                    String deviceID, String archiveName) {
        if (aggTime != 0) {
            logger.info(
                    CLASS_NAME_PREFIX + " In method processDataForSANPerformanceData(),"
                            + "Archive Name -->" + archiveName + "(" + deviceID + ").");

            String indicationHandlerName = "SanPerformanceData_" + deviceID;
            // Lun Table Handler
            PollerSANPerformanceIndicationHandler lunHandler = new PollerSANPerformanceIndicationHandler(
                    deviceID, indicationHandlerName, "8", aggTime);
            lunHandler.execute();

            // Disk Table Handler
            PollerSANPerformanceIndicationHandler diskHandler = new PollerSANPerformanceIndicationHandler(
                    deviceID, indicationHandlerName, "10", aggTime);
            diskHandler.execute();

        } else {
            logger.error(CLASS_NAME_PREFIX + "The aggregation time is not set, "
                    + "PollerSANPerformanceIndicationHandler not " + "executed.");
        }
    }

    /**
     * Writes the latest raw time for one archive type into tt_snmp_time with REPLACE, so rows that
     * collide on a unique key are overwritten.
     */
    protected void insertLatestRawTime(long aggTime, String deviceID, String archiveName) {
        Map fieldsMap = new HashMap();
        fieldsMap.put(DB_TT_SNMP_TIME_DEVICEID, deviceID);
        fieldsMap.put(DB_TT_SNMP_TIME_TIME, aggTime);
        fieldsMap.put(DB_TT_SNMP_TIME_TYPE, archiveName);
        insertPollerData(DB_TT_SNMP_TIME, fieldsMap, true);
    }
}
