/*
 * Stand-in for the SNMP library's constants (the library is not served): names every error code
 * that this replacement delivers and that the poller uses.
 */
package com.outbackinc.services.protocol.snmp;

public class SnmpConstants {

    /** No answer within the order's timeout and retries. */
    public static final int TIMEOUT = 111;
    /** The poller's own code: no callback within its wait. */
    public static final int NO_CALLBACK = 112;
    /** The walk went past the last object of the agent (v2c endOfMibView and alike). */
    public static final int END_OF_MIB_VIEW = 113;
    /** The request could not be sent (transport failure, fatal). */
    public static final int SEND_FAILED = 114;
    /** No session or the service was stopped (transport failure, fatal). */
    public static final int NO_TRANSPORT = 116;

    /** SNMP error-status values 0 to 18 (RFC 3416). */
    private static final String[] ERROR_STATUS = {
        "Success", "Response too big", "No such name", "Bad value", "Read only",
        "General error", "No access", "Wrong type", "Wrong length", "Wrong encoding",
        "Wrong value", "No creation", "Inconsistent value", "Resource unavailable",
        "Commit failed", "Undo failed", "Authorization error", "Not writable",
        "Inconsistent name" };

    public static String errorIDToString(int errorId) {
        if (errorId >= 0 && errorId < ERROR_STATUS.length) {
            return ERROR_STATUS[errorId];
        }
        switch (errorId) {
            case TIMEOUT: return "Request timed out";
            case NO_CALLBACK: return "No response from the SNMP service";
            case END_OF_MIB_VIEW: return "End of MIB view";
            case SEND_FAILED: return "Unable to send the request";
            case NO_TRANSPORT: return "No SNMP session or transport";
            default: return "Unknown error (" + errorId + ")";
        }
    }
}
