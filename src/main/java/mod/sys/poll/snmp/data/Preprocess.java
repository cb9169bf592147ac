package mod.sys.poll.snmp.data;

// key - Unique String used to identify the pre-processing item, used in node file
// oid - Object Identifier used in the pre-processing item
// value - Value for the Object Identifier used in the pre-processing item
public class Preprocess 
{
	private String key;
	private String oid;
	private String value;
	
	/**
	 * Fields are stored as given; nothing here checks that key is unique.
	 */
	public Preprocess(String key, String oid, String value) 
	{
		super();
		this.key = key;
		this.oid = oid;
		this.value = value;
	}
	
    /**
     * Leaves value null, so getValue returns null until setValue is called.
     */
    public Preprocess(String key, String oid) 
    {
        super();
        this.key = key;
        this.oid = oid;
        this.value = null;
    }

    public final String getKey() 
    {
		return key;
	}

	public final void setKey(String key) 
	{
		this.key = key;
	}

	public final String getOid() 
	{
		return oid;
	}

	public final void setOid(String oid) 
	{
		this.oid = oid;
	}

	public final String getValue() 
	{
		return value;
	}

	public final void setValue(String value) 
	{
		this.value = value;
	}
	
	
}
