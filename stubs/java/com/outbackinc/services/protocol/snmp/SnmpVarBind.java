/*
 * Stand-in for the SNMP library's variable binding (the library is not served), read from an
 * SNMP4J one: the dotted name, the ASN.1 tag, the value and its text.
 */
package com.outbackinc.services.protocol.snmp;

import java.math.BigInteger;

import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SnmpVarBind {

    private final String name;
    private final int type;
    private final Object value;
    private final String stringValue;

    SnmpVarBind(VariableBinding vb) {
        Variable variable = vb.getVariable();
        name = vb.getOid().toDottedString();
        type = variable.getSyntax();
        if (variable instanceof Counter64) {
            // The signed 64-bit value: above Long.MAX_VALUE it comes negative.
            value = BigInteger.valueOf(((Counter64) variable).getValue());
        } else if (variable instanceof org.snmp4j.smi.Integer32) {
            value = Integer.valueOf(variable.toInt());
        } else if (variable instanceof org.snmp4j.smi.UnsignedInteger32) {
            value = Long.valueOf(variable.toLong());
        } else {
            value = variable.toString();
        }
        // Numbers as decimal (a TimeTicks too), text for strings, dotted OIDs and IP addresses.
        if (value instanceof Number && !(variable instanceof Counter64)) {
            stringValue = value.toString();
        } else {
            stringValue = variable.toString();
        }
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public String getStringValue() {
        return stringValue;
    }
}
