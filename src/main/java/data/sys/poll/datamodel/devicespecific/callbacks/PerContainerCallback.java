/*
 * Base for callbacks that work on a whole poller container; setPollerContainer stores the
 * container for subclass execute methods to read.
 */
package data.sys.poll.datamodel.devicespecific.callbacks;

import data.sys.poll.datamodel.containers.PollerContainer;

public abstract class PerContainerCallback implements PollerCallback {

	protected PollerContainer pollerContainer;
	
	public PollerContainer getPollerContainer() {
		return pollerContainer;
	}

	public void setPollerContainer(PollerContainer pollerContainer) {
		this.pollerContainer = pollerContainer;
	}
    
}
