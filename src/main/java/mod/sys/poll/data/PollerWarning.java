package mod.sys.poll.data;

/**
 * This class defines a PollerWarning message for any
 * non-critical exceptions from the poller.
 * 
 */
public class PollerWarning  extends RuntimeException{
	
	/**
	 * Also unchecked; it carries non-critical problems separately from PollerException.
	 */
	static final long serialVersionUID = -603256415529331317L;
	public PollerWarning(String errorMsg) {
		super(errorMsg);
	}
}
