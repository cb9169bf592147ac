/*
 * Stand-in for the host agent's parsed value (the host is not in the repository): one named value
 * of a record's primary key, with its aggregation flag.
 */
package com.tektools.agent.parser;

public class ParsedValue {

    private final String value;
    private final boolean aggregated;

    public ParsedValue(String value, boolean aggregated) {
        this.value = value;
        this.aggregated = aggregated;
    }

    public String getValue() {
        return value;
    }

    public boolean isAggregated() {
        return aggregated;
    }
}
