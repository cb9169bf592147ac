package mod.sys.poll.snmp.data;

/**
 * Instantiated when a <subNode> contains a <lookup> node: the value is taken from
 * the symbol of another record, kept in memory for the same device and instance.
 *
 * @see    PseudoMibVariable.java
 */
public class LookupInfo
{
	// record - name of the record whose pooled values are looked up
	private String record;

	// symbol - key of the value in that record's instance map
	private String symbol;

	/**
	 * Both values are stored exactly as given and neither is checked here, so a null record or
	 * symbol reaches whatever resolves the lookup.
	 */
	public LookupInfo(String record, String symbol)
	{
		this.record = record;
		this.symbol = symbol;
	}

	public final String getRecord()
	{
		return record;
	}

	public final String getSymbol()
	{
		return symbol;
	}
}
