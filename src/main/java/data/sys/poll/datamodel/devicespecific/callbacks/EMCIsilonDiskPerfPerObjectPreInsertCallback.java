package data.sys.poll.datamodel.devicespecific.callbacks;

import java.util.Map;

import org.apache.log4j.Logger;

public class EMCIsilonDiskPerfPerObjectPreInsertCallback extends PerObjectCallback {

	private static Logger logger =
	       Logger.getLogger(EMCIsilonDiskPerfPerObjectPreInsertCallback.class.getName());
	
	/**
	 * Copies "key" into "instanceId" for each object before insert; a missing key stores null as
	 * instanceId.
	 */
	@Override
	public void execute() {
    	// Get the property map from the data model.
    	Map properties = genericPollerDataModel.getProperties();
    	if(properties != null) {
    		// Copy the key value into the instanceId field.
    		String key = (String)properties.get("key");
    		properties.put("instanceId", key);
    	}
	}

}
