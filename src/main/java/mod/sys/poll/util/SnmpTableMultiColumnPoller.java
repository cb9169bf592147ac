package mod.sys.poll.util;

import com.outbackinc.services.protocol.snmp.SnmpVarBind;
import com.tektools.utils.BeanUtils;

import data.sys.poll.constants.PollerModuleConstants;

import java.beans.Beans;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mod.sys.poll.data.PollerException;
import mod.sys.poll.data.PollerWarning;
import mod.sys.poll.snmp.data.KeyValuePair;
import mod.sys.poll.snmp.data.LookupInfo;
import mod.sys.poll.snmp.data.MibVariable;
import mod.sys.poll.snmp.data.OverrideInstanceInfo;
import mod.sys.poll.snmp.data.ParseInstanceInfo;
import mod.sys.poll.snmp.data.ParseValueInfo;
import mod.sys.poll.snmp.data.PoolObject;
import mod.sys.poll.snmp.data.PseudoMibVariable;
import mod.sys.poll.snmp.data.RecordInfo;
import mod.sys.poll.snmp.data.SnmpDevice;
import mod.sys.poll.snmp.data.SnmpObjectPool;

import org.apache.log4j.Logger;

/**
 * SnmpTableMultiColumnPoller polls one or more columns of an SNMP table,
 * one column at a time, and groups the results per instance.
 */
public class SnmpTableMultiColumnPoller {
	/**
	 * Prefixed to every log message so this poller's lines can be told apart from those of the
	 * single-column poller it drives.
	 */
	private static final String CLASS_NAME_PREFIX = "SnmpTableMultiColumnPoller: ";
	private Logger logger  = Logger.getLogger(SnmpTableMultiColumnPoller.class.getName());

	private RecordInfo recordInfo;
	private SnmpDevice device;
	private long pollTimeInMs;

 	/**
 	 * Holds the poller for the column being polled now, or for the last column polled. It is
 	 * replaced for every column, so stopService and getErrorStatus only reach that one column.
 	 */
 	private SnmpTableSingleColumnPoller m_ColumnPoller;
 	
	private static final String PREVIOUS_RAW_SUFFIX = "PrevRaw";
	private static final String RATE_PER_SEC_SUFFIX = "PerSec";
	/**
	 * Passed to each new single-column poller. A change made through setRetryCount affects only
	 * the columns polled after it.
	 */
	private int retryCount = 3;
	
	/**
	 * @param device
	 * @param recordInfo
	 * @throws PollerException
	 */
	public SnmpTableMultiColumnPoller(SnmpDevice device, RecordInfo recordInfo)
	throws PollerException {
		this.device = device;
		this.recordInfo = recordInfo;
	}

	/**
	 * @param device
	 * @param mibVarList
	 * @throws PollerException
	 */
	public SnmpTableMultiColumnPoller(SnmpDevice device, List mibVarList)
	throws PollerException {
		this.device = device;
		this.recordInfo = new RecordInfo(mibVarList);
	}

	
	/**
	 * Stops only the column poll in progress. Columns not yet reached are still skipped, because
	 * the column loop in getResultMapForAllInstances also ends once the thread is interrupted.
	 */
	public void stopService() {
		if (m_ColumnPoller != null) {
			m_ColumnPoller.stopService();
		}
	}
	
	/**
	 * @param pollTimeInMs
	 */
	public void setPollTimeInMs(long pollTimeInMs) {
		this.pollTimeInMs = pollTimeInMs;
	}

	/**
	 * @return Map of key/value maps for each instance, general category assumed.
	 */
	public Map pollColumns() {
		// A category of -1 is never 2, so every value is stored as is, with no delta or rate.
		return pollColumns(PollerModuleConstants.CONSTANTS_DATA_CATEGORY_NA_INDEX);
	}//pollColumns


	/**
	 * @return Map of key/value maps for each instance.
	 */
	public Map pollColumns(int dataCategoryIndex) throws PollerException, PollerWarning {
		// Polls every configured column, then builds one map per instance from symbol to
		// KeyValuePair. A category index of 2 turns on delta and rate handling for counter
		// variables. When the record has keepInMemory set, the result is also stored in the object
		// pool under pollTimeInMs. Later polls read it back as the previous sample.
		Map retKeyValueMapForAllInstances = new HashMap();
		//The Map keyValueMapForOneInstance will ultimately contain key/value pairs, ex: keyA:valueA, keyB:valueB, etc.
		Map keyValueMapForOneInstance;
		//The resultMapForAllInstances will contain entries for each instance
		Map resultMapForAllInstances = getResultMapForAllInstances();
		Map resultMapForOneInstance;
		Set keySet;
		Iterator keySetIter;
		Iterator mibVarIter;
		String instance;
		String instanceKey;//can be overridden
		SnmpVarBind snmpVarBind;
		MibVariable mibVar = null;
		String symbol;
		Pattern instancePattern = null;
		Matcher instanceMatcher;
		String objectValue;
		String oid;
		
		
		// The map built by getResultMapForAllInstances is never null, so this check always passes.
		// If no column returned data, the map is empty and the result is empty too.
		if (resultMapForAllInstances != null) {
			//Retrieve the information used to change the instance value
			OverrideInstanceInfo overrideInstanceInfo = recordInfo.getOverrideInstanceInfo();
			if (overrideInstanceInfo != null) {
				// Compiled once per poll rather than once per instance. A null
				// OverrideInstanceInfo leaves every instance key unchanged.
				instancePattern = Pattern.compile(overrideInstanceInfo.getRegex());
			}
			keySet = resultMapForAllInstances.keySet();
			keySetIter = keySet.iterator();
			//iterate over each instance for this record
			while (keySetIter.hasNext()) {
				instance = (String) keySetIter.next();
				//Assume the instance value will remain the same
				instanceKey = instance;
				//Extract the appropriate portion of the instance, if this operation has been configured
				if (instancePattern != null) {
					instanceMatcher = instancePattern.matcher(instance);
					// If the regex does not match, the original instance is kept as the key. When
					// several instances give the same group text, they share one output map, and a
					// later instance overwrites the symbols of an earlier one.
					if (instanceMatcher.find()) {
						//Extract the appropriate portion of the instance
						instanceKey = instanceMatcher.group(overrideInstanceInfo.getGroupIndex());
						if (logger.isDebugEnabled()) {
							logger.debug(CLASS_NAME_PREFIX + "Overriding the instance -> "
									+ instance + ", with value -> " + instanceKey);
						}
					}//if match
				}//if instancePattern != null
				
				//Try to retrieve an existing map for this instance
				keyValueMapForOneInstance = (Map) retKeyValueMapForAllInstances.get(instanceKey);
				// Looked up by the overridden key, so that instances merged by the override add to
				// one map instead of replacing it.
				if (keyValueMapForOneInstance == null) {
					keyValueMapForOneInstance = new HashMap();
				}
				resultMapForOneInstance = (Map) resultMapForAllInstances.get(instance);
				
				//iterate over each mib variable
				mibVarIter = recordInfo.getMibVarList().iterator();
				while (mibVarIter.hasNext()) {
					// A ClassCastException only skips the current variable. The rest of the
					// variables and instances are still processed.
					try {
						mibVar = (MibVariable) mibVarIter.next();
						symbol = mibVar.getSymbol();

						// The value is null when this column returned nothing for this instance.
						// That case is logged below as a warning and stored as nothing.
						snmpVarBind = (SnmpVarBind) resultMapForOneInstance.get(mibVar);

						oid = mibVar.getOid();

						objectValue=null;
						// Pseudo variables parsed from the instance string are added even when the
						// varbind is null. However, the map is only stored in the result once some
						// column of this instance yields a non-null value.
						if (mibVar.getParseInstanceInfo() != null) {
							processParseInstanceInfo(keyValueMapForOneInstance, mibVar.getParseInstanceInfo(), instance);
						}
					if(snmpVarBind!=null){
							logger.debug("SnmpTableMultiColumnPoller:  asntype from config xml:"+mibVar.getAsnType());
							logger.debug("SnmpTableMultiColumnPoller:  asntype from varbind:"+snmpVarBind.getType());
						/*Negative 64 bit counter values (BigInteger) are converted back to their unsigned value.
						 */
						if(snmpVarBind.getType()== PollerModuleConstants.CONSTANTS_COUNTER64_ASN_TYPE_VALUE && snmpVarBind.getValue()!=null){
							try{
				            BigInteger counter64Val = (BigInteger)(snmpVarBind.getValue());
				            if(counter64Val.compareTo(BigInteger.ZERO)==-1){
				            	// The unsigned value is the signed 64-bit value plus 2^64.
				            	BigInteger origValue = counter64Val.add(BigInteger.ONE.shiftLeft(64));
				            	objectValue = origValue.toString();
				            	
				            }
							else
							{	
				            	objectValue = snmpVarBind.getStringValue();  
				            	
				            }
							}
							catch(Exception e)
							{
								// When the conversion fails, objectValue stays null. The value is
								// then skipped with the null-value warning, not stored.
								logger.error("SnmpTableMultiColumnPoller:  Unable to convert SNMP value to +Ve :",e);
								
							}
						}
						else{
				            objectValue = snmpVarBind.getStringValue();
						}
					
					
						if (objectValue != null) {
							//Make sure we replace any special chars that will interfere with the sql insert statement
							objectValue = PollerStringUtils.replaceSpecialSqlChars(objectValue);
		
							if (logger.isDebugEnabled()) {
								logger.debug(CLASS_NAME_PREFIX + "symbol -> " + symbol);
								logger.debug(CLASS_NAME_PREFIX + "oid -> " + oid);
								logger.debug(CLASS_NAME_PREFIX + "objectValue -> " + objectValue);
							}
							if (mibVar.getParseValueInfo() != null) {
								// This gets the escaped but unconverted value. Pseudo variables
								// come from the raw string, before any enum lookup or conversion.
								processParseValueInfo(keyValueMapForOneInstance, mibVar.getParseValueInfo(), instance, objectValue);
							}				
							//Resolve enum values as required
							if (mibVar.isEnumerated()) {
								// The enum lookup runs before the conversions, so conversion
								// operators receive the resolved name, not the integer.
								objectValue = processEnum(oid, objectValue);
							}//enum handler
							
							if (mibVar.getConversionOperatorList() != null) {
								//Perform any conversions as required
								if (logger.isDebugEnabled()) {
									logger.debug(CLASS_NAME_PREFIX
											+ "conversion(s) required, value before -> " + objectValue);
								}
								//Update the objectValue based on the conversions required
								objectValue = processConversionOperatorList(
										mibVar.getConversionOperatorList(), objectValue);
								if (logger.isDebugEnabled()) {
									logger.debug(CLASS_NAME_PREFIX
											+ "conversion required, value after -> " + objectValue);
								}
							}
							
							
							//Check the category and perform the necessary calculations for rate data
							if (dataCategoryIndex == PollerModuleConstants.CONSTANTS_DATA_CATEGORY_PERF_INDEX) {//perform rate data calculations
								
								// Counter variables store a delta, a previous raw value and a
								// per-second rate, not the raw value. Their output depends on the
								// pool object saved by the previous poll of this record.
								processPerformanceData(keyValueMapForOneInstance, mibVar, instanceKey, objectValue);

							} else {//not rate data, just add the key value directly
								
								if (logger.isDebugEnabled()) {
									logger.debug(CLASS_NAME_PREFIX + "Adding key:value pair -> "
											+ symbol + ":" + objectValue + " for instance -> " + instance);
								}
								// The last flag is true for reported values. The previous-raw
								// entries written for counters set it to false.
								keyValueMapForOneInstance.put(symbol, new KeyValuePair(symbol, objectValue, mibVar.isAggregated(), true));
								
							}//dataCategoryIndex check
							
							
							
							
							 //Store results in the appropriate map
							retKeyValueMapForAllInstances.put(instanceKey, keyValueMapForOneInstance);

						} else {//objectValue not null
							logger.warn(CLASS_NAME_PREFIX
								+ "Warning, the objectValue was null (may not be an issue, if symbol is not accessible) for oid -> "
								+ oid + ", instance -> " + instance
								+ ", symbol -> " + symbol);
						}//objectValue not null
					}//snmpVarBind not null
					else{
						logger.warn(CLASS_NAME_PREFIX
							+ "Warning, the snmpVarBind was null (may not be an issue, if symbol is not accessible) for oid -> "
							+ oid + ", instance -> " + instance
							+ ", symbol -> " + symbol);
					}
					} catch (ClassCastException cce) {
						logger.error(CLASS_NAME_PREFIX + "Caught ClassCastException exception:", cce);
					}
				}//iterate over mib vars
			}//iterate over all result sets
		}//resultMapForAllInstances != null
		//The map should only be kept in memory if the record has this property set
		if (recordInfo.getKeepInMemory()) {
			// The map stored here is the one that processPerformanceData and lookups read on the
			// next poll. Records without keepInMemory therefore never get deltas or rates.
			SnmpObjectPool.addPoolObjectForDeviceIdRecord(device.getDeviceId(),
					recordInfo.getRecordName(), pollTimeInMs, retKeyValueMapForAllInstances);
		}
		return retKeyValueMapForAllInstances;
	}//pollColumns()
	
	
	/**
	 * Returns the original value when it is not an integer, so a bad agent value is kept rather
	 * than lost.
	 */
	private String processEnum(String oid, String originalValue) {
		String retValue = originalValue;
		try {
			retValue = MibLibrary.getInstance(null).resolveEnum(oid, Integer.parseInt(originalValue));
			if (logger.isDebugEnabled()) {
				logger.debug(CLASS_NAME_PREFIX + "converted enum value -> " + retValue);
			}
		} catch (NumberFormatException nfe) {
			logger.error(CLASS_NAME_PREFIX + "NumberFormatException caught: Expected integer value for " + oid + ". Value given by agent is " + originalValue);
		}
		return retValue;
	}
	
	
	/**
	 * Processes the value, according to the configured parsing requirements.
	 * Usually the pseudoMibVariables key value pairs will be added to the keyValuePairsForOneInstance.
	 * There are exceptions though, as is the case when a value must be looked up and
	 * it cannot be found, in which case the pseudo mib variable is not added.
	 * 
	 * @param keyValuePairsForOneInstance - contains pseudo mib keys and values inserted by this method
	 * @param parseValueInfo - contains information required to parse the value into pseudo mib variables
	 * @param instance - contains the instance of the current pseudo mib variable
	 * @param objectValue - contains the object value for the parent mib variable that will now be parsed.
	 */
	private void processParseValueInfo(Map keyValuePairsForOneInstance, ParseValueInfo parseValueInfo, String instance, String objectValue) {
		// Pseudo variables are only produced when the regex matches somewhere in the value. If it
		// does not match, nothing is added, and nothing is logged either.
		Pattern objectValuePattern = Pattern.compile(parseValueInfo.getRegex());
		String key, value;
		List pseudoMibVariableList = parseValueInfo.getPseudoMibVariableList();
		if (pseudoMibVariableList != null) {
			Iterator listIter = pseudoMibVariableList.iterator();
			//examine the objectValue
			Matcher objectValueMatcher = objectValuePattern.matcher(objectValue);
			if (objectValueMatcher.find()) {
				while (listIter.hasNext()) {
					PseudoMibVariable pseudoMibVariable = (PseudoMibVariable) listIter.next();
					key = pseudoMibVariable.getSymbol();
					//Retrieve the appropriate group
					value = objectValueMatcher.group(pseudoMibVariable.getGroupIndex());
					
					boolean addToMap = true;
					
						LookupInfo lookupInfo = pseudoMibVariable.getLookupInfo();
						if (lookupInfo != null) {
							logger.info(CLASS_NAME_PREFIX + "Flag indicates that we must look up a value for key -> "
									+ key + " using record -> " + lookupInfo.getRecord());
							// A lookup replaces the parsed group with a symbol from another pooled
							// record of the same device, keyed by the unmodified instance. If any
							// step of the lookup is missing, the pseudo variable is left out, not
							// stored with the parsed value.
							PoolObject poolObject = SnmpObjectPool.getPoolObjectForDeviceIdRecord(device.getDeviceId(), lookupInfo.getRecord());
	
							if (poolObject != null) {
								Map keyValueMapForAllInstances = poolObject.getObjectMap();
								if (keyValueMapForAllInstances != null) {
									if (logger.isDebugEnabled()) {
										logger.debug(CLASS_NAME_PREFIX + "Retrieving keyValueMap for instance -> " + instance);
									}
									//Retrieve the keyValueMap for this instance
									Map keyValueMapForOneInstance = (Map)keyValueMapForAllInstances.get(instance);
									if (logger.isDebugEnabled()) {
										logger.debug(CLASS_NAME_PREFIX + "keyValueMapForAllInstances -> " + keyValueMapForAllInstances);
									}
									if (keyValueMapForOneInstance != null) {
										if (logger.isDebugEnabled()) {
											logger.debug(CLASS_NAME_PREFIX + "Retrieving KeyValuePair for symbol -> "
													+ lookupInfo.getSymbol());
										}
										KeyValuePair keyValuePair = (KeyValuePair)keyValueMapForOneInstance.get(lookupInfo.getSymbol());
										if (keyValuePair != null) {
											//Override the value to be used (currently we are assuming the value is a string datatype)
											logger.info(CLASS_NAME_PREFIX + "Overwriting value with -> " + keyValuePair.getValue());
											value = keyValuePair.getValue();
										} else {//keyValuePair null
											addToMap = false;
											logger.warn(CLASS_NAME_PREFIX
													+ "Warning, the keyValuePair object was null, will not add a value to the map for symbol -> "
													+ key);
										}//keyValuePair not null
									} else {//keyValueMapForOneInstance null
										addToMap = false;
										logger.warn(CLASS_NAME_PREFIX
												+ "Warning, the keyValueMapForOneInstance object was null, will not add a value to the map for symbol -> "
												+ key);
									}//keyValueMapForOneInstance not null
								} else {//keyValueMapForAllInstances null
									addToMap = false;
									logger.warn(CLASS_NAME_PREFIX
											+ "Warning, the keyValueMapForAllInstances object was null, will not add a value to the map for symbol -> "
											+ key);
								}//keyValueMapForAllInstances not null
							} else {//poolObject null
								addToMap = false;
								logger.warn(CLASS_NAME_PREFIX
										+ "Warning, the poolObject was null, will not add a value to the map for symbol -> "
										+ key);
							}//poolObject not null
						}//if flag set
						
						// Conversions run even when addToMap is false. Their result is then
						// discarded.
						if (pseudoMibVariable.getConversionOperatorList() != null) {
							//Perform any conversions as required
							if (logger.isDebugEnabled()) {
								logger.debug(CLASS_NAME_PREFIX
										+ "pseudoMibVariable conversion(s) required, value before -> " + value);
							}
							//Update the value based on the conversions required
							value = processConversionOperatorList(
									pseudoMibVariable.getConversionOperatorList(), value);
							if (logger.isDebugEnabled()) {
								logger.debug(CLASS_NAME_PREFIX
										+ "pseudoMibVariable conversion(s) required, value after -> " + value);
							}
						} //end pseudo mib variable conversions
						
						
						
						if (addToMap) {
							if (logger.isDebugEnabled()) {
								logger.debug(CLASS_NAME_PREFIX + "Adding key:value pair -> "
										+ key + ":" + value + " for instance -> " + instance);
							}
							// Pseudo variables are never marked aggregated, whatever their parent
							// variable is.
							keyValuePairsForOneInstance.put(key, new KeyValuePair(key, value, false, true));
						}
					
				}//while pseudo variable list
			}//if objectValuePattern match
		} else {//pseudoMibVariableList null
			logger.error(CLASS_NAME_PREFIX + "Error, the pseudoMibVariableList was null.");
		}//pseudoMibVariableList not null				
	}//processParseValueInfo()
	
	
	/**
	 * Processes the instance portion of the xml for the current poller, according to the configured parsing requirements.
	 * Usually the pseudoMibVariables key value pairs will be added to the outputKeyValuePairsForOneInstance.
	 * 
	 * @param outputKeyValuePairsForOneInstance - contains pseudo mib keys and values inserted by this method
	 * @param parseInstanceInfo - contains information required to parse the instance into pseudo mib variables
	 * @param instance - contains the instance of the current pseudo mib variable
	 */
	private void processParseInstanceInfo(Map outputKeyValuePairsForOneInstance, ParseInstanceInfo parseInstanceInfo, String instance) {
		// This mirrors processParseValueInfo, but matches against the instance string rather than
		// the polled value. The same rules apply for lookups, conversions and omission.
		Pattern instancePattern = Pattern.compile(parseInstanceInfo.getRegex());
		String key, value;
		List pseudoMibVariableList = parseInstanceInfo.getPseudoMibVariableList();
		if (pseudoMibVariableList != null) {
			Iterator listIter = pseudoMibVariableList.iterator();
			Matcher instanceMatcher = instancePattern.matcher(instance);
			if (instanceMatcher.find()) {
				while (listIter.hasNext()) {
					PseudoMibVariable pseudoMibVariable = (PseudoMibVariable) listIter.next();
					key = pseudoMibVariable.getSymbol();
					//Retrieve the appropriate group
					value = instanceMatcher.group(pseudoMibVariable.getGroupIndex());
					
					
					boolean addToMap = true;

					
					
					
					LookupInfo lookupInfo = pseudoMibVariable.getLookupInfo();
					if (lookupInfo != null) {
						logger.info(CLASS_NAME_PREFIX + "Flag indicates that we must look up a value for key -> "
								+ key + " using record -> " + lookupInfo.getRecord());
						PoolObject poolObject = SnmpObjectPool.getPoolObjectForDeviceIdRecord(device.getDeviceId(), lookupInfo.getRecord());

						if (poolObject != null) {
							Map keyValueMapForAllInstances = poolObject.getObjectMap();
							if (keyValueMapForAllInstances != null) {
								if (logger.isDebugEnabled()) {
									logger.debug(CLASS_NAME_PREFIX + "Retrieving keyValueMap for instance -> " + instance);
								}
								//Retrieve the keyValueMap for this instance
								Map keyValueMapForOneInstance = (Map)keyValueMapForAllInstances.get(instance);
								if (logger.isDebugEnabled()) {
									logger.debug(CLASS_NAME_PREFIX + "keyValueMapForAllInstances -> " + keyValueMapForAllInstances);
								}
								if (keyValueMapForOneInstance != null) {
									if (logger.isDebugEnabled()) {
										logger.debug(CLASS_NAME_PREFIX + "Retrieving KeyValuePair for symbol -> "
												+ lookupInfo.getSymbol());
									}
									KeyValuePair keyValuePair = (KeyValuePair)keyValueMapForOneInstance.get(lookupInfo.getSymbol());
									if (keyValuePair != null) {
										//Override the value to be used (currently we are assuming the value is a string datatype)
										logger.info(CLASS_NAME_PREFIX + "Overwriting value with -> " + keyValuePair.getValue());
										value = keyValuePair.getValue();
									} else {//keyValuePair null
										addToMap = false;
										logger.warn(CLASS_NAME_PREFIX
												+ "Warning, the keyValuePair object was null, will not add a value to the map for symbol -> "
												+ key);
									}//keyValuePair not null
								} else {//keyValueMapForOneInstance null
									addToMap = false;
									logger.warn(CLASS_NAME_PREFIX
											+ "Warning, the keyValueMapForOneInstance object was null, will not add a value to the map for symbol -> "
											+ key);
								}//keyValueMapForOneInstance not null
							} else {//keyValueMapForAllInstances null
								addToMap = false;
								logger.warn(CLASS_NAME_PREFIX
										+ "Warning, the keyValueMapForAllInstances object was null, will not add a value to the map for symbol -> "
										+ key);
							}//keyValueMapForAllInstances not null
						} else {//poolObject null
							addToMap = false;
							logger.warn(CLASS_NAME_PREFIX
									+ "Warning, the poolObject was null, will not add a value to the map for symbol -> "
									+ key);
						}//poolObject not null
					}//if flag set
					
					
					
					if (pseudoMibVariable.getConversionOperatorList() != null) {
						//Perform any conversions as required
						if (logger.isDebugEnabled()) {
							logger.debug(CLASS_NAME_PREFIX
									+ "pseudoMibVariable conversion(s) required, value before -> " + value);
						}
						//Update the value based on the conversions required
						value = processConversionOperatorList(
								pseudoMibVariable.getConversionOperatorList(), value);
						if (logger.isDebugEnabled()) {
							logger.debug(CLASS_NAME_PREFIX
									+ "pseudoMibVariable conversion(s) required, value after -> " + value);
						}
					} //end pseudo mib variable conversions
					
					
					
					if (addToMap) {
						if (logger.isDebugEnabled()) {
							logger.debug(CLASS_NAME_PREFIX + "Adding key:value pair -> "
									+ key + ":" + value + " for instance -> " + instance);
						}
						outputKeyValuePairsForOneInstance.put(key, new KeyValuePair(key, value, false, true));
					}
				}//while pseudo variable list
			}//if instancePattern match
		} else {//pseudoMibVariableList null
			logger.error(CLASS_NAME_PREFIX + "Error, the pseudoMibVariableList was null.");
		}//pseudoMibVariableList not null				
	}//processParseInstanceInfo()

	
	/**
	 * A data type of 1 marks counter data. Other types are stored unchanged. A counter stores
	 * nothing until this record's pool object holds a map for this instance. When there is no
	 * previous raw value yet, only the current raw value is stored.
	 */
	private void processPerformanceData(Map outputKeyValueMapForOneInstance, MibVariable mibVar, String instance, String currentValue) {
		String symbol = mibVar.getSymbol();
		

		//Calculate the delta & rate (counter data)
		if (mibVar.getDataType() == PollerModuleConstants.CONSTANTS_DATA_TYPE_COUNTER_DELTA) {
			//retrieve the pool object for this device & record
			PoolObject poolObject = SnmpObjectPool.getPoolObjectForDeviceIdRecord(device.getDeviceId(), recordInfo.getRecordName());
	
			if (poolObject != null) {
				Map keyValueMapForAllInstances = poolObject.getObjectMap();
				if (keyValueMapForAllInstances != null) {
					if (logger.isDebugEnabled()) {
						logger.debug(CLASS_NAME_PREFIX + "Retrieving keyValueMap for instance -> " + instance);
					}
					//Retrieve the keyValueMap for this instance
					Map keyValueMapForOneInstance = (Map)keyValueMapForAllInstances.get(instance);
					if (keyValueMapForOneInstance != null) {
						long tmpLongValueDelta = 0L;
						
						//Extract the previous raw symbol & value
						String symbolPrevRaw = symbol + PREVIOUS_RAW_SUFFIX;
						if (logger.isDebugEnabled()) {
							logger.debug(CLASS_NAME_PREFIX + "Retrieving KeyValuePair for the previous raw symbol -> "
										+ symbolPrevRaw);
						}
						
						KeyValuePair prevKeyValuePair = (KeyValuePair)keyValueMapForOneInstance.get(symbolPrevRaw);
						if (prevKeyValuePair != null) {
							//delta data
							logger.info(CLASS_NAME_PREFIX + "current value -> " + currentValue);
							logger.info(CLASS_NAME_PREFIX + "previous value -> " + prevKeyValuePair.getValue());

							logger.info(CLASS_NAME_PREFIX + "ASN Type is -> " + mibVar.getAsnType() + " for current value ->" + currentValue);
						
						
							
							//To be overflow+underflow safe we'll always use BigInteger even for 32 bit counters
							BigInteger currentValueBigInt		= new BigInteger(currentValue);
							BigInteger prevKeyValuePairBigInt	= new BigInteger(prevKeyValuePair.getValue());
							
							BigInteger tmpBigIntValueDelta = currentValueBigInt.subtract(prevKeyValuePairBigInt);
							
							BigInteger LongMaxValue	= new BigInteger(Long.toString(Long.MAX_VALUE));
							
							//Do we have a value that will fit into a <Long>?
							if(tmpBigIntValueDelta.compareTo(LongMaxValue) > 0){
								//No, only warn about it
								logger.warn(CLASS_NAME_PREFIX + "Warning: Delta value calculated is out of range(Long) for "
										+ symbol + ":" + tmpBigIntValueDelta
										+ " for instance -> " + instance);

							}//if
							// longValue keeps only the low 64 bits. A delta above Long.MAX_VALUE
							// can therefore come out negative and take the wrap branch below.
							tmpLongValueDelta = tmpBigIntValueDelta.longValue();

							

							logger.info(CLASS_NAME_PREFIX + "tmpLongValueDelta -> " + tmpLongValueDelta);
							
							/*Note: There are times when it may be desirable to record a negative number
							 * certainly when looking at the percent eg: -10%, or when looking at percent utilization
							 * when the number of entries in the queue is negative... this is a special case only
							 * and not the general case!.  Keep the positive check here for the general case.*/
							if (tmpLongValueDelta >= 0) {
								String symbolRatePerSec = symbol + RATE_PER_SEC_SUFFIX;
								
								// This uses the time of the pooled sample, not a time per symbol.
								// Example: polls at 60000 ms and 120000 ms give 60.0 s, so a delta
								// of 3000 gives a rate of 50.0 per second. Equal times give a
								// divisor of zero, and the float division then yields Infinity or
								// NaN.
								float timeDeltaInSec = (pollTimeInMs-poolObject.getTimeInMs())/1000.0f;
								
								float tmpFloatValueRate = tmpLongValueDelta/timeDeltaInSec;
								
								if (logger.isDebugEnabled()) {
									logger.debug("-------------------------------------------------------------------------------------------");
									logger.debug(CLASS_NAME_PREFIX + "currentValue -> " + currentValue
											+ ", prevValue -> " + prevKeyValuePair.getValue());
									logger.debug(CLASS_NAME_PREFIX + "currentTimeInMs -> " + pollTimeInMs
											+ ", previous timeInMs-> " + poolObject.getTimeInMs());
	
									logger.debug(CLASS_NAME_PREFIX + "Adding key:value pair -> "
											+ symbolPrevRaw + ":" + tmpLongValueDelta + " for instance -> " + instance);
									logger.debug(CLASS_NAME_PREFIX + "Adding key:value pair -> "
											+ symbol + ":" + tmpLongValueDelta + " for instance -> " + instance);
									logger.debug(CLASS_NAME_PREFIX + "Adding key:value pair -> "
											+ symbolRatePerSec + ":" + tmpFloatValueRate + " for instance -> " + instance);
								}//debug enabled
								
								// The current raw value must be stored on every path. The next
								// poll computes its delta against this entry.
								outputKeyValueMapForOneInstance.put(symbolPrevRaw, new KeyValuePair(symbolPrevRaw, currentValue, mibVar.isAggregated(), false));
								outputKeyValueMapForOneInstance.put(symbol, new KeyValuePair(symbol, Long.toString(tmpLongValueDelta), mibVar.isAggregated(), true));
								outputKeyValueMapForOneInstance.put(symbolRatePerSec, new KeyValuePair(symbolRatePerSec, Float.toString(tmpFloatValueRate), mibVar.isAggregated(), true));
							} else {//tmpLongValueDelta less than zero, store the current value and move on

								logger.error(CLASS_NAME_PREFIX + "Negative value detected ("
										+ tmpLongValueDelta +"), indicating that the counter wrapped, will add raw value for next iteration calculation -> "
										+ currentValue);
								
								//Note: only the current raw value is stored, for the next iteration's calculation
								outputKeyValueMapForOneInstance.put(symbolPrevRaw, 
										new KeyValuePair(symbolPrevRaw, currentValue, mibVar.isAggregated(), false));
							}//if tmpLongValueDelta >= 0
							
						} else {//prevKeyValuePair null
							outputKeyValueMapForOneInstance.put(symbolPrevRaw, 
									new KeyValuePair(symbolPrevRaw, currentValue, mibVar.isAggregated(), false));
						}//prevKeyValuePair not null
						if (logger.isDebugEnabled()) {
							logger.debug(CLASS_NAME_PREFIX + "Adding -> "
									+ device.getDeviceId() + "-" + instance + "-" + symbol);
						}
					} else {
						logger.error(CLASS_NAME_PREFIX
								+ "Error, the keyValueMapForOneInstance object was null.");
					}
				} else {
					logger.error(CLASS_NAME_PREFIX
							+ "Error, the keyValueMapForAllInstance object was null.");
				}
			} else {
				logger.warn(CLASS_NAME_PREFIX
						+ "Warning, the poolObject object was null (expected on first poll, during initial startup).");
			}
		} else {//not counter data
			//ex: percent utilization, service state, enum integer & string
			if (logger.isDebugEnabled()) {
				logger.debug(CLASS_NAME_PREFIX + "Adding key:value pair -> "
						+ symbol + ":" + currentValue + " for instance -> " + instance);
			}
			outputKeyValueMapForOneInstance.put(symbol, 
					new KeyValuePair(symbol, currentValue, mibVar.isAggregated(), true));
		}
		
	}
	
	
	
	
	
	/**
	 * @param conversionOperatorList
	 * @param inputObject
	 * @return the output of the last conversion operator as a string, or null if there was none
	 */
	private String processConversionOperatorList(List conversionOperatorList, String inputObject) {
		// The operators are chained. Only the first one receives the input string, converted to
		// the type of its incomingValue property. Each later operator receives the previous
		// operator's output. An empty list returns null.
		String retConvertedStr = null;
		Object prevConversionOperatorOutput = null;
		//Apply each conversion operator to the output of the previous one
		Iterator coIter;
		boolean firstConversionOperator = true;
		coIter = conversionOperatorList.iterator();
		
		
		while (coIter.hasNext()) {
			ConversionOperatorInfo coInfo = (ConversionOperatorInfo) coIter.next();
			// A failing operator is logged and skipped, and the previous output is passed on
			// unchanged. If the first operator fails before converting, the next operator converts
			// the input instead.
			try {
				String type = coInfo.getType();
					
				//Create the conversion operator
				ConversionOperator conversionOperator = (ConversionOperator)Beans.instantiate(
						Thread.currentThread().getContextClassLoader() ,
						type);
					
				if (firstConversionOperator) {
					//For the first conversion operator, the input value is the same as the value retrieved by the varbind.
					prevConversionOperatorOutput = BeanUtils.convertStringToClassVal(
							inputObject, 
							BeanUtils.getPropertyType(conversionOperator, "incomingValue").getName());
					firstConversionOperator = false;
				}
				BeanUtils.setProperty(conversionOperator, "incomingValue", prevConversionOperatorOutput);
				
				List params = coInfo.getParams();
				Iterator paramsIter = params.iterator();
				while (paramsIter.hasNext()) {
					//Loop through all params and set them
					ConversionOperatorParam coParam = (ConversionOperatorParam)paramsIter.next();
					//Retrieve type
					Class clazz = BeanUtils.getPropertyType(
							conversionOperator, coParam.getName());

					//translate string to correct classVal
					Object value = BeanUtils.convertStringToClassVal(coParam.getValue(), clazz.getName());
					if (logger.isDebugEnabled()) {
						logger.debug(CLASS_NAME_PREFIX + "conversionOperator -> " + conversionOperator + ", coParam -> " + coParam + ", value -> " + value);
					}
					
					//set value
					BeanUtils.setProperty(conversionOperator, coParam.getName(), value); 
				}
				
				//run the operator
				prevConversionOperatorOutput = conversionOperator.execute();
				
			} catch (Exception e) {
				logger.error(CLASS_NAME_PREFIX + "Unexpected exception occurred:", e);
			}
		}//while
		if (prevConversionOperatorOutput != null) {
			retConvertedStr = prevConversionOperatorOutput.toString();
		}

		return retConvertedStr;
		
	}
	
	
	/**
	 * @return a Map containing key-values for each instance, with those key-values containing key-values for each symbol.
	 * @throws PollerException
	 */
	private Map getResultMapForAllInstances() throws PollerException {
		// Produces a map from instance to a map from MibVariable to SnmpVarBind. An instance
		// appears as soon as any column returns it. Columns that lack the instance are simply
		// absent from its inner map.
		Map retResultMapForAllInstances = new HashMap();
		MibVariable mibVar = null;
		Map resultMapForColumn;
		Set keySet;
		Iterator keySetIter;
		String key;
		Map resultMapForOneInstance;

		//populate this map
		resultMapForColumn = null;
		
		
		//iterate over each mib variable, polling one column at a time
		Iterator mibVarIter = recordInfo.getMibVarList().iterator();
		// Checking for interruption lets stopService end a poll between columns. The result then
		// holds only the columns polled so far.
		while (mibVarIter.hasNext()
				&& !Thread.currentThread().isInterrupted()) {
			try {
				mibVar = (MibVariable) mibVarIter.next();
			} catch (ClassCastException cce) {
				logger.error(CLASS_NAME_PREFIX
						+ "Unexpected ClassCastException caught:", cce);
				continue;
			}
			if (logger.isDebugEnabled()) {
				logger.debug(CLASS_NAME_PREFIX
						+ "Trying column -> " + mibVar.getOid());
			}
			resultMapForColumn = null;
			// A new single-column poller is made for each column, so the field always refers to
			// the latest one.
			m_ColumnPoller = new SnmpTableSingleColumnPoller(device, mibVar, retryCount);
			m_ColumnPoller.pollColumn();
			resultMapForColumn = m_ColumnPoller.getColumnResultMap();

			
			if (resultMapForColumn != null) {
				keySet = resultMapForColumn.keySet();
				keySetIter = keySet.iterator();

				//For this column, check each instance
				while (keySetIter.hasNext()) {
					key = (String) keySetIter.next();//instance or row entry name
					
					//Try to retrieve an existing map for this instance
					resultMapForOneInstance = (Map) retResultMapForAllInstances.get(key);
					
					if (resultMapForOneInstance == null) {
						resultMapForOneInstance = new HashMap();
					}
					resultMapForOneInstance.put(mibVar, resultMapForColumn.get(key));
					retResultMapForAllInstances.put(key, resultMapForOneInstance);
				}//while keySetIter
			}//resultMapForColumn != null
		}//while
		return retResultMapForAllInstances;
	}//getResultMapForAllInstances()

	
	public final int getErrorStatus() {
		// This reports the status of the last column polled only. It needs pollColumns to have run
		// first, because until then the field is null.
		return m_ColumnPoller.getErrorStatus();
	}//getErrorStatus()


	/**
	 * @param maxRetries The retryCount to set.
	 */
	public final void setRetryCount(int maxRetries) {
		retryCount = maxRetries;
	}
}
