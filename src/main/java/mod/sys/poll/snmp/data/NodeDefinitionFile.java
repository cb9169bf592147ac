package mod.sys.poll.snmp.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Used to store information from Data Category Definition file 
 */

public class NodeDefinitionFile
{
    private static final String CLASS_NAME_PREFIX = "NodeDefinitionFile: ";
	// m_Logger - Used to log messages
	private Logger m_Logger;
	
	// m_DataCatRecordInfoMap - key is data category and value is list of RecordInfo objects
	private Map m_DataCatRecordInfoMap;
	
	// m_IsEmpty - true when data category definition file is empty
	private boolean m_IsEmpty;
    
    // key - preprocess type, value - Preprocess object
    private HashMap preIterationProcessDefMap;
    
    // key - preprocess type, value - Preprocess object
    private HashMap preprocessDefMap;
    
    // key - data category, value - PerContainerCallbackInfo object
    private HashMap dataCatPerContainerCallbackInfoMap;
	
	/**
	 * Starts empty; m_IsEmpty only turns false once addRecordInfo creates a first list.
	 */
	public NodeDefinitionFile()
	{
		m_Logger = Logger.getLogger(NodeDefinitionFile.class.getName());
		m_DataCatRecordInfoMap = new HashMap();
		m_IsEmpty = true;
        preprocessDefMap = new HashMap();
        preIterationProcessDefMap = new HashMap();
        dataCatPerContainerCallbackInfoMap = new HashMap();
	}
	
	/**
	 * Returns null, not an empty list, for an unknown category and logs a warning, so callers must
	 * handle null.
	 */
	public List getRecordInfoList(String dataCategory)
	{
		List retList = null;
		
		retList = (List) m_DataCatRecordInfoMap.get(dataCategory);
		
		if (retList == null)
		{
			m_Logger.warn(NodeDefinitionFile.CLASS_NAME_PREFIX + 
					"Warning, unable to find the record info for data category -> " + dataCategory);
		}
		
		return retList;
	}
	
	/**
	 * Records for one category keep their insertion order; adding the same object twice stores it
	 * twice.
	 */
	public void addRecordInfo(RecordInfo recordInfo, String dataCategory)
	{
		// Check if list corresponding to dataCategory already exists in the map
		List tmpList = (List) m_DataCatRecordInfoMap.get(dataCategory);						

		// Create a new RecordInfo list when none exists yet
		if (tmpList == null)
		{
			tmpList = new ArrayList();
			// Clearing the flag here means any first addition marks the file non-empty; setEmpty
			// can still override it.
			m_IsEmpty = false;
		}
		
		// Add 'recordInfo' to tmpList
		tmpList.add(recordInfo);
		
		// Store the list in the map
		m_DataCatRecordInfoMap.put(dataCategory, tmpList);
	}

	/**
	 * Reflects the flag only, so a setEmpty call can make it disagree with the map contents.
	 */
	public final boolean isEmpty()
	{
		return this.m_IsEmpty;
	}
	
	public final void setEmpty(boolean isEmpty)
	{
		this.m_IsEmpty = isEmpty;
	}

    public final HashMap getPreIterationProcessDefMap()
    {
        return preIterationProcessDefMap;
    }
    
    public final void setPreIterationProcessDefMap(HashMap preIterationProcessDefMap)
    {
        this.preIterationProcessDefMap = preIterationProcessDefMap;
    }
    
    /**
     * A second entry with the same key replaces the first.
     */
    public final void addPreIterationProcess(String key, Preprocess preprocess)
    {
        preIterationProcessDefMap.put(key, preprocess);
    }
    
    public final HashMap getPreprocessDefMap()
    {
        return preprocessDefMap;
    }
    
    public final void setPreprocessDefMap(HashMap preprocessDefMap)
    {
        this.preprocessDefMap = preprocessDefMap;
    }
    
    /**
     * A second entry with the same key replaces the first.
     */
    public final void addPreprocess(String key, Preprocess preprocess)
    {
        preprocessDefMap.put(key, preprocess);
    }
    
    /**
     * Only one callback info is kept per category; a later call replaces the earlier one.
     */
    public final void addPerContainerCallbackInfo(PerContainerCallbackInfo perContainerCallbackInfo,
            String dataCategory)
    {
        dataCatPerContainerCallbackInfoMap.put(dataCategory, perContainerCallbackInfo);
    }
    
    /**
     * Returns null when no callback info was added for the category.
     */
    public final PerContainerCallbackInfo getPerContainerCallbackInfo(String dataCategory)
    {
        return (PerContainerCallbackInfo) dataCatPerContainerCallbackInfoMap.get(dataCategory);
    }
}
