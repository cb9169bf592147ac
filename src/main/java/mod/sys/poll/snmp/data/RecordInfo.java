package mod.sys.poll.snmp.data;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Used to store information about records from
 * every data category definition file.
 *  
 * @see    NodeDefinitionFile.java 
 */
public class RecordInfo
{
    private static final String CLASS_NAME_PREFIX = "RecordInfo: ";
	// logger - Used to log statements
	private Logger logger = Logger.getLogger(RecordInfo.class.getName());
	
	// recordName - This is name used in data category definition file
	private String recordName;
	
	// rawTableName - This is where Rabbit should place the dynamic data
	private String rawTableName;
	
	// sumTableName - This is where summarized data goes
	private String sumTableName;
	
	// List of MIB Variables corresponding to data category of this record
	private List mibVarList;
	
	// dependencyList - List of Dependency objects, is null when <depend> is absent in <record>
	private List dependencyList;
    
    // pseudoNodeList - List of PseudoNode objects, is null whenever <pseudoNode> tags are missing
    // in a <record>
    private List pseudoNodeList;
    
    // pseudoDeviceInfo - PseudoDeviceInfo object that stores information about pseudo device
    // associated with this RecordInfo object
    private PseudoDeviceInfo pseudoDeviceInfo;
	
	// keepInMemory - Indicates whether all data corresponding to this data category
	// 				  needs to be kept in memory, instead of flushing into table
	// 				  every time
	private boolean keepInMemory;
    
    // overrideInstanceInfo - Stores information about ivar that Rabbit would create by itself
    // instead of the recipe got in node file
    private OverrideInstanceInfo overrideInstanceInfo;
    
    // ruleKeyList - List of Strings which rule key string extracted from <record> in node file
    // can have multiple comma separated strings, null when 'ruleKey' keyword absent
    private List ruleKeyList;
    
    // Callback information to be used before/after inserting any data for the snmp object
    private String perObjectPreInsertCb;
    private String perObjectPostInsertCb;
	
	/**
	 * ruleKey and createPseudoDeviceStr are parsed here rather than stored raw; a null argument
	 * leaves the matching field null.
	 */
	public RecordInfo(String recordName, String rawTableName, String sumTableName, 
			List mibVarList, List dependencyList, List pseudoNodeList, boolean keepInMemory, 
            OverrideInstanceInfo overrideInstance, String ruleKey, String createPseudoDeviceStr,
            String perObjectPreInsertCb, String perObjectPostInsertCb) 
	{
		super();
		
		this.recordName = recordName;
		
		this.rawTableName = rawTableName;
		
		this.sumTableName = sumTableName;
		
		this.mibVarList = mibVarList;
		
		this.dependencyList = dependencyList;
        
        this.pseudoNodeList = pseudoNodeList;
		
		this.keepInMemory = keepInMemory;
        
        this.overrideInstanceInfo = overrideInstance;
        
        if (ruleKey != null)
        {
            this.createRuleKeyList(ruleKey);
        }
        else
        {
            this.ruleKeyList = null;
        }
        
        // If user has not asked to create pseudo device then set to null
        if (createPseudoDeviceStr != null)
        {
            // If the string does not match the expected form, pseudoDeviceInfo stays at its
            // default null and nothing is logged.
            this.createPseudoDeviceInfo(createPseudoDeviceStr);
        }
        else
        {
            this.pseudoDeviceInfo = null;
        }
        this.perObjectPreInsertCb = perObjectPreInsertCb;
        this.perObjectPostInsertCb = perObjectPostInsertCb;
	}
	
	// Only a few of the members are set, used to create a dummy record object
	public RecordInfo(List mibVarList)
	{
		this.mibVarList = mibVarList;
		this.recordName = null;
		this.rawTableName = null;
		this.sumTableName = null;
		this.dependencyList = null;
		this.keepInMemory = false;
        this.overrideInstanceInfo = null;
        this.ruleKeyList = null;
        this.pseudoDeviceInfo = null;
	}
    
    /**
     * Splits the comma separated rule key string into a list of trimmed items
     */
    private void createRuleKeyList(String ruleKey)
    {
        StringTokenizer ruleKeyTokenizer = new StringTokenizer(ruleKey, ",");
        List tmpRuleKeyList = new ArrayList();
        
        while (ruleKeyTokenizer.hasMoreTokens())
        {
            // A token of only spaces trims to "" and is still added, so " , x" gives ["", "x"].
            String ruleKeyItem = ruleKeyTokenizer.nextToken().trim();
            this.logger.info(RecordInfo.CLASS_NAME_PREFIX + 
                    "Adding rule key item -> " + ruleKeyItem);
            tmpRuleKeyList.add(ruleKeyItem);
        }
        
        if (!tmpRuleKeyList.isEmpty())
        {
            this.ruleKeyList = tmpRuleKeyList;
        }
        else
        {
            this.ruleKeyList = null;
        }
    }
    
    /**
     * Parses a string of the form "dhn:<hostNameKey>,dia:<ipAddressKey>"
     * @param createPseudoDeviceStr
     */
    private void createPseudoDeviceInfo(String createPseudoDeviceStr)
    {
        String deviceHostNameKey = null;
        String deviceIpAddressKey = null;
        
        // The pattern is compiled on every call; it runs only once per record, from the
        // constructor.
        Pattern createPseudoDevicePattern = Pattern.compile("^dhn:(.*),dia:(.*)$");
        Matcher createPseudoDeviceMatcher = createPseudoDevicePattern.matcher(createPseudoDeviceStr);
        
        if (createPseudoDeviceMatcher.find())
        {
            deviceHostNameKey = createPseudoDeviceMatcher.group(1);
            deviceIpAddressKey = createPseudoDeviceMatcher.group(2);
            this.pseudoDeviceInfo = new PseudoDeviceInfo(deviceHostNameKey, deviceIpAddressKey);
        }
    }

    public final List getMibVarList()
	{
		return mibVarList;
	}
	
	public final void setMibVarList(List mibVarList)
	{
		this.mibVarList = mibVarList;
	}

	public final String getRecordName() 
	{
		return this.recordName;
	}

	public final void setRecordName(String recordName) 
	{
		this.recordName = recordName;
	}

	public final String getRawTableName() 
	{
		return this.rawTableName;
	}

	public final void setRawTableName(String rawTableName) 
	{
		this.rawTableName = rawTableName;
	}

	public final String getSumTableName() 
	{
		return this.sumTableName;
	}

	public final void setSumTableName(String sumTableName) 
	{
		this.sumTableName = sumTableName;
	}

	public final List getDependencyList() 
	{
		return this.dependencyList;
	}

	public final void setDependencyList(List dependencyList) 
	{
		this.dependencyList = dependencyList;
	}

	public boolean getKeepInMemory() 
	{
		return keepInMemory;
	}

	public void setKeepInMemory(boolean keepInMemory) 
	{
		this.keepInMemory = keepInMemory;
	}

    public OverrideInstanceInfo getOverrideInstanceInfo()
    {
        return this.overrideInstanceInfo;
    }

    public void setOverrideInstanceInfo(OverrideInstanceInfo overrideInstanceInfo)
    {
        this.overrideInstanceInfo = overrideInstanceInfo;
    }

    public List getRuleKeyList()
    {
        return ruleKeyList;
    }

    public void setRuleKeyList(List ruleKeyList)
    {
        this.ruleKeyList = ruleKeyList;
    }

    public List getPseudoNodeList()
    {
        return this.pseudoNodeList;
    }

    public void setPseudoNodeList(List pseudoNodeList)
    {
        this.pseudoNodeList = pseudoNodeList;
    }

    public PseudoDeviceInfo getPseudoDeviceInfo()
    {
        return pseudoDeviceInfo;
    }

    public void setPseudoDeviceInfo(PseudoDeviceInfo pseudoDeviceInfo)
    {
        this.pseudoDeviceInfo = pseudoDeviceInfo;
    }

    public final String getPerObjectPreInsertCb()
    {
        return this.perObjectPreInsertCb;
    }

    public final void setPerObjectPreInsertCb(String perObjectPreInsertCb)
    {
        this.perObjectPreInsertCb = perObjectPreInsertCb;
    }

    public final String getPerObjectPostInsertCb()
    {
        return this.perObjectPostInsertCb;
    }

    public final void setPerObjectPostInsertCb(String perObjectPostInsertCb)
    {
        this.perObjectPostInsertCb = perObjectPostInsertCb;
    }
}
