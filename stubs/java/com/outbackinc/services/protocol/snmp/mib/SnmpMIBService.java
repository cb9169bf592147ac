/*
 * Stand-in for the SNMP library's MIB service (the library is not served). See SimpleMIBService.
 */
package com.outbackinc.services.protocol.snmp.mib;

import java.io.IOException;
import java.io.InputStream;

public interface SnmpMIBService {

    void loadMIB(String dictionaryName, InputStream in) throws IOException;

    SnmpMIBDictionary[] findMIBs(String oidOrName);
}
