package mod.sys.poll.snmp.data;

/**
 * A fixed symbol and value, from a <pseudoNode> node of a record, added to every
 * polled instance of that record. The value may be replaced before a poll.
 *
 * @see    RecordInfo.java
 */
public class PseudoNode
{
	private String symbol;

	private String value;

	public PseudoNode(String symbol, String value)
	{
		this.symbol = symbol;
		this.value = value;
	}

	public final String getSymbol()
	{
		return symbol;
	}

	public final String getValue()
	{
		return value;
	}

	/**
	 * This is the only mutable field. The symbol stays fixed, so the node keeps its key while its
	 * value is replaced between polls.
	 */
	public final void setValue(String value)
	{
		this.value = value;
	}
}
