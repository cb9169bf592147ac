/*
 * Stand-in for the host agent's generic data model (the host is not in the repository): one
 * record's values as properties, with the aggregation facts the host gives it.
 */
package com.tektools.datamodel;

import java.util.HashMap;
import java.util.Map;

public class GenericDataModel {

    protected Map properties = new HashMap();

    private String dataModelName;
    private Long aggTime = Long.valueOf(0);
    private boolean rawData = true;
    private String aggType;
    private Long aggCount;

    public GenericDataModel() {
    }

    public Map getProperties() {
        return properties;
    }

    /** The record the object was made from. */
    public String getDataModelName() {
        return dataModelName;
    }

    public void setDataModelName(String dataModelName) {
        this.dataModelName = dataModelName;
    }

    /** The time of the data in ms; 0 when not set. */
    public Long getAggTime() {
        return aggTime;
    }

    public void setAggTime(Long aggTime) {
        this.aggTime = aggTime;
    }

    public boolean isRawData() {
        return rawData;
    }

    public void setRawData(boolean rawData) {
        this.rawData = rawData;
    }

    /** The summary unit of summarized data, e.g. "Daily". */
    public String getAggType() {
        return aggType;
    }

    public void setAggType(String aggType) {
        this.aggType = aggType;
    }

    /** The number of samples the values stand for. */
    public Long getAggCount() {
        return aggCount;
    }

    public void setAggCount(Long aggCount) {
        this.aggCount = aggCount;
    }
}
