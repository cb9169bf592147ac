/*
 * Stand-in for the SNMP library's session (the library is not served): the SNMP4J target of one
 * device, with its address, version and community.
 */
package com.outbackinc.services.protocol.snmp;

import org.snmp4j.CommunityTarget;
import org.snmp4j.smi.UdpAddress;

public class SnmpAuthoritativeSession {

    private final CommunityTarget<UdpAddress> target;

    SnmpAuthoritativeSession(CommunityTarget<UdpAddress> target) {
        this.target = target;
    }

    CommunityTarget<UdpAddress> getTarget() {
        return target;
    }
}
