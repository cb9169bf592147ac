/*
 * Stand-in for the SNMP library's order settings (the library is not served): the timeout in
 * seconds and the number of resends of one request.
 */
package com.outbackinc.services.protocol.snmp;

public class SnmpOrderInfo {

    private final int timeout;
    private final int retries;

    public SnmpOrderInfo(int timeout, int retries, long unused) {
        this.timeout = timeout;
        this.retries = retries;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetries() {
        return retries;
    }
}
