package mod.sys.poll.data;

/**
 * This class overrides runtime exception for Poller specific errors.
 *
 */
public class PollerException extends RuntimeException {
	/**
	 * Unchecked, so callers need not declare or catch poller errors.
	 */
	static final long serialVersionUID = -2863224562726373910L;
	
	public PollerException(String errorMsg){
		super(errorMsg);
	}
}
