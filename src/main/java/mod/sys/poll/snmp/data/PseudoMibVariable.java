package mod.sys.poll.snmp.data;

import java.util.List;

public class PseudoMibVariable
{
	// groupIndex - used when user wants the m_GroupString and 
	// 				m_ValueString to be combined into single DB column with format 
	// 				"m_GroupString = m_ValueString" separated by some delimiter
	// 				value '0' means this PseudoMibVariable is to processed in stand-alone mode 
	private int groupIndex;		
	
	// symbol - similar to MibVariable's symbol
	private String symbol;
	
    // List of conversion operators
    private List conversionOperatorList;

    // Holds lookup info to be performed across SnmpObject's
    // This info is extracted from <lookupWalk> node in node iteration definition in data category file
    private LookupInfo lookupInfo;

    /**
     * A groupIndex of 0 marks stand-alone processing; other values group this variable with others
     * into one column. lookupInfo may be null.
     */
    public PseudoMibVariable(String symbol, int groupIndex, List conversionOperatorList, LookupInfo lookupInfo)
    {
        this.symbol = symbol;
        this.groupIndex = groupIndex;
        this.conversionOperatorList = conversionOperatorList;
        this.lookupInfo = lookupInfo;
    }

    public final int getGroupIndex()
    {
        return groupIndex;
    }
	
    public final void setGroupIndex(int groupIndex)
    {
        this.groupIndex = groupIndex;
    }
	
    public final String getSymbol()
    {
        return symbol;
    }
	
    public final void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }

    public final List getConversionOperatorList()
    {
        return conversionOperatorList;
    }

    public final void setConversionOperatorList(List conversionOperatorList)
    {
        this.conversionOperatorList = conversionOperatorList;
    }

    public LookupInfo getLookupInfo()
    {
        return lookupInfo;
    }

    public void setLookupInfo(LookupInfo lookupInfo)
    {
        this.lookupInfo = lookupInfo;
    }
}
