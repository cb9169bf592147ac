/*
 * Stand-in for the SNMP library's community security settings (the library is not served).
 */
package com.outbackinc.services.protocol.snmp.CSM;

public class CSMSecurityInfo {

    private final String readCommunity;

    /** Only reads are made, so only the read community is kept. */
    public CSMSecurityInfo(String readCommunity, String writeCommunity) {
        this.readCommunity = readCommunity;
    }

    public String getReadCommunity() {
        return readCommunity;
    }
}
