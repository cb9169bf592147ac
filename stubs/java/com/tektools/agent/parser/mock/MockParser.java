/*
 * Stand-in for the host agent's mock parser (the host is not in the repository): records, each
 * with an object definition and named values per primary key, in the order they were added.
 */
package com.tektools.agent.parser.mock;

import com.tektools.agent.parser.ConfigParserSettings;
import com.tektools.agent.parser.ParsedValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MockParser {

    private final ConfigParserSettings settings = new ConfigParserSettings();
    private final Map<String, String> objectDefinitions = new LinkedHashMap<String, String>();
    private final Map<String, Map<String, Map<String, ParsedValue>>> data =
            new LinkedHashMap<String, Map<String, Map<String, ParsedValue>>>();

    public ConfigParserSettings getConfigParserSettings() {
        return settings;
    }

    public synchronized void addRecord(String recordName) {
        objectDefinitions.putIfAbsent(recordName, null);
    }

    public synchronized void setObjectDefinitionForRecord(String recordName, String className) {
        objectDefinitions.put(recordName, className);
    }

    public synchronized String getObjectDefinitionForRecord(String recordName) {
        return objectDefinitions.get(recordName);
    }

    public synchronized void addValue(String record, String primaryKey, String name, String value, boolean isAggregated) {
        data.computeIfAbsent(record, k -> new LinkedHashMap<String, Map<String, ParsedValue>>())
            .computeIfAbsent(primaryKey, k -> new LinkedHashMap<String, ParsedValue>())
            .put(name, new ParsedValue(value));
    }

    /** The names of the records that hold data. */
    public synchronized List<String> getNamesOfActiveRecords() {
        return new ArrayList<String>(data.keySet());
    }

    public synchronized List<String> getNamesOfPrimaryKeys(String record) {
        Map<String, Map<String, ParsedValue>> keys = data.get(record);
        return keys == null ? new ArrayList<String>() : new ArrayList<String>(keys.keySet());
    }

    /** The named values of a record's primary key; empty when there are none. */
    public synchronized Map<String, ParsedValue> getValues(String record, String primaryKey) {
        Map<String, Map<String, ParsedValue>> keys = data.get(record);
        Map<String, ParsedValue> values = keys == null ? null : keys.get(primaryKey);
        return values == null ? new LinkedHashMap<String, ParsedValue>() : new LinkedHashMap<String, ParsedValue>(values);
    }

    public ParsedValue getValue(String record, String primaryKey, String valueName) {
        return getValues(record, primaryKey).get(valueName);
    }

    public synchronized void removeAllData() {
        data.clear();
    }
}
