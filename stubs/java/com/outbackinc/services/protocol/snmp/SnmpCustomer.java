/*
 * Stand-in for the SNMP library's order callback (the library is not served): exactly one of the
 * two methods is called per order, on a thread other than the one that placed it.
 */
package com.outbackinc.services.protocol.snmp;

public interface SnmpCustomer {

    void deliverSuccessfulOrder(int orderNum, SnmpVarBind varBind);

    void deliverFailedOrder(int orderNum, int errorStatus);
}
