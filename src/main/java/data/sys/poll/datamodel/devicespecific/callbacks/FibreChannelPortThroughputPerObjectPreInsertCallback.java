/*
 * Turns averaged Fibre Channel port counters in a data model into totals. execute skips summary
 * models. For raw models, calculatePortThroughputSums reads the aggregation count and passes it,
 * with the model's property map, to three helpers: one for the error count, one for Rx/Tx elements
 * and one for Rx/Tx objects. Each helper parses the string average, multiplies it by the count and
 * stores the result as a string under the same key with a "Total" suffix. The model must be set
 * through setGenericPollerDataModel before execute runs.
 */
package data.sys.poll.datamodel.devicespecific.callbacks;

import java.util.Map;

import org.apache.log4j.Logger;

public class FibreChannelPortThroughputPerObjectPreInsertCallback extends PerObjectCallback {

    private static final String CLASS_NAME_PREFIX = 
        "FibreChannelPortThroughputPerObjectPreInsertCallback: ";
    
	private static Logger logger =
	       Logger.getLogger(FibreChannelPortThroughputPerObjectPreInsertCallback.class.getName());

	@Override
	public void execute() {
		// If this data model object contains raw poller data calculate the values of several fields
		// and set them within this data model object.  Otherwise, the data model object contains
		// summarized data and no calculations are necessary.
		if( genericPollerDataModel.isRawData() ) {
    		calculatePortThroughputSums();
    	} else {
    		logger.info(CLASS_NAME_PREFIX + "Summary data model object, no calculations necessary.");
    	}
	}
	
	private void calculatePortThroughputSums() {  	
		// With no aggregation count, nothing is calculated and no Total keys are added.
		Long aggCountLong = genericPollerDataModel.getAggCount();
		if( aggCountLong != null ) {
			long aggCount = aggCountLong.longValue();

	    	// Get the property map from the data model.
	    	Map properties = genericPollerDataModel.getProperties();
	    	
	    	// The three helpers are independent: each reads only its own average keys and writes
	    	// only its own Total keys, so their call order does not matter.
	    	calculatePortThroughputErrors(properties, aggCount);
	    	
	    	calculatePortThroughputElements(properties, aggCount);
	    	
	    	calculatePortThroughputObjects(properties, aggCount);
		}
	}

	private void calculatePortThroughputErrors(Map properties, long aggCount) { 
		logger.info(CLASS_NAME_PREFIX + "Calculating the port stat error count values.");
		
		// Calculate total value from average 
		String connUnitPortStatCountErrorAvg = 
    		(String)properties.get("connUnitPortStatCountError");
		
		logger.info(CLASS_NAME_PREFIX + "connUnitPortStatCountErrorAvg -> " + 
				    connUnitPortStatCountErrorAvg);
		
    	// A missing average is skipped. A value that Double.parseDouble cannot read throws
    	// NumberFormatException, which no method here catches. Example: an average of "2.5" with
    	// aggCount 4 stores "10.0" under connUnitPortStatCountErrorTotal.
    	if( connUnitPortStatCountErrorAvg != null ) {
    		double connUnitPortStatCountErrorTotal = 
	    		Double.parseDouble(connUnitPortStatCountErrorAvg) * aggCount;
    		logger.info(CLASS_NAME_PREFIX + "Calculated connUnitPortStatCountErrorTotal -> " + 
    				    connUnitPortStatCountErrorTotal);
    		// The total is stored as a string to match the string averages, so Double.toString
    		// formatting applies; ten million, for example, is written as "1.0E7".
    		properties.put(
    			"connUnitPortStatCountErrorTotal", 
    			Double.toString(connUnitPortStatCountErrorTotal));
    	}
	}

	private void calculatePortThroughputElements(Map properties, long aggCount) { 
		logger.info(CLASS_NAME_PREFIX + "Calculating the port stat count elements values.");
		
		// Calculate total value from average 
		String connUnitPortStatCountRxElementsAvg = 
    		(String)properties.get("connUnitPortStatCountRxElements");
		
		logger.info(CLASS_NAME_PREFIX + "connUnitPortStatCountRxElementsAvg -> " + 
				    connUnitPortStatCountRxElementsAvg);
		
    	// Uses the same average-times-count rule as the error total, applied to received and
    	// transmitted elements separately; each direction is skipped on its own when absent.
    	if( connUnitPortStatCountRxElementsAvg != null ) {
    		double connUnitPortStatCountRxElementsTotal = 
	    		Double.parseDouble(connUnitPortStatCountRxElementsAvg) * aggCount;
    		logger.info(CLASS_NAME_PREFIX + "Calculated connUnitPortStatCountRxElementsTotal -> " + 
    				    connUnitPortStatCountRxElementsTotal);
    		properties.put(
    			"connUnitPortStatCountRxElementsTotal", 
    			Double.toString(connUnitPortStatCountRxElementsTotal));
    	}

    	// Calculate total value from average 
		String connUnitPortStatCountTxElementsAvg = 
    		(String)properties.get("connUnitPortStatCountTxElements");
		
		logger.info(CLASS_NAME_PREFIX + "connUnitPortStatCountTxElementsAvg -> " + 
				    connUnitPortStatCountTxElementsAvg);
		
    	// Example: a Tx average of "100" with aggCount 12 stores "1200.0".
    	if( connUnitPortStatCountTxElementsAvg != null ) {
    		double connUnitPortStatCountTxElementsTotal = 
	    		Double.parseDouble(connUnitPortStatCountTxElementsAvg) * aggCount;
    		logger.info(CLASS_NAME_PREFIX + "Calculated connUnitPortStatCountTxElementsTotal -> " + 
    				    connUnitPortStatCountTxElementsTotal);
    		properties.put(
    			"connUnitPortStatCountTxElementsTotal", 
    			Double.toString(connUnitPortStatCountTxElementsTotal));
    	}
	}
	
	private void calculatePortThroughputObjects(Map properties, long aggCount) { 
		logger.info(CLASS_NAME_PREFIX + "Calculating the port stat count objects values.");
		
		// Calculate total value from average 
		String connUnitPortStatCountRxObjectsAvg = 
    		(String)properties.get("connUnitPortStatCountRxObjects");
		
		logger.info(CLASS_NAME_PREFIX + "connUnitPortStatCountRxObjectsAvg -> " + 
				    connUnitPortStatCountRxObjectsAvg);
		
    	// Objects follow the same pattern as elements, with Rx and Tx converted separately.
    	if( connUnitPortStatCountRxObjectsAvg != null ) {
    		double connUnitPortStatCountRxObjectsTotal = 
	    		Double.parseDouble(connUnitPortStatCountRxObjectsAvg) * aggCount;
    		logger.info(CLASS_NAME_PREFIX + "Calculated connUnitPortStatCountRxObjectsTotal -> " + 
    				    connUnitPortStatCountRxObjectsTotal);
    		properties.put(
    			"connUnitPortStatCountRxObjectsTotal", 
    			Double.toString(connUnitPortStatCountRxObjectsTotal));
    	}

    	// Calculate total value from average 
		String connUnitPortStatCountTxObjectsAvg = 
    		(String)properties.get("connUnitPortStatCountTxObjects");
		
		logger.info(CLASS_NAME_PREFIX + "connUnitPortStatCountTxObjectsAvg -> " + 
				    connUnitPortStatCountTxObjectsAvg);
		
    	// An aggCount of 0 still writes totals, each "0.0", rather than skipping them.
    	if( connUnitPortStatCountTxObjectsAvg != null ) {
    		double connUnitPortStatCountTxObjectsTotal = 
	    		Double.parseDouble(connUnitPortStatCountTxObjectsAvg) * aggCount;
    		logger.info(CLASS_NAME_PREFIX + "Calculated connUnitPortStatCountTxObjectsTotal -> " + 
    				    connUnitPortStatCountTxObjectsTotal);
    		properties.put(
    			"connUnitPortStatCountTxObjectsTotal", 
    			Double.toString(connUnitPortStatCountTxObjectsTotal));
    	}
	}
	
}
