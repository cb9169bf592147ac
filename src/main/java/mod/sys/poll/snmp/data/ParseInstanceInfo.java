package mod.sys.poll.snmp.data;

import java.util.List;

/**
 * Instantiated when snmpObject node in the Data Category
 * definition file contains a nested <parseInstance> node
 *   
 * @see    MibVariable.java 
 */

public class ParseInstanceInfo extends ParseDataInfo
{

	/**
	 * Adds nothing to ParseDataInfo; the separate type tells instance parsing apart from value
	 * parsing.
	 */
	public ParseInstanceInfo(String regex, List pseudoMibVariableList) 
	{
		super(regex, pseudoMibVariableList);
	}

}
