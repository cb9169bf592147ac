/*
 * Stand-in for the host agent's enterprise storage summary (the host is not in the repository):
 * the capacity figures of one storage device, given as its row of ent_san_storage_current.
 */
package com.tektools.agent.parser.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class EnterpriseStorageSummary {

    private final String deviceId;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public EnterpriseStorageSummary(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRawCapacity(long value) { values.put("RawCapacity", value); }
    public void setNumberOfDisks(long value) { values.put("NumberOfDisks", value); }
    public void setHotspareCapacity(long value) { values.put("HotspareCapacity", value); }
    public void setTotalStorageCapacity(long value) { values.put("TotalStorageCapacity", value); }
    public void setAssignedStorageCapacity(long value) { values.put("AssignedStorageCapacity", value); }
    public void setUnassignedStorageCapacity(long value) { values.put("UnassignedStorageCapacity", value); }
    public void setTotalRAIDCapacity(long value) { values.put("TotalRAIDCapacity", value); }
    public void setUnassignedRAIDCapacity(long value) { values.put("UnassignedRAIDCapacity", value); }
    public void setAssignedRAIDCapacity(long value) { values.put("AssignedRAIDCapacity", value); }
    public void setArrayMetaCapacity(long value) { values.put("ArrayMetaCapacity", value); }
    public void setUnmaskedLUNCapacity(long value) { values.put("UnmaskedLUNCapacity", value); }
    public void setTotalLUNCapacity(long value) { values.put("TotalLUNCapacity", value); }
    public void setIdentifier(String value) { values.put("Identifier", value); }
    public void setSerialNumber(String value) { values.put("SerialNumber", value); }

    public long getTotalStorageCapacity() {
        return (Long) values.getOrDefault("TotalStorageCapacity", 0L);
    }

    public long getTotalRAIDCapacity() {
        return (Long) values.getOrDefault("TotalRAIDCapacity", 0L);
    }

    /** The figures set, by column name. */
    public Map getDataAsKeyVals() {
        return new LinkedHashMap<String, Object>(values);
    }

    @Override
    public String toString() {
        return "EnterpriseStorageSummary(" + deviceId + ")" + values;
    }
}
