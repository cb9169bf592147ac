/*
 * Builds the aggregate storage map for one device when its host OS is EqualLogic PS Series or EMC
 * Isilon. buildAggregateData looks up the host OS from the device id, checks it with
 * isDeviceSupported, and hands off to PollerDataModelArchiveUtil.createEntStorageMap along with
 * the update time. For any other host OS it logs a warning and returns null.
 */
package parse.sys.poll;

import com.tektools.datamodel.utils.DeviceUtils;
import com.tektools.datamodel.utils.SANStorageIndicationHandler;

import data.sys.poll.constants.PollerModuleConstants;

import java.util.Map;

import org.apache.log4j.Logger;

public class PollerSANStorageIndicationHandler extends
		SANStorageIndicationHandler {
	private Logger m_Logger = Logger
			.getLogger(PollerSANStorageIndicationHandler.class.getName());

	private String CN = PollerSANStorageIndicationHandler.class.getSimpleName();
	
	public PollerSANStorageIndicationHandler(String deviceId, String indName,
			String currentTableName, long time) {
		super(deviceId, indName, currentTableName, time);

	}

	@Override
	public Map buildAggregateData() {
		Map strgMap = null;
		PollerDataModelArchiveUtil pollerSanDMArchiveUtil = new PollerDataModelArchiveUtil();
		// The device id must be numeric for the host OS lookup.
		String hostOS = DeviceUtils.getHostOS(Integer.parseInt(this
				.getDeviceId()));
		if (isDeviceSupported(hostOS)) {
			strgMap = pollerSanDMArchiveUtil.createEntStorageMap(
					this.getDeviceId(), hostOS, getUpdateTime());

		} else {
			m_Logger.warn(CN + "(" + this.getDeviceId() + ")"
					+ ".buildAggregateData() HostOS not supported:" + hostOS);
		}

		return strgMap;
	}

	/**
	 * A case-sensitive match against one of the two constants is required, and null is treated as
	 * unsupported.
	 */
	private boolean isDeviceSupported(String hostOS) {

		boolean supported = false;

		if ((hostOS != null && hostOS.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EQUALLOGIC_PS_SERIES))
				|| (hostOS != null && hostOS.equals(PollerModuleConstants.CONSTANTS_POLLER_DEVICE_TYPE_EMC_ISILON))) {
			supported = true;

		}

		return supported;

	}

}
