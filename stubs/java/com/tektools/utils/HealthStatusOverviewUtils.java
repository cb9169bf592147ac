/*
 * Stand-in for the host agent's health status utilities (the host is not in the repository): a
 * failed collection job is reported as a trap, a finished one is put into the analyzer's parser
 * as its collection_jobs_summary record.
 */
package com.tektools.utils;

import com.tektools.agent.parser.mock.MockParser;
import com.tektools.kernel.Module;

import java.util.Arrays;
import java.util.List;

public class HealthStatusOverviewUtils {

    private static final String RECORD = "collection_jobs_summary";

    /** The data categories; a job type is given as its number here. */
    private static final List<String> CATEGORIES = Arrays.asList("asset", "config", "perf", "status");

    public static void sendCollectionJobsStatusTrap(Integer deviceIdent, long start, long end, String jobType,
            int moduleType, int jobStatus, long frequency) {
        Module.getTrapProvider().sendCriticalTrap(deviceIdent, "Collection job " + jobType + " (module type "
                + moduleType + ") ended with status " + jobStatus + ", " + start + " to " + end);
    }

    public static void persistCollectionJobsSummary(MockParser mp, Integer deviceIdent, long start, long end,
            String jobType, int moduleType, int jobStatus, long frequency) {
        String primaryKey = RECORD + "_0";
        mp.addValue(RECORD, primaryKey, "deviceId", String.valueOf(deviceIdent), false);
        mp.addValue(RECORD, primaryKey, "startTime", String.valueOf(start), false);
        mp.addValue(RECORD, primaryKey, "endTime", String.valueOf(end), false);
        mp.addValue(RECORD, primaryKey, "jobType", String.valueOf(CATEGORIES.indexOf(jobType)), false);
        mp.addValue(RECORD, primaryKey, "moduleType", String.valueOf(moduleType), false);
        mp.addValue(RECORD, primaryKey, "jobStatus", String.valueOf(jobStatus), false);
        mp.addValue(RECORD, primaryKey, "frequency", String.valueOf(frequency), false);
    }
}
