/*
 * Stand-in for the SNMP library's service settings (the library is not served).
 */
package com.outbackinc.services.protocol.snmp;

public class SnmpServiceConfiguration {

    /** This replacement never buffers outgoing requests: there is no delay to set. */
    public void setBufferDelay(int bufferDelay) {
    }
}
