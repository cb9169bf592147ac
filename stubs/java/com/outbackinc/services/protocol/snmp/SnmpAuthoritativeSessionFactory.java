/*
 * Stand-in for the SNMP library's session factory (the library is not served): makes v1
 * (version 0) and v2c (version 1) community sessions over SNMP4J.
 */
package com.outbackinc.services.protocol.snmp;

import com.outbackinc.services.protocol.snmp.CSM.CSMSecurityInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

public class SnmpAuthoritativeSessionFactory {

    public SnmpAuthoritativeSession createRemoteAuthoritativeSession(String host, int port,
            int snmpVersion, CSMSecurityInfo security) throws UnknownHostException, SnmpSecurityException {
        if (snmpVersion != 0 && snmpVersion != 1) {
            throw new SnmpSecurityException("Only SNMP v1 (0) and v2c (1) are supported, not " + snmpVersion);
        }
        CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(
                new UdpAddress(InetAddress.getByName(host), port),
                new OctetString(security.getReadCommunity()));
        target.setVersion(snmpVersion == 0 ? SnmpConstants.version1 : SnmpConstants.version2c);
        return new SnmpAuthoritativeSession(target);
    }
}
