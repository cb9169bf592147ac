/*
 * Stand-in for the host agent's collection job summary (the host is not in the repository): one
 * poll cycle of a device and category. Every value is a number, the job type being the
 * category's number.
 */
package com.tektools.datamodel.dmo.healthstatus;

public class CollectionJobsSummaryDO {

    private Integer deviceId;
    private Long startTime;
    private Long endTime;
    private Integer jobType;
    private Integer moduleType;
    private Integer jobStatus;
    private Long frequency;

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getJobType() {
        return jobType;
    }

    public void setJobType(Integer jobType) {
        this.jobType = jobType;
    }

    public Integer getModuleType() {
        return moduleType;
    }

    public void setModuleType(Integer moduleType) {
        this.moduleType = moduleType;
    }

    public Integer getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(Integer jobStatus) {
        this.jobStatus = jobStatus;
    }

    public Long getFrequency() {
        return frequency;
    }

    public void setFrequency(Long frequency) {
        this.frequency = frequency;
    }
}
