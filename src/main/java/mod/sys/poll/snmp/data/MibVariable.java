package mod.sys.poll.snmp.data;

import java.util.List;

public class MibVariable 
{
	// oid - Object Identifier
	protected String oid;
	
    // asnType - Asn Type of the MIB Variable
	protected byte asnType;
	
	// isScalar - Indicates whether MIB Variable is Scalar or Tabular
	protected boolean isScalar;
	
	// isEnumerated - Indicates whether MIB Variable's value is enumerated or plain
	protected boolean isEnumerated;
	
	// symbol - Symbol of MIB Variable
	protected String symbol;
	
    // isAggregated - Indicates whether this MIB Variable's value is aggregated 
	// 				  (i.e. besides plain value, sum, average values will also be added)
    protected boolean isAggregated;
    
     // dataType - Data type of MIB Variable's value
    protected int dataType;

    // conversionOperatorList - List of conversion operators used on valueStr
    protected List conversionOperatorList;
    
    // Parsing Info applied on data value before inserting into database
	// Useful, when value needs to be split into multiple blocks or 
    // when parts of multiple values need to be put together into a single colum in database
    protected ParseValueInfo parseValueInfo;
    
    // Parsing Info applied on 'instance' before inserting into database
    // Useful, when parts of 'instance' need to be put into separate columns
    // in database
    protected ParseInstanceInfo parseInstanceInfo;
    
	/**
	 * Short form for a scalar, plain variable: not aggregated, dataType 0, and no conversion
	 * operators or parse info, so those getters return null until set.
	 */
	public MibVariable(String oid, byte asnType, String symbol) 
	{
		super();
		this.oid = oid;
        this.asnType = asnType;
		this.symbol = symbol;
		this.isScalar = true;
		this.isEnumerated = false;
        this.isAggregated = false;
        this.dataType = 0;
        this.conversionOperatorList = null;
        this.parseValueInfo = null;
        this.parseInstanceInfo = null;
	}
	
    /**
     * All references are stored as given; the conversion list is kept by reference, so later
     * changes by the caller show through getConversionOperatorList.
     */
    public MibVariable(String oid, byte asnType, boolean isScalar, boolean isEnumerated, 
            String symbol, boolean isAggregated, int dataType, List conversionOperatorList, 
            ParseValueInfo parseValueInfo, ParseInstanceInfo parseInstanceInfo) 
    {
        super();
        this.oid = oid;
        this.asnType = asnType;
        this.symbol = symbol;
        this.isScalar = isScalar;
        this.isEnumerated = isEnumerated;
        this.isAggregated = isAggregated;
        this.dataType = dataType;
        this.conversionOperatorList = conversionOperatorList;
        this.parseValueInfo = parseValueInfo;
        this.parseInstanceInfo = parseInstanceInfo;
    }

    public String getOid() 
	{
		return oid;
	}
	
    public byte getAsnType() 
    {
        return asnType;
    }
	
	public boolean isScalar() 
	{
		return isScalar;
	}
	
	public boolean isEnumerated() 
	{
		return isEnumerated;
	}
	
	public String getSymbol() 
	{
		return symbol;
	}
	
	public void setSymbol(String symbol) 
	{
		this.symbol = symbol;
	}
    
    public final boolean isAggregated() {
        return isAggregated;
    }

    public final void setAggregated(boolean isAggregated) {
        this.isAggregated = isAggregated;
    }

    public final int getDataType() {
        return dataType;
    }

    public final void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Null unless the variable was given a parseInstanceInfo.
     */
    public final ParseInstanceInfo getParseInstanceInfo() {
        return parseInstanceInfo;
    }

    public final void setParseInstanceInfo(ParseInstanceInfo parseInstanceInfo) {
        this.parseInstanceInfo = parseInstanceInfo;
    }

    /**
     * May return null when built with the short constructor; callers must check before iterating.
     */
    public final List getConversionOperatorList() {
        return conversionOperatorList;
    }

    public final void setConversionOperatorList(List conversionOperatorList) {
        this.conversionOperatorList = conversionOperatorList;
    }

    /**
     * Null unless the variable was given a parseValueInfo, so callers must check before applying
     * it.
     */
    public ParseValueInfo getParseValueInfo() {
        return parseValueInfo;
    }

    public void setParseValueInfo(ParseValueInfo parseValueInfo) {
        this.parseValueInfo = parseValueInfo;
    }
}
