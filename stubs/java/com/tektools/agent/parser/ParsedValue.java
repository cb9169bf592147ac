/*
 * Stand-in for the host agent's parsed value (the host is not in the repository): one named value
 * of a record's primary key.
 */
package com.tektools.agent.parser;

public class ParsedValue {

    private final String value;

    public ParsedValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
