package parse.sys.poll;

import com.tektools.datamodel.Container;
import com.tektools.datamodel.utils.DataModelArchiveProcessor;
import com.tektools.datamodel.utils.DeviceUtils;
import com.tektools.kernel.LicenseManager;
import com.tektools.utils.Collectible;
import com.tektools.utils.license.LicenseUtils;

import data.sys.poll.constants.PollerModuleConstants;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * This class represents a data module that processes system poller archive files
 * Class directly extends DataModelArchiveProcessor and preamble, postamble and isLicensed are overridden
 * 
 */
public class PollerArchiveProcessor extends DataModelArchiveProcessor implements PollerModuleConstants {
	
	/**
	 * Class name prefix
	 *
	 */
	private static final String CLASS_NAME_PREFIX = "PollerArchiveProcessor: ";
	
	/**
	 * logger
	 *
	 */
	private Logger m_Logger = Logger.getLogger(PollerArchiveProcessor.class.getName());
	
	/**
	 * Overrides DataModelArchiveProcessor.preamble
	 * 
	 * @see com.tektools.datamodel.utils.DataModelArchiveProcessor#preamble(Collectible)
	 */
	public void preamble(Collectible collectible){
		//Initialize the device id map to be used across archive parsing
		HashMap deviceIDMap = new HashMap();
		// The map is stored on the collectible so later parsing steps of the same archive share
		// one device id map.
		collectible.setObject(deviceIDMap);
	}
	
	/**
	 * Overrides DataModelArchiveProcessor.postamble
	 * 
	 * @see com.tektools.datamodel.utils.DataModelArchiveProcessor#postamble(Collectible)
	 */
	public void postamble(Collectible collectible){
		// Nothing to release after parsing; the device id map stays on the collectible.
		return;
	}
	
	/**
	 * isLicensed for FibreChannel and Cisco MDS checks for storage configuration licensing,
	 * for the listed storage appliance vendors delegates call to LicenseManager.isLicensed,
	 * for all others returns false
	 * 
	 * @see com.tektools.datamodel.utils.DataModelArchiveProcessor#isLicensed(Collectible, Object)
	 */
	public boolean isLicensed(Collectible collectible, Object obj) {
		// Empty default means a null or non-Container obj matches no vendor name below, so the
		// archive is reported unlicensed.
		String strOs = "";
    	int osId = 0;
    	boolean retArchiveLicensed = false;

    	if( obj != null && obj instanceof Container ) {    		
    		// getDeviceIdent must hold a decimal integer string; a null, empty or non-numeric
    		// value makes parseInt throw NumberFormatException out of isLicensed.
    		osId = Integer.parseInt(((Container)obj).getDeviceIdent());
    		strOs = DeviceUtils.getHostOS(osId);
    	} 

    	// Host OS names are compared ignoring case, so "fibrechannel" and "FibreChannel" take the
    	// same storage licence path.
    	if (strOs.equalsIgnoreCase("FibreChannel") || (strOs.equalsIgnoreCase("Cisco MDS")))
    	{
    		// Storage licence is checked with -1L rather than a device-specific id.
    		retArchiveLicensed = LicenseUtils.getInstance().isStorageLicensed(-1L);
    	}
    	else if	(strOs.equalsIgnoreCase("EqualLogic PS Series") || 
    			(strOs.equalsIgnoreCase("HP P4000 Series")) || 
    			(strOs.equalsIgnoreCase("HP P4000 Series Node")) || (strOs.equalsIgnoreCase("ONStor")) || (strOs.equalsIgnoreCase("EMC Isilon"))) {
    			
    		// A new LicenseManager is built on every call; only these listed vendors reach it.
    		retArchiveLicensed = new LicenseManager().isLicensed( collectible, obj );    		
    	}
    				
		return retArchiveLicensed;
	}	
	
}
