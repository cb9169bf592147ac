package mod.sys.poll.snmp.data;

import java.util.List;

/**
 * Instantiated when snmpObject node in the Data Category
 * definition file contains a nested <parseValue> node 
 * for either letting only a portion of data get into
 * database or to squeeze multiple data items into single
 * column in database
 * 
 * @see    MibVariable.java 
 */

public class ParseValueInfo extends ParseDataInfo
{

    /**
     * Instantiates new ParseValueInfo
     * @param regex
     * @param pseudoMibVariableList
     */
	public ParseValueInfo(String regex, List pseudoMibVariableList) 
	{
		// Adds nothing to ParseDataInfo; the separate type tells value parsing apart from instance
		// parsing.
		super(regex, pseudoMibVariableList);
	}
}
