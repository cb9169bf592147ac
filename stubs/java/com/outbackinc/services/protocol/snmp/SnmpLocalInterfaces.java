/*
 * Stand-in for the SNMP library's entry point (the library is not served): the process's one
 * shared SnmpService, made on first use and again after it was stopped.
 */
package com.outbackinc.services.protocol.snmp;

import java.net.SocketException;

public class SnmpLocalInterfaces {

    private static SnmpService service;

    public static synchronized SnmpService getService() throws SocketException {
        if (service == null || service.isStopped()) {
            service = new SnmpService();
        }
        return service;
    }

    public static SnmpServiceConfiguration getServiceConfiguration(SnmpService service) {
        return service.getConfiguration();
    }

    public static SnmpAuthoritativeSessionFactory getAuthoritativeSessionFactory() {
        return new SnmpAuthoritativeSessionFactory();
    }
}
