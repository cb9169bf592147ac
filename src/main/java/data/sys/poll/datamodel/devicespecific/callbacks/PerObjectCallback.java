/*
 * Base for callbacks that work on one data model; setGenericPollerDataModel stores the model that
 * subclass execute methods read and may change through its property map.
 */
package data.sys.poll.datamodel.devicespecific.callbacks;

import data.sys.poll.datamodel.GenericPollerDataModel;

public abstract class PerObjectCallback implements PollerCallback {

	protected GenericPollerDataModel genericPollerDataModel;
	
	public GenericPollerDataModel getGenericPollerDataModel() {
		return genericPollerDataModel;
	}

	public void setGenericPollerDataModel(GenericPollerDataModel genericPollerDataModel) {
		this.genericPollerDataModel = genericPollerDataModel;
	}

	
}
