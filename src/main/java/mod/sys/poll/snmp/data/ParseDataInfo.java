package mod.sys.poll.snmp.data;

import java.util.List;

/**
 * Base of ParseValueInfo and ParseInstanceInfo: the regex applied to a polled value or to an
 * instance, and the pseudo MIB variables filled from its capture groups.
 *
 * @see    PseudoMibVariable.java
 */
public abstract class ParseDataInfo
{
	// regex - applied to the value or instance string
	private String regex;

	// List of PseudoMibVariable's, one per capture group used
	private List pseudoMibVariableList;

	/**
	 * The list is stored as passed, not copied, so later changes the caller makes to it show
	 * through getPseudoMibVariableList.
	 */
	protected ParseDataInfo(String regex, List pseudoMibVariableList)
	{
		this.regex = regex;
		this.pseudoMibVariableList = pseudoMibVariableList;
	}

	public final String getRegex()
	{
		return regex;
	}

	public final List getPseudoMibVariableList()
	{
		return pseudoMibVariableList;
	}
}
