/*
 * Fixed message texts for poller failures: socket errors when starting the service, DNS lookup
 * failures, SNMP security errors, device crashes, poll and callback time limits, empty variable
 * lists and overlapping requests. The values are plain strings declared as interface constants.
 */
package mod.sys.poll.data;

/**
 * This class contains constants/message definitions
 * pertaining to errors.
 * 
 */
public interface PollerErrorConstants {

	public static final String SERVICE_INSTANTIATION_SOCKETEXCEPTION = "SnmpService Instantiation SocketException";

	public static final String POLLER_UNKNOWN_HOST = "IP Address not found through DNS";

	public static final String POLLER_SECURITY_EXCEPTION = "jSNMP Security Exception";

	public static final String BAD_DEVICE = "Communication Crash. ";

	public static final String MAX_POLL_TIME_EXCEEDED = "The maximum time allocated for polling exceeded";

	public static final String NO_VARIABLES_TO_POLL = "No variables to Poll";

	public static final String MAX_WAIT_FOR_CALLBACK_EXCEEDED = "No callbacks happened in the maximum wait period";
	
	public static final String PREVIOUS_REQUEST_NOT_DONE = "Previous request is not completed yet. Cannot take any requests till its complete.";
}
