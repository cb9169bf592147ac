/*
 * Stand-in for the SNMP library's security exception (the library is not served): a session
 * that this replacement cannot secure, i.e. an SNMP version other than v1 and v2c.
 */
package com.outbackinc.services.protocol.snmp;

public class SnmpSecurityException extends Exception {

    public SnmpSecurityException(String message) {
        super(message);
    }
}
