/*
 * Stand-in for the host agent's parser settings (the host is not in the repository): rollup, and
 * the aggregation period after which the host persists a parser's repository (0: no aggregation).
 */
package com.tektools.agent.parser;

public class ConfigParserSettings {

    private boolean rollupOn;
    private long aggregationFreqInSecs;

    public void setIsRollupOn(boolean rollupOn) {
        this.rollupOn = rollupOn;
    }

    public long getAggregationFreqInSecs() {
        return aggregationFreqInSecs;
    }

    public void setAggregationFreqInSecs(long aggregationFreqInSecs) {
        this.aggregationFreqInSecs = aggregationFreqInSecs;
    }
}
