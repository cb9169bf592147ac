package mod.sys.poll.snmp.data;

/**
 * Instantiated when a record in the Data Category definition file contains an
 * <overrideInstance> node: the capture group groupIndex of regex, matched against
 * a polled instance, becomes the instance key.
 *
 * @see    RecordInfo.java
 */
public class OverrideInstanceInfo
{
	// regex - applied to the polled instance
	private String regex;

	// groupIndex - the capture group that becomes the instance key
	private int groupIndex;

	/**
	 * The regex is kept as text and groupIndex is not checked against its group count. Group 0
	 * would be the whole match, not a capture group.
	 */
	public OverrideInstanceInfo(String regex, int groupIndex)
	{
		this.regex = regex;
		this.groupIndex = groupIndex;
	}

	public final String getRegex()
	{
		return regex;
	}

	public final int getGroupIndex()
	{
		return groupIndex;
	}
}
