package mod.sys.poll.data;

import com.tektools.kernel.Device;

import data.sys.poll.constants.PollerModuleConstants;

/**
 * This class represents the base of all the devices that can be polled.
 * It holds the parser rollup/collection information.
 * 
 */
public abstract class PollerDevice extends Device {

	/**
	 * Status of the device
	 */
	protected String status;

	/**
	 * Category wise polling interval
	 */
	protected Long assetFreqInSec;
	/**
	 * All intervals are in seconds; defaults are set in the constructor.
	 */
	protected Long configFreqInSec;
	protected Long perfFreqInSec;
	protected Long statusFreqInSec;

	/**
	 * Aggregate rollup frequency
	 */
	protected Long aggrPerfFreqInSec;

	/**
	 * Mode of data processing (Rollup / Collection) for diff categories
	 */
	protected Boolean assetRollupOn;
	/**
	 * One flag per data category chooses rollup (true) or collection (false) processing.
	 */
	protected Boolean configRollupOn;
	protected Boolean perfRollupOn;
	protected Boolean statusRollupOn;

	/**
	 * Defaults: asset and config every 86400 s (24 × 3600), perf and status every 3600 s; rollup
	 * is on only for perf. Setters called after construction, for example from Spring config,
	 * replace these values.
	 */
	public PollerDevice() {
		//default intervals: asset/config 24 hrs, others 1 hr; rollup only for perf
		setAssetFreqInSec(new Long(PollerModuleConstants.CONSTANTS_POLLER_DEFAULT_ASSET_FREQ_IN_SEC));
		setConfigFreqInSec(new Long(PollerModuleConstants.CONSTANTS_POLLER_DEFAULT_CONFIG_FREQ_IN_SEC));
		setPerfFreqInSec(new Long(PollerModuleConstants.CONSTANTS_POLLER_DEFAULT_PERF_FREQ_IN_SEC));
		setStatusFreqInSec(new Long(PollerModuleConstants.CONSTANTS_POLLER_DEFAULT_STATUS_FREQ_IN_SEC));

		// Perf aggregate rollup also defaults to 3600 s, the same as the perf poll interval.
		setAggrPerfFreqInSec(new Long(PollerModuleConstants.CONSTANTS_POLLER_DEFAULT_AGGR_PERF_FREQ_IN_SEC));

		setAssetRollupOn(new Boolean(false));
		setConfigRollupOn(new Boolean(false));
		setPerfRollupOn(new Boolean(true));
		setStatusRollupOn(new Boolean(false));
	}

	/**
	 * @return the aggrPerfFreqInSec
	 */
	public final Long getAggrPerfFreqInSec() {
		return aggrPerfFreqInSec;
	}

	/**
	 * @param aggrPerfFreqInSec the aggrPerfFreqInSec to set
	 */
	public final void setAggrPerfFreqInSec(Long aggrPerfFreqInSec) {
		this.aggrPerfFreqInSec = aggrPerfFreqInSec;
	}

	/**
	 * @return the assetFreqInSec
	 */
	public final Long getAssetFreqInSec() {
		return assetFreqInSec;
	}

	/**
	 * @param assetFreqInSec the assetFreqInSec to set
	 */
	public final void setAssetFreqInSec(Long assetFreqInSec) {
		this.assetFreqInSec = assetFreqInSec;
	}

	/**
	 * @return the configFreqInSec
	 */
	public final Long getConfigFreqInSec() {
		return configFreqInSec;
	}

	/**
	 * @param configFreqInSec the configFreqInSec to set
	 */
	public final void setConfigFreqInSec(Long configFreqInSec) {
		this.configFreqInSec = configFreqInSec;
	}

	/**
	 * @return the perfFreqInSec
	 */
	public final Long getPerfFreqInSec() {
		return perfFreqInSec;
	}

	/**
	 * @param perfFreqInSec the perfFreqInSec to set
	 */
	public final void setPerfFreqInSec(Long perfFreqInSec) {
		this.perfFreqInSec = perfFreqInSec;
	}

	/**
	 * @return the status
	 */
	public final String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public final void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the statusFreqInSec
	 */
	public final Long getStatusFreqInSec() {
		return statusFreqInSec;
	}

	/**
	 * @param statusFreqInSec the statusFreqInSec to set
	 */
	public final void setStatusFreqInSec(Long statusFreqInSec) {
		this.statusFreqInSec = statusFreqInSec;
	}

	/**
	 * @return the assetRollupOn
	 */
	public Boolean getAssetRollupOn() {
		return assetRollupOn;
	}

	/**
	 * @param assetRollupOn the assetRollupOn to set
	 */
	public void setAssetRollupOn(Boolean assetRollupOn) {
		this.assetRollupOn = assetRollupOn;
	}

	/**
	 * @return the configRollupOn
	 */
	public Boolean getConfigRollupOn() {
		return configRollupOn;
	}

	/**
	 * @param configRollupOn the configRollupOn to set
	 */
	public void setConfigRollupOn(Boolean configRollupOn) {
		this.configRollupOn = configRollupOn;
	}

	/**
	 * @return the perfRollupOn
	 */
	public Boolean getPerfRollupOn() {
		return perfRollupOn;
	}

	/**
	 * @param perfRollupOn the perfRollupOn to set
	 */
	public void setPerfRollupOn(Boolean perfRollupOn) {
		this.perfRollupOn = perfRollupOn;
	}

	/**
	 * @return the statusRollupOn
	 */
	public Boolean getStatusRollupOn() {
		return statusRollupOn;
	}

	/**
	 * @param statusRollupOn the statusRollupOn to set
	 */
	public void setStatusRollupOn(Boolean statusRollupOn) {
		this.statusRollupOn = statusRollupOn;
	}

}
