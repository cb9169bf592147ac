/*
 * Stand-in for the SNMP library's service settings (the library is not served). This replacement
 * never buffers outgoing requests, so the buffer delay is only kept.
 */
package com.outbackinc.services.protocol.snmp;

public class SnmpServiceConfiguration {

    private int bufferDelay;

    public void setBufferDelay(int bufferDelay) {
        this.bufferDelay = bufferDelay;
    }
}
