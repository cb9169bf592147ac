package mod.sys.poll.snmp.data;

/**
 * @see    RecordInfo.java (class that contains definition in data category file)
 */
public class Dependency extends KeyValuePair
{
	// 	operator - Operator used in dependency
	private String operator;

	/**
	 * The operator is stored as given and is not checked here; key and value go to the
	 * two-argument KeyValuePair constructor, so both flags start false.
	 */
	public Dependency(String key, String value, String operator) 
	{
		super(key, value);
		this.operator = operator;
	}
	
	public final String getOperator() 
	{
		return operator;
	}
	
	public final void setOperator(String operator) 
	{
		this.operator = operator;
	}
	
}
