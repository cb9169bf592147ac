/*
 * Stand-in for the SNMP library's MIB dictionary (the library is not served): the objects of one
 * .jmib file (see SimpleMIBService) by name and OID, with the labels of enumerated ones.
 */
package com.outbackinc.services.protocol.snmp.mib;

import java.util.HashMap;
import java.util.Map;

public class SnmpMIBDictionary {

    private final Map<String, String> oidToName = new HashMap<String, String>();
    private final Map<String, String> nameToOid = new HashMap<String, String>();
    private final Map<String, Map<Integer, String>> enums = new HashMap<String, Map<Integer, String>>();

    void add(String name, String oid, String labels) {
        oidToName.put(oid, name);
        nameToOid.put(name, oid);
        if (labels != null) {
            Map<Integer, String> valueToLabel = new HashMap<Integer, String>();
            for (String pair : labels.split(",")) {
                String[] valueAndLabel = pair.split("=", 2);
                valueToLabel.put(Integer.valueOf(valueAndLabel[0].trim()), valueAndLabel[1].trim());
            }
            enums.put(oid, valueToLabel);
        }
    }

    boolean knows(String oidOrName) {
        return nameToOid.containsKey(oidOrName) || objectOf(oidOrName) != null;
    }

    /** The OID of the known object that is the longest prefix of the given OID, or null. */
    private String objectOf(String oid) {
        for (String prefix = oid; ; prefix = prefix.substring(0, prefix.lastIndexOf('.'))) {
            if (oidToName.containsKey(prefix)) {
                return prefix;
            }
            if (prefix.indexOf('.') < 0) {
                return null;
            }
        }
    }

    /** The symbolic name, e.g. "ifDescr.3" for 1.3.6.1.2.1.2.2.1.2.3; the OID itself if unknown. */
    public String resolveOID(String oid) {
        String object = objectOf(oid);
        return object == null ? oid : oidToName.get(object) + oid.substring(object.length());
    }

    /** The label of the value of an enumerated object, or null. */
    public String resolveEnum(String oid, int value) {
        String object = objectOf(oid);
        Map<Integer, String> valueToLabel = object == null ? null : enums.get(object);
        return valueToLabel == null ? null : valueToLabel.get(value);
    }

    /** The OID of a name, or null. */
    public String resolveName(String name) {
        return nameToOid.get(name);
    }
}
