/*
 * Reads an XML node definition resource from the classpath into a NodeDefinitionFile, or returns
 * null when the resource is missing, unparseable, holds a bad number, or yields an empty result.
 * parse builds a DOM and first collects preprocess entries. It then walks each data category tag
 * listed in PollerModuleConstants and turns each qualifying child of those elements into a
 * RecordInfo with its MibVariables, dependencies, pseudo nodes and override instance. The private
 * helpers read the nested conversion, lookup and parseValue/parseInstance elements and return null
 * when required pieces are absent. getFirstChildNodeValue supplies the text values throughout.
 */
package mod.sys.poll.util;

import data.sys.poll.constants.PollerModuleConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mod.sys.poll.snmp.data.Dependency;
import mod.sys.poll.snmp.data.LookupInfo;
import mod.sys.poll.snmp.data.MibVariable;
import mod.sys.poll.snmp.data.NodeDefinitionFile;
import mod.sys.poll.snmp.data.OverrideInstanceInfo;
import mod.sys.poll.snmp.data.ParseDataInfo;
import mod.sys.poll.snmp.data.ParseInstanceInfo;
import mod.sys.poll.snmp.data.ParseValueInfo;
import mod.sys.poll.snmp.data.PerContainerCallbackInfo;
import mod.sys.poll.snmp.data.Preprocess;
import mod.sys.poll.snmp.data.PseudoMibVariable;
import mod.sys.poll.snmp.data.PseudoNode;
import mod.sys.poll.snmp.data.RecordInfo;

import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class NodeDefinitionFileParser
{
	/**
	 * Prepended to every message this class logs.
	 */
	private static final String CLASS_NAME_PREFIX		= "NodeDefinitionFileParser: ";
	
	/**
	 * Preprocess and category tags are found with getElementsByTagName, which is case-sensitive,
	 * while child element names are compared with equalsIgnoreCase, so <OID> matches oid but
	 * <Preprocess> would not be found; attribute names go through getNamedItem and must match
	 * exactly.
	 */
	private static final String PREPROCESS				= "preprocess";
	private static final String RECORD					= "record";
	private static final String NAME					= "name";
	private static final String RAWTABLENAME			= "rawTableName";
	private static final String SUMTABLENAME			= "sumTableName";
	private static final String SYMBOL					= "symbol";
	private static final String OID						= "oid";
	private static final String PREITERATION			= "preIteration";
	private static final String ASNTYPE					= "asnType";
	private static final String ISENUM					= "isEnum";
	private static final String ISSCALAR				= "isScalar";
    private static final String KEEPINMEMORY            = "keepInMemory";
    private static final String OVERRIDEINSTANCE        = "overrideInstance";
	private static final String RULEKEY					= "ruleKey";
	private static final String CREATEPSEUDODEVICE		= "createPseudoDevice";
	private static final String PEROBJECTPREINSERTCB	= "perObjectPreInsertCb";
	private static final String PEROBJECTPOSTINSERTCB	= "perObjectPostInsertCb";
	private static final String PERCONTAINERPREINSERTCB	= "perContainerPreInsertCb";
	private static final String PERCONTAINERPOSTINSERTCB= "perContainerPostInsertCb";
	private static final String ISAGGREGATED			= "isAggregated";
	private static final String DATATYPE				= "dataType";
	private static final String DEPENDENCY				= "dependency";
	private static final String PSEUDONODE				= "pseudoNode";
	private static final String NODE					= "node";
	private static final String KEY						= "key";
	private static final String OPERATOR				= "operator";
	private static final String VALUE					= "value";
	private static final String REGEX					= "regex";
	private static final String PARSEVALUE				= "parseValue";
	private static final String PARSEINSTANCE			= "parseInstance";
	private static final String SUBNODE					= "subNode";
	private static final String GROUPINDEX				= "groupIndex";
	private static final String CONVERSION				= "conversion";
	private static final String LOOKUP					= "lookup";
	private static final String TYPE					= "type";
	private static final String PARAMS					= "params";
	
    /**
     * Named after this class and used for all progress, warning and error output; it is the only
     * field, so parse calls share no other state.
     */
    private Logger logger;
	
    public NodeDefinitionFileParser()
    {
        logger = Logger.getLogger( NodeDefinitionFileParser.class.getName() );
    }
    
	/**
	 * Returns null rather than throwing for a missing resource, a SAX or I/O failure, or a
	 * NumberFormatException from dataType, groupIndex or asnType; other runtime exceptions
	 * propagate to the caller.
	 */
	public NodeDefinitionFile parse( String nodeDefFilePath )
	{
		// Stays null unless the whole document is walked without a caught exception and the result
		// is non-empty.
		NodeDefinitionFile retNodeDefFile = null;
        InputStream inputStream = null;
		
        try
        {
            // The path is a class loader resource name resolved against the classpath, not a file
            // system path; an unknown name gives null, and an exception here is logged and also
            // leaves inputStream null.
            inputStream = getClass().getClassLoader().getResourceAsStream( nodeDefFilePath );
        }
        catch( Exception e )
        {
            logger.error( CLASS_NAME_PREFIX + "Unexpected exception caught while trying to locate resource -> " + nodeDefFilePath, e );
        }
        
        if( inputStream != null )
        {
			try
			{
				// A new parser is created for each call, so nothing parsed earlier carries over.
				DOMParser parser = new DOMParser();

				// Do not resolve external entities
				parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
				parser.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );

				// Parse the input
				parser.parse( new InputSource( inputStream ) );

				// Get the resulting Document object
				Document doc = parser.getDocument();

				// Declared outside the loops but reset to null before each record is read, so a
				// value from one record cannot carry into the next.
				String recordName = null;
				String rawTableName = null;
				String summaryTableName = null;
				String isScalar = null;
				String keepInMemory = null;
				String ruleKey = null;
				String createPseudoDeviceStr = null;
				String perObjectPreInsertCb = null;
				String perObjectPostInsertCb = null;
				String perContainerPreInsertCb = null;
				String perContainerPostInsertCb = null;
				
				// Collects everything parsed; it becomes the return value only if it is non-empty
				// at the end.
				NodeDefinitionFile tmpNodeDefFile = new NodeDefinitionFile();
				
				// getElementsByTagName matches at any depth, in document order, so preprocess
				// elements nested anywhere in the file are collected.
				NodeList preprocessList = doc.getElementsByTagName( PREPROCESS );
				
				for( int preprocessIndex = 0; preprocessIndex < preprocessList.getLength(); preprocessIndex++ )
				{
					Node tmpPreprocessNode = preprocessList.item( preprocessIndex );
					if( tmpPreprocessNode != null )
					{
						// Children include whitespace text nodes named #text; they match none of
						// the names below and are ignored.
						NodeList preprocessValues = tmpPreprocessNode.getChildNodes();
						
						String preprocessKey = null;
						String preprocessOid = null;
						boolean preIterationFlag = false;
						
						for( int preprocessValuesIndex = 0; preprocessValuesIndex < preprocessValues.getLength(); preprocessValuesIndex++ )
						{
							Node tmpPreprocessValueNode = preprocessValues.item( preprocessValuesIndex );
							
							// A later key or oid child in the same preprocess element overwrites
							// an earlier one.
							if( tmpPreprocessValueNode.getNodeName().equalsIgnoreCase( KEY ) )
							{
								preprocessKey = getFirstChildNodeValue( tmpPreprocessValueNode );
							}
							else if( tmpPreprocessValueNode.getNodeName().equalsIgnoreCase( OID ) )
							{
								preprocessOid = getFirstChildNodeValue( tmpPreprocessValueNode );
							}
							else if( tmpPreprocessValueNode.getNodeName().equalsIgnoreCase( PREITERATION ) )
							{
								// Only the exact lower-case text "true" enables pre-iteration; an
								// empty preIteration element does not.
								if( "true".equals( getFirstChildNodeValue( tmpPreprocessValueNode ) ) )
								{
									preIterationFlag = true;
								}
							}
						}
						
						// A preprocess lacking key or oid is dropped without logging. Both kinds
						// are stored by their key text; with key a, oid 1.2 and preIteration true,
						// the entry goes to the pre-iteration set instead of the ordinary one.
						if( ( preprocessKey != null ) && ( preprocessOid != null ) )
						{
							if( preIterationFlag )
								tmpNodeDefFile.addPreIterationProcess( preprocessKey, new Preprocess( preprocessKey, preprocessOid ) );
							else
								tmpNodeDefFile.addPreprocess( preprocessKey, new Preprocess( preprocessKey, preprocessOid ) );
						}
					}
				}
				
				// Each entry of CONSTANTS_DATA_CATEGORIES is used as a tag name, and records found
				// under it are filed under that same category string.
				for( int dataCatIndex = 0; dataCatIndex < PollerModuleConstants.CONSTANTS_DATA_CATEGORIES.length; dataCatIndex++ )
				{
					NodeList dataCatList = doc.getElementsByTagName( PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[ dataCatIndex ] );
					
					for( int dataCatNodeIndex = 0; dataCatNodeIndex < dataCatList.getLength(); dataCatNodeIndex++ )
					{
						Node tmpDataCatNode = dataCatList.item( dataCatNodeIndex );
						if( tmpDataCatNode != null )
						{
							// An element always has an attributes map, even an empty one, so a
							// PerContainerCallbackInfo is added for each category element, holding
							// null for each callback attribute that is absent.
							NamedNodeMap tmpDataCatAttributes = tmpDataCatNode.getAttributes();
							if( tmpDataCatAttributes != null )
							{
								// Cleared for each category element so callbacks read from an
								// earlier element are not reused.
								perContainerPreInsertCb = null;
								perContainerPostInsertCb = null;
								
								Node perContainerPreInsertCbNode = tmpDataCatAttributes.getNamedItem( PERCONTAINERPREINSERTCB );
								Node perContainerPostInsertCbNode = tmpDataCatAttributes.getNamedItem( PERCONTAINERPOSTINSERTCB );
								
								if( perContainerPreInsertCbNode != null )
								{
									perContainerPreInsertCb = perContainerPreInsertCbNode.getNodeValue();
								}
								
								if( perContainerPostInsertCbNode != null )
								{
									perContainerPostInsertCb = perContainerPostInsertCbNode.getNodeValue();
								}
								
								// Logged at info level even when null, which shows an absent
								// attribute as null.
								logger.info( CLASS_NAME_PREFIX + PERCONTAINERPREINSERTCB + " -> " + perContainerPreInsertCb );
								logger.info( CLASS_NAME_PREFIX + PERCONTAINERPOSTINSERTCB + " -> " + perContainerPostInsertCb );
								
								PerContainerCallbackInfo perContainerCallbackInfo = new PerContainerCallbackInfo( perContainerPreInsertCb, perContainerPostInsertCb );
								
								tmpNodeDefFile.addPerContainerCallbackInfo( perContainerCallbackInfo, PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[ dataCatIndex ] );
							}
							
							// Only direct children are examined, and their element name is not
							// checked, so any child element carrying the required attributes is
							// treated as a record.
							NodeList recordList = tmpDataCatNode.getChildNodes();
							
							for( int recordIndex = 0; recordIndex < recordList.getLength(); recordIndex++ )
							{
								Node tmpRecordNode = recordList.item( recordIndex );
								if( tmpRecordNode != null )
								{
							
									// Text and comment nodes return null here and are skipped
									// without logging, which is how whitespace between records is
									// passed over.
									NamedNodeMap tmpRecordAttributes = tmpRecordNode.getAttributes();
									if( tmpRecordAttributes != null )
									{
										// Get the Attribute nodes
										Node recordNameNode = tmpRecordAttributes.getNamedItem( NAME );
										Node rawTableNameNode = tmpRecordAttributes.getNamedItem( RAWTABLENAME );
										Node isScalarNode = tmpRecordAttributes.getNamedItem( ISSCALAR );
										Node sumTableNameNode = tmpRecordAttributes.getNamedItem( SUMTABLENAME );
										Node keepInMemoryNode = tmpRecordAttributes.getNamedItem( KEEPINMEMORY );
										Node ruleKeyNode = tmpRecordAttributes.getNamedItem( RULEKEY );
										Node createPseudoDeviceNode = tmpRecordAttributes.getNamedItem( CREATEPSEUDODEVICE );
										Node perObjectPreInsertCbNode = tmpRecordAttributes.getNamedItem( PEROBJECTPREINSERTCB );
										Node perObjectPostInsertCbNode = tmpRecordAttributes.getNamedItem( PEROBJECTPOSTINSERTCB );
										
										// Process the Attribute nodes and populate our Lists
										if( ( recordNameNode != null ) && ( rawTableNameNode != null ) && ( isScalarNode != null ) )
										{
											// name, rawTableName and isScalar are the required
											// attributes; these lists are created anew for each
											// record and handed to its RecordInfo.
											List mibVarList = new ArrayList();
											List dependencyList = new ArrayList();
											List pseudoNodeList = new ArrayList();
											OverrideInstanceInfo overrideInstanceInfo = null;
											
											// Reset before reading so optional attributes absent
											// from this record stay null instead of keeping the
											// previous record's values.
											recordName = null;
											rawTableName = null;
											summaryTableName = null;
											isScalar = null;
											keepInMemory = null;
											ruleKey = null;
											createPseudoDeviceStr = null;
											perObjectPreInsertCb = null;
											perObjectPostInsertCb = null;
											
											recordName = recordNameNode.getNodeValue();
											rawTableName = rawTableNameNode.getNodeValue();
											
											if( sumTableNameNode != null )
											{
												summaryTableName = sumTableNameNode.getNodeValue();
											}
											
											// Held as text here and converted to a boolean for
											// each MibVariable below.
											isScalar = isScalarNode.getNodeValue();
											
											if( keepInMemoryNode != null )
											{
												keepInMemory = keepInMemoryNode.getNodeValue();
											}
											else
											{
												logger.warn( CLASS_NAME_PREFIX + "Warning, the '" + KEEPINMEMORY + "Node' was null, assigning a default of 0." );
												// The default 0 becomes false in the RecordInfo
												// below.
												keepInMemory = "0";
											}
											
											if( ruleKeyNode != null )
											{
												ruleKey = ruleKeyNode.getNodeValue();
											}
											
											if( createPseudoDeviceNode != null )
											{
												createPseudoDeviceStr = createPseudoDeviceNode.getNodeValue();
											}
											
											if( perObjectPreInsertCbNode != null )
											{
												perObjectPreInsertCb = perObjectPreInsertCbNode.getNodeValue();
											}
											
											if( perObjectPostInsertCbNode != null )
											{
												perObjectPostInsertCb = perObjectPostInsertCbNode.getNodeValue();
											}
											
											// One info line per record attribute; null marks an
											// attribute that was absent.
											logger.info( CLASS_NAME_PREFIX + "record name -> " + recordName );
											logger.info( CLASS_NAME_PREFIX + "raw table name -> " + rawTableName );
											logger.info( CLASS_NAME_PREFIX + "summary table name -> " + summaryTableName );
											logger.info( CLASS_NAME_PREFIX + "isScalar -> " + isScalar );
											logger.info( CLASS_NAME_PREFIX + "keepInMemory -> " + keepInMemory );
											logger.info( CLASS_NAME_PREFIX + "ruleKey -> " + ruleKey );
											logger.info( CLASS_NAME_PREFIX + "createPseudoDeviceStr -> " + createPseudoDeviceStr );
											logger.info( CLASS_NAME_PREFIX + "perObjectPreInsertCb -> " + perObjectPreInsertCb );
											logger.info( CLASS_NAME_PREFIX + "perObjectPostInsertCb -> " + perObjectPostInsertCb );
										
											// Get all of the MIB operations specific to this Record category
											NodeList nodeList = tmpRecordNode.getChildNodes();
											
											// Each child of the record is handled by its element
											// name: node builds one MibVariable, dependency adds
											// Dependency objects, overrideInstance sets the
											// record's single OverrideInstanceInfo and pseudoNode
											// adds PseudoNode objects; other names, including
											// whitespace text, contribute nothing.
											for( int nodeIndex = 0; nodeIndex < nodeList.getLength(); nodeIndex++ )
											{
												// Declared inside the loop so each child of the
												// record starts with empty values; dataType and the
												// group index default to 0.
												String symbol = null;
												String oid = null;
												String asnType = null;
												String isEnum = null;
												String aggregationFlag = null;
												int dataType = 0;
												String key = null;
												String operator = null;
												String value = null;
												String overrideInstanceRegex = null;
												int overrideInstanceGroupIndex = 0;
												
												List conversionOperatorList = null;
												
												ParseValueInfo parseValueInfo = null;
												
												ParseInstanceInfo parseInstanceInfo = null;
												
												String pseudoNodeSymbol = null;
												String pseudoNodeValue = null;
												
												// Get the node at a specific index in the NodeList
												Node tmpNode = nodeList.item( nodeIndex );
												if( tmpNode != null )
												{
													// Get the child nodes from 'node'
													NodeList nodeInfoList = tmpNode.getChildNodes();
													
													// Traverse through the 'node' subnodes to extract values
													for( int nodeInfoIndex = 0; nodeInfoIndex < nodeInfoList.getLength(); nodeInfoIndex++ )
													{
														// Get the node at a specific index in the NodeList
														Node tmpNodeInfo = nodeInfoList.item( nodeInfoIndex );
														if( tmpNodeInfo != null )
														{
															// The loop runs over grandchildren, so the parent's
															// name is tested again for each one to choose the
															// branch that reads the grandchild.
															if( tmpNode.getNodeName().equalsIgnoreCase( NODE ) )
															{
																// TODO: Detect when the current node doesn't match any of the conditionals and remove that node
																logger.info( CLASS_NAME_PREFIX + "Encountered '" + NODE + "' node type..." );
																
																if( tmpNodeInfo.getNodeName().equalsIgnoreCase( SYMBOL ) )
																{
																	symbol = getFirstChildNodeValue( tmpNodeInfo );
																	logger.info( CLASS_NAME_PREFIX + "    " + SYMBOL + " -> " + symbol );
																	
																	if( symbol == null )
																	{
																		logger.error( CLASS_NAME_PREFIX + "Error, the '" + SYMBOL + "' value was null." );
																		// break leaves the grandchild loop, so later
																		// children of this node are not read; with symbol
																		// null the check below fails and this node yields no
																		// MibVariable.
																		break;
																	}
																}
																else if( tmpNodeInfo.getNodeName().equalsIgnoreCase( OID ) )
																{
																	oid = getFirstChildNodeValue( tmpNodeInfo );
																	logger.info( CLASS_NAME_PREFIX + "    " + OID + " -> " + oid );
																	
																	if( oid == null )
																	{
																		logger.error( CLASS_NAME_PREFIX + "Error, the '" + OID + "' value was null." );
																		break;
																	}
																}
																else if( tmpNodeInfo.getNodeName().equalsIgnoreCase( ASNTYPE ) )
																{
																	asnType = getFirstChildNodeValue( tmpNodeInfo );
																	logger.info( CLASS_NAME_PREFIX + "    " + ASNTYPE + " -> " + asnType );
																	
																	if( asnType == null )
																	{
																		logger.error( CLASS_NAME_PREFIX + "Error, the '" + ASNTYPE + "' value was null." );
																		break;
																	}
																}
																else if( tmpNodeInfo.getNodeName().equalsIgnoreCase( ISENUM ) )
																{
																	isEnum = getFirstChildNodeValue( tmpNodeInfo );
																	logger.info( CLASS_NAME_PREFIX + "    " + ISENUM + " -> " + isEnum );
																	
																	if( isEnum == null )
																	{
																		logger.error( CLASS_NAME_PREFIX + "Error, the '" + ISENUM + "' value was null." );
																		break;
																	}
																}
																else if( tmpNodeInfo.getNodeName().equalsIgnoreCase( ISAGGREGATED ) )
																{
																	aggregationFlag = getFirstChildNodeValue( tmpNodeInfo );
																	logger.info( CLASS_NAME_PREFIX + "    " + ISAGGREGATED + " -> " + aggregationFlag );
																	
																	if( aggregationFlag == null )
																	{
																		logger.error( CLASS_NAME_PREFIX + "Error, the '" + ISAGGREGATED + "' value was null." );
																		break;
																	}
																}
																else if( tmpNodeInfo.getNodeName().equalsIgnoreCase( DATATYPE ) )
																{
																	// dataType is optional; when absent the MibVariable
																	// gets 0.
																	String dataTypeStr  = getFirstChildNodeValue( tmpNodeInfo );
																	
																	if( dataTypeStr != null )
																	{
																		// A non-numeric dataType throws
																		// NumberFormatException, which makes the whole parse
																		// return null rather than dropping only this node.
																		dataType = Integer.parseInt( dataTypeStr );
																		logger.info( CLASS_NAME_PREFIX + "    " + DATATYPE + " -> " + dataType );
																	}
																	else
																	{
																		logger.error( CLASS_NAME_PREFIX + "Error, the '" + DATATYPE + "' value was null." );
																		break;
																	}
																}
																else if( tmpNodeInfo.getNodeName().equalsIgnoreCase( PARSEVALUE ) )
																{
																	// The cast holds because processParseDataNode builds
																	// a ParseValueInfo when its flag is true; it returns
																	// null when the regex or every usable subNode is
																	// missing, and the MibVariable then receives null.
																	parseValueInfo = ( ParseValueInfo )processParseDataNode( tmpNodeInfo, true );
																}
																else if( tmpNodeInfo.getNodeName().equalsIgnoreCase( PARSEINSTANCE ) )
																{
																	// With the flag false the helper builds a
																	// ParseInstanceInfo, or returns null under the same
																	// rules.
																	parseInstanceInfo = ( ParseInstanceInfo )processParseDataNode( tmpNodeInfo, false );
																}
																else if( tmpNodeInfo.getNodeName().equalsIgnoreCase( CONVERSION ) )
																{
																	// Null when the conversion element holds no operator
																	// children.
																	conversionOperatorList = processConversionNode( tmpNodeInfo );
																}
															}
															else if( tmpNode.getNodeName().equalsIgnoreCase( DEPENDENCY ) )
															{
																logger.info( CLASS_NAME_PREFIX + "Encountered '" + DEPENDENCY + "' node type..." );
																
																if( tmpNodeInfo.getNodeName().equalsIgnoreCase( KEY ) )
																{
																	// Several key/operator/value groups may sit in one
																	// dependency element; each complete group becomes
																	// its own Dependency.
																	key = getFirstChildNodeValue( tmpNodeInfo );
																	logger.info( CLASS_NAME_PREFIX + "    " + KEY + " -> " + key );
																	
																	if( key == null )
																	{
																		logger.error( CLASS_NAME_PREFIX + "Error, the '" + KEY + "' value was null." );
																		// Leaving early keeps any Dependency already added
																		// but abandons the remaining children of this
																		// element.
																		break;
																	}
																}
																else if( tmpNodeInfo.getNodeName().equalsIgnoreCase( OPERATOR ) )
																{
																	operator = getFirstChildNodeValue( tmpNodeInfo );
																	logger.info( CLASS_NAME_PREFIX + "    " + OPERATOR + " -> " + operator );
																	
																	if( operator == null )
																	{
																		logger.error( CLASS_NAME_PREFIX + "Error, the '" + OPERATOR + "' value was null." );
																		break;
																	}
																}
																else if( tmpNodeInfo.getNodeName().equalsIgnoreCase( VALUE ) )
																{
																	value = getFirstChildNodeValue( tmpNodeInfo );
																	logger.info( CLASS_NAME_PREFIX + "    " + VALUE + " -> " + value );
																	
																	if( value == null )
																	{
																		logger.error( CLASS_NAME_PREFIX + "Error, the '" + VALUE + "' value was null." );
																		break;
																	}
																}
																
																// This check runs after each child, so the values are
																// cleared once the Dependency is added. The Dependency
																// is constructed with the arguments in the order key,
																// value, operator.
																if( ( key != null ) && ( operator != null ) && ( value != null ) )
																{
																	Dependency dependency = new Dependency( key, value, operator );
																	
																	dependencyList.add( dependency );
																	key = operator = value = null;
																}
															}
															else if( tmpNode.getNodeName().equalsIgnoreCase( OVERRIDEINSTANCE ) )
															{
															    logger.info( CLASS_NAME_PREFIX + "Encountered '" + OVERRIDEINSTANCE + "' node type..." );
	                                                            
	                                                            // regex and groupIndex are local to this child, so
	                                                            // both must appear within the same overrideInstance
	                                                            // element.
	                                                            if( tmpNodeInfo.getNodeName().equalsIgnoreCase( REGEX ) )
	                                                            {
	                                                                overrideInstanceRegex = getFirstChildNodeValue( tmpNodeInfo );
	                                                                logger.info( CLASS_NAME_PREFIX + "    " + REGEX + " -> " + overrideInstanceRegex );
	                                                                
	                                                                if( overrideInstanceRegex == null )
	                                                                {
	                                                                    logger.error( CLASS_NAME_PREFIX + "Error, the '" + REGEX + "' value was null." );
	                                                                    break;
	                                                                }
	                                                            }
	                                                            else if( tmpNodeInfo.getNodeName().equalsIgnoreCase( GROUPINDEX ) )
	                                                            {
	                                                                // Integer.parseInt throws NumberFormatException on
	                                                                // empty or non-numeric text, and parse then returns
	                                                                // null.
	                                                                overrideInstanceGroupIndex = Integer.parseInt( getFirstChildNodeValue( tmpNodeInfo ) );
	                                                                logger.info( CLASS_NAME_PREFIX + "    " + GROUPINDEX + " -> " + overrideInstanceGroupIndex );
	                                                            }
	                                                            
	                                                            // A group index of 0 counts as unset, so both a
	                                                            // regex and a non-zero index are needed; with
	                                                            // groupIndex 2 an OverrideInstanceInfo is built,
	                                                            // with 0 the record keeps any earlier one. A later
	                                                            // overrideInstance element in the same record
	                                                            // replaces an earlier result.
	                                                            if( ( overrideInstanceRegex != null ) && ( overrideInstanceGroupIndex != 0 ) )
	                                                            {
	                                                                overrideInstanceInfo = new OverrideInstanceInfo( overrideInstanceRegex, overrideInstanceGroupIndex );
	                                                            }
															}
															else if( tmpNode.getNodeName().equalsIgnoreCase( PSEUDONODE ) )
															{
																logger.info( CLASS_NAME_PREFIX + "Encountered '" + PSEUDONODE + "' node type..." );
																
																// The symbol child of a pseudoNode is stored as a
																// PseudoNode, not a MibVariable.
																if( tmpNodeInfo.getNodeName().equalsIgnoreCase( SYMBOL ) )
																{
																	pseudoNodeSymbol = getFirstChildNodeValue( tmpNodeInfo );
																	logger.info( CLASS_NAME_PREFIX + "    " + "pseudoNodeSymbol" + " -> " + pseudoNodeSymbol );
																	
																	if( pseudoNodeSymbol == null )
																	{
																		logger.error( CLASS_NAME_PREFIX + "Error, the '" + "pseudoNodeSymbol" + "' value was null." );
																		break;
																	}
																}
																else if( tmpNodeInfo.getNodeName().equalsIgnoreCase( VALUE ) )
																{
																	pseudoNodeValue = getFirstChildNodeValue( tmpNodeInfo );
																	logger.info( CLASS_NAME_PREFIX + "    " + "pseudoNodeValue" + " -> " + pseudoNodeValue );
																	
																	if( pseudoNodeValue == null )
																	{
																		logger.error( CLASS_NAME_PREFIX + "Error, the '" + "pseudoNodeValue" + "' value was null." );
																		break;
																	}
																}
																
																// Several symbol/value pairs in one pseudoNode
																// element each become a PseudoNode, since the pair
																// is cleared after each add.
																if( ( pseudoNodeSymbol != null ) && ( pseudoNodeValue != null ) )
																{
																	PseudoNode pseudoNode = new PseudoNode( pseudoNodeSymbol, pseudoNodeValue );
																	
																	pseudoNodeList.add( pseudoNode );
																	pseudoNodeSymbol = pseudoNodeValue = null;
																}
															}
														}
														else
														{
															// Logged with the grandchild index; the loop carries
															// on with the next grandchild.
															logger.error( CLASS_NAME_PREFIX + "Error, the tmpNodeInfo value was null for index -> " + nodeInfoIndex );
														}
													}
													
													// Only create the MibVariable once all of its required values have been set
													if( ( symbol != null ) && ( oid != null ) && ( asnType != null ) && ( isEnum != null ) && ( isScalar != null ) && ( aggregationFlag != null ) )
													{
														// isScalar comes from the record attribute, so all
														// MibVariables of a record share it. Each flag is
														// true unless its text is exactly 0, so untrimmed
														// text such as " 0 " reads as true. asnType goes
														// through Byte.parseByte, so text outside -128..127
														// or non-numeric throws NumberFormatException and
														// parse returns null.
														MibVariable mibVar = new MibVariable( oid, Byte.parseByte( asnType ), 
															!isScalar.equals( "0" ), !isEnum.equals( "0" ), symbol, !aggregationFlag.equals( "0" ), dataType, conversionOperatorList, parseValueInfo, parseInstanceInfo );
														
														// Variables keep document order within the record.
														mibVarList.add( mibVar );
													}
												}
												else
												{
													logger.error( CLASS_NAME_PREFIX + "Error, the tmpNode value was null for index -> " + nodeIndex );
												}
											}
											
											// The dependency, pseudo node and MIB lists may be
											// empty; summaryTableName, overrideInstanceInfo,
											// ruleKey and the callback strings may be null.
											// keepInMemory is true for any text other than 0, for
											// example 1.
											RecordInfo tmpRecordInfo = new RecordInfo( 
												recordName, rawTableName, summaryTableName, 
												mibVarList, dependencyList, pseudoNodeList, 
												!keepInMemory.equals( "0" ), overrideInstanceInfo, ruleKey, 
												createPseudoDeviceStr, perObjectPreInsertCb, perObjectPostInsertCb );
											
											// Filed under the same category string used to find
											// the enclosing element.
											tmpNodeDefFile.addRecordInfo( tmpRecordInfo, PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[ dataCatIndex ] );
										}
										else
										{
											// A record missing a required attribute is logged and
											// skipped; parsing continues with the next record.
											logger.error( CLASS_NAME_PREFIX + "Error, at least one of the following was null:" );
											logger.error( CLASS_NAME_PREFIX + "    recordNameNode -> " + recordNameNode );
											logger.error( CLASS_NAME_PREFIX + "    rawTableNameNode -> " + rawTableNameNode );
											logger.error( CLASS_NAME_PREFIX + "    isScalarNode -> " + isScalarNode );
										}
									}
								}
								else
								{
									logger.error( CLASS_NAME_PREFIX + "Error, the tmpRecordNode value was null for index -> " + recordIndex );
								}
							}
						}
						else
						{
							logger.error( CLASS_NAME_PREFIX + "Error, the tmpDataCatNode value was null for index -> " + dataCatNodeIndex );
						}
					}
				}
				
				// What counts as empty is decided by NodeDefinitionFile; an empty result is
				// returned as null, the same as a failure.
				if( !tmpNodeDefFile.isEmpty() )
				{
					retNodeDefFile = tmpNodeDefFile;
				}
			}
			catch( SAXException saxe )
			{
				// Parse, read and number format failures are only logged, and the method then
				// returns null.
				logger.error( saxe );
			}
			catch( IOException ioe )
			{
				logger.error( ioe );
			}
			catch( NumberFormatException nfe )
			{
				logger.error( nfe );
			}
			finally
			{
				try
				{
					// inputStream is non-null in this branch, so a close is attempted whether or
					// not parsing failed; a failure to close does not change the result.
					inputStream.close();
				}
				catch( IOException ioe )
				{
					// No need to do anything here...
				}
			}
        }
        else
        {
            // Also reached when the resource lookup threw, because inputStream then stays null.
            logger.error( CLASS_NAME_PREFIX + "Error, unable to locate resource -> " + nodeDefFilePath );
        }

        return retNodeDefFile;
	}

	///////////////////////////////////////////////////////////////////////////////////////
	//	Private helper methods
	///////////////////////////////////////////////////////////////////////////////////////
	private List processConversionNode( Node node )
	{
		// Builds one ConversionOperatorInfo per operator child, in document order; for
		// <operator><type>t</type><params><factor>8</factor></params></operator> that is type t
		// with one param factor=8.
		List retList = null;
		
		List tmpList = new ArrayList();
		
		NodeList conversionChildren = node.getChildNodes();
		
		if( conversionChildren != null )
		{
			for( int conversionIndex = 0; conversionIndex < conversionChildren.getLength(); conversionIndex++ )
			{
				Node conversionChild = conversionChildren.item( conversionIndex );
				
				// Children with any other name, such as whitespace text, are skipped.
				if( conversionChild.getNodeName().equalsIgnoreCase( OPERATOR ) )
				{
					NodeList operatorChildren = conversionChild.getChildNodes();
					
					if( operatorChildren != null )
					{
						// Added even when neither type nor params is present, so an empty operator
						// still yields an info object with no type or params set.
						ConversionOperatorInfo coInfo = new ConversionOperatorInfo();
						
						for( int operatorIndex = 0; operatorIndex < operatorChildren.getLength(); operatorIndex++ )
						{
							Node operatorChild = operatorChildren.item( operatorIndex );
							
							// A later type child overwrites an earlier one; a type with no text
							// leaves the previous value.
							if( operatorChild.getNodeName().equalsIgnoreCase( TYPE ) )
							{
								String type = getFirstChildNodeValue( operatorChild );
								
								if( type != null )
								{
									coInfo.setType( type );
								}
							}
							else if( operatorChild.getNodeName().equalsIgnoreCase( PARAMS ) )
							{
								NodeList paramsChildren = operatorChild.getChildNodes();
								
								if( paramsChildren != null )
								{
									for( int paramsIndex = 0; paramsIndex < paramsChildren.getLength(); paramsIndex++ )
									{
										Node paramsChild = paramsChildren.item( paramsIndex );
										
										if( paramsChild != null )
										{
											// Each element child of params becomes a parameter
											// named by its own tag; whitespace text nodes have no
											// children, so their value is null and the check below
											// drops them.
											String name = paramsChild.getNodeName();
											
											String value = getFirstChildNodeValue( paramsChild );
											
											// Guarded so the message strings are built only when
											// debug logging is on.
											if( logger.isDebugEnabled() )
											{
												logger.debug( CLASS_NAME_PREFIX + "name -> " + name );
												logger.debug( CLASS_NAME_PREFIX + "value -> " + value );
											}
											
											if( ( name != null ) && ( value != null ) )
											{
												ConversionOperatorParam cop = new ConversionOperatorParam( name, value );
												
												coInfo.addParam( cop );
											}
										}
									}
								}
							}
						}
						
						tmpList.add( coInfo );
					}
				}
			}
		}
		else
		{
			logger.error( CLASS_NAME_PREFIX + "The conversionChildren list was null, while attempting to process the '" + CONVERSION + "' node." );
		}
		
		// Null rather than an empty list means no conversion; callers pass it straight to
		// MibVariable or PseudoMibVariable.
		if( tmpList.size() > 0 )
		{
			logger.info( CLASS_NAME_PREFIX + "Returning a list of " + tmpList.size() + " ConversionOperatorInfo objects." );
			
			retList = tmpList;
		}
		
		return retList;
	}
	
	/**
	 * Reads the record and symbol children of a lookup element and builds a LookupInfo only when
	 * both are present, otherwise returns null. A missing value is logged but scanning continues,
	 * and a later child of the same name overwrites an earlier one.
	 */
	private LookupInfo processLookupNode( Node node )
	{
		LookupInfo retLookupInfo = null;
		String record = null;
		String symbol = null;
		
		NodeList childNodeList = node.getChildNodes();
		
		if( childNodeList != null )
		{
			for( int childNodeIndex = 0; childNodeIndex < childNodeList.getLength(); childNodeIndex++ )
			{
				Node childNode = childNodeList.item( childNodeIndex );
				if( childNode.getNodeName().equalsIgnoreCase( RECORD ) )
				{
					record = getFirstChildNodeValue( childNode );
					logger.info( CLASS_NAME_PREFIX + "    " + RECORD + " -> " + record );
					
					if( record == null )
					{
						logger.error( CLASS_NAME_PREFIX + "Error, the '" + RECORD + "' value was null." );
					}
				}
				else if( childNode.getNodeName().equalsIgnoreCase( SYMBOL ) )
				{
					symbol = getFirstChildNodeValue( childNode );
					logger.info( CLASS_NAME_PREFIX + "    " + SYMBOL + " -> " + symbol );
					
					if( symbol == null )
					{
						logger.error( CLASS_NAME_PREFIX + "Error, the '" + SYMBOL + "' value was null." );
					}
				}
			}
		}
		
		// For <record>r</record><symbol>s</symbol> this yields LookupInfo(r, s); dropping either
		// child yields null.
		if( ( record != null ) && ( symbol != null ) )
		{
			retLookupInfo = new LookupInfo( record, symbol );
		}
		
		return retLookupInfo;
	}
	
	/**
	 * Serves both parseValue and parseInstance, with isParseValueType choosing the subclass built.
	 * A regex and at least one subNode with a non-zero groupIndex and a symbol are needed, else
	 * null is returned; a regex with subNodes group 1 symbol a and group 2 symbol b yields two
	 * PseudoMibVariables.
	 */
	private ParseDataInfo processParseDataNode( Node node, boolean isParseValueType )
	{
		ParseDataInfo retParseDataInfo = null;
		
		boolean regexValuePresent = false;
		
		String regex = null;
		List pseudoMibVariableList = new ArrayList();
		
		NodeList childNodeList = node.getChildNodes();
		
		if( childNodeList != null )
		{
			for( int childNodeIndex = 0; childNodeIndex < childNodeList.getLength(); childNodeIndex++ )
			{
				Node childNode = childNodeList.item( childNodeIndex );
				
				// A later regex child overwrites an earlier one.
				if( childNode.getNodeName().equalsIgnoreCase( REGEX ) )
				{
					regex = getFirstChildNodeValue( childNode );
					logger.info( CLASS_NAME_PREFIX + "    " + REGEX + " -> " + regex );
					
					if( regex != null )
					{
						regexValuePresent = true;
					}
					else
					{
						logger.error( CLASS_NAME_PREFIX + "Error, the '" + REGEX + "' value was null." );
					}
				}
				else if( childNode.getNodeName().equalsIgnoreCase( SUBNODE ) )
				{
					// 0 marks an unset group index, so a subNode whose groupIndex is 0 or missing
					// is dropped at the check below.
					int groupIndex = 0;
					String symbol = null;
					
					List conversionOperatorList = null;
					
					LookupInfo lookupInfo = null;
					
					NodeList subNodeChildNodeList = childNode.getChildNodes();
					for( int subNodeChildNodeIndex = 0; subNodeChildNodeIndex < subNodeChildNodeList.getLength(); subNodeChildNodeIndex++ )
					{
						Node subNodeChildNode = subNodeChildNodeList.item( subNodeChildNodeIndex );
						if( subNodeChildNode.getNodeName().equalsIgnoreCase( GROUPINDEX ) )
						{
							// Empty or non-numeric text throws NumberFormatException, which
							// reaches parse and makes it return null.
							groupIndex = Integer.parseInt( getFirstChildNodeValue( subNodeChildNode ) );
							logger.info( CLASS_NAME_PREFIX + "    " + GROUPINDEX + " -> " + groupIndex );
						}
						else if( subNodeChildNode.getNodeName().equalsIgnoreCase( SYMBOL ) )
						{
							symbol = getFirstChildNodeValue( subNodeChildNode );
							logger.info( CLASS_NAME_PREFIX + "    " + SYMBOL + " -> " + symbol );
						}
						else if( subNodeChildNode.getNodeName().equalsIgnoreCase( CONVERSION ) )
						{
							// The subNode's own conversion list, separate from one given on the
							// enclosing node.
							conversionOperatorList = processConversionNode( subNodeChildNode );
						}
						else if( subNodeChildNode.getNodeName().equalsIgnoreCase( LOOKUP ) )
						{
							// Null when the lookup element lacks record or symbol.
							lookupInfo = processLookupNode( subNodeChildNode );
						}
					}
					
					if( ( groupIndex != 0 ) && ( symbol != null ) )
					{
						pseudoMibVariableList.add( new PseudoMibVariable( symbol, groupIndex, conversionOperatorList, lookupInfo ) );
					}
				}
			}
		}
		
		// PseudoMibVariables keep the order of their subNode elements.
		if( regexValuePresent && !pseudoMibVariableList.isEmpty() )
		{
			if( isParseValueType )
			{
				retParseDataInfo = new ParseValueInfo( regex, pseudoMibVariableList );
			}
			else
			{
				retParseDataInfo = new ParseInstanceInfo( regex, pseudoMibVariableList );
			}
		}
		
		return retParseDataInfo;
	}
	
	/**
	 * Returns the value of the first child only: for <oid>1.3.6</oid> that is the text 1.3.6,
	 * untrimmed; for an empty element, or one whose first child is an element, it is null. Most
	 * callers test for null; the group index parses instead throw NumberFormatException on it.
	 */
	private String getFirstChildNodeValue( Node parentNode )
	{
		String retValue = null;
		
		Node childNode = parentNode.getFirstChild();
		if( childNode != null )
		{
			retValue = childNode.getNodeValue();
		}
		
		return retValue;
	}
	
}
