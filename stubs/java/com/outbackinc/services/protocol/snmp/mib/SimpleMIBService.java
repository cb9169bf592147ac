/*
 * Stand-in for the SNMP library's MIB service (the library is not served). It reads MIB
 * dictionaries in this replacement's own plain text format, the .jmib file:
 *
 *   # a comment; blank lines are skipped
 *   <name> <dotted oid> [<value>=<label>,<value>=<label>...]
 *
 * one MIB object a line, e.g. "ifOperStatus 1.3.6.1.2.1.2.2.1.8 1=up,2=down,3=testing"; the
 * labels are given for an enumerated object only.
 */
package com.outbackinc.services.protocol.snmp.mib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleMIBService implements SnmpMIBService {

    private final Map<String, SnmpMIBDictionary> dictionaries = new ConcurrentHashMap<String, SnmpMIBDictionary>();

    @Override
    public void loadMIB(String dictionaryName, InputStream in) throws IOException {
        SnmpMIBDictionary dictionary = new SnmpMIBDictionary();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\s+");
            if (fields.length < 2) {
                throw new IOException("Malformed line in " + dictionaryName + ": " + line);
            }
            dictionary.add(fields[0], fields[1], fields.length > 2 ? fields[2] : null);
        }
        dictionaries.put(dictionaryName, dictionary);
    }

    /** The dictionaries that know the OID (or one of its parents), or the name; null if none. */
    @Override
    public SnmpMIBDictionary[] findMIBs(String oidOrName) {
        List<SnmpMIBDictionary> found = new ArrayList<SnmpMIBDictionary>();
        for (SnmpMIBDictionary dictionary : dictionaries.values()) {
            if (dictionary.knows(oidOrName)) {
                found.add(dictionary);
            }
        }
        return found.isEmpty() ? null : found.toArray(new SnmpMIBDictionary[0]);
    }
}
