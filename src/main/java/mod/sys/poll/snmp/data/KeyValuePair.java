/*
 * Holds a mutable string key and value plus two boolean flags, with plain getters and setters. The
 * four-argument constructor sets every field, while the two-argument one leaves both flags false.
 * Dependency extends this class and adds an operator.
 */
package mod.sys.poll.snmp.data;

/**
 * @see RecordInfo
 */
public class KeyValuePair 
{
    protected String key; // key of the pair
    
    protected String value; // value of the pair
    
    protected boolean isAggregated;
    
    protected boolean loadIntoMockParser;
    
    public KeyValuePair(String key, String value, boolean isAggregated, boolean loadIntoMockParser) 
    {
        super();
        
        this.key = key;
        this.value = value;
        this.isAggregated = isAggregated;
        this.loadIntoMockParser = loadIntoMockParser;
        
    }
    
	/**
	 * Dependency's constructor calls this one through super(key, value), so a new Dependency
	 * starts with both flags false.
	 */
	public KeyValuePair(String key, String value) 
	{
		this.key = key;
		this.value = value;
        this.isAggregated = false;
        this.loadIntoMockParser = false;
	}

	public final String getKey() 
	{
		return key;
	}

	public final void setKey(String key) 
	{
		this.key = key;
	}

	public final String getValue() 
	{
		return value;
	}

	public final void setValue(String value) 
	{
		this.value = value;
	}

    public final boolean isAggregated()
    {
        return isAggregated;
    }

    public final void setAggregated(boolean isAggregated)
    {
        this.isAggregated = isAggregated;
    }

    /**
     * Unlike the other accessors, this getter and its setter are not final, so a subclass may
     * override them.
     */
    public boolean isLoadIntoMockParser()
    {
        return loadIntoMockParser;
    }

    public void setLoadIntoMockParser(boolean loadIntoMockParser)
    {
        this.loadIntoMockParser = loadIntoMockParser;
    }

}
