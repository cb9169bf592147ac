package mod.sys.poll.util;

import com.outbackinc.services.protocol.snmp.mib.SimpleMIBService;
import com.outbackinc.services.protocol.snmp.mib.SnmpMIBDictionary;
import com.outbackinc.services.protocol.snmp.mib.SnmpMIBService;
import com.tektools.kernel.Module;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This Class does not extend anything.<br>
 * A singleton is used so the mibs are loaded only once<br>
 *
 */
public class MibLibrary {
    /**
     * Both the subdirectory name and the extension are "jmib". The directory sits under
     * Module.getPath().
     */
    private static final String JMIB_FILE_PATH = "jmib";

    private static final String JMIB_FILE_EXT = "jmib";

    private Logger logger = Logger.getLogger(MibLibrary.class.getName());

    private static final String CLASS_NAME_PREFIX = "MibLibrary: ";

    /**
     * getInstance is not synchronized. Two threads calling it at once can each build an instance
     * and load the files twice.
     */
    private static MibLibrary singleton;

    private SnmpMIBService snmpMibService;

    private Map mibMap = new HashMap();
    
    private List preDefinedJmibFileList = null;

    /**
     * 
     * @param preDefinedList
     * @return Instance of the MibLibrary
     * 
     * Create the MibLibrary singleton if not yet created.<br> Create only once
     * since loading the .jmib files is expensive.
     *  
     */
    public static MibLibrary getInstance(List preDefinedList) {
        // preDefinedList only matters on the first call. Later calls return the existing instance
        // and ignore their argument, as main's second call shows.
        if (singleton == null) {
            singleton = new MibLibrary(preDefinedList);
        }
        return singleton;
    }

    /**
     * Load all jmib files found in the jmib directory.
     *  
     */
    protected MibLibrary(List preDefinedList) {
        // A null list means every file ending in "jmib" is loaded. Otherwise only names in the
        // list are loaded.
        preDefinedJmibFileList = preDefinedList;

        // Create new Outback SnmpMIBService
        snmpMibService = new SimpleMIBService();

        // Gather all jmib files
        String jmibFilesDirPath = Module.getPath() + File.separator + JMIB_FILE_PATH + File.separator;
        logger.info(CLASS_NAME_PREFIX + "JMIB files path -> " + jmibFilesDirPath);
        File[] jmibFilesArray = getJmibFileList(jmibFilesDirPath);

        for (int i = 0; i < jmibFilesArray.length; i++) {
            String mibFileName = jmibFilesArray[i].getName(); // vmware-header.jmib

            String mibFilePath = jmibFilesDirPath + mibFileName;
            int lastDot = mibFileName.lastIndexOf(".");

            // The file name minus its extension is the dictionary name. The filter guarantees
            // "jmib" at the end, but a name with no dot, such as "xjmib", would make substring(0,
            // -1) throw.
            String dictionaryName = mibFileName.substring(0, lastDot); // vmware-header

            // Load all the files into the internal SnmpMIBService
            try (FileInputStream mibFileStream = new FileInputStream(mibFilePath)) {
                snmpMibService.loadMIB(dictionaryName, mibFileStream);
            } catch (FileNotFoundException fe) {
                logger.error(CLASS_NAME_PREFIX + "Unable to locate " + mibFilePath + " file.");
            } catch (Exception e) {
                logger.error(CLASS_NAME_PREFIX + "Error, while loading file " + mibFilePath);
            }

        }
    }

    /**
     * 
     * @param jmibFilesDirPath
     * @return the jmib files in the directory, never null
     */
    private File[] getJmibFileList(String jmibFilesDirPath) {
        File[] jmibFilesArray = null;

        // accept only file name ending with "jmib", and only predefined ones if a list was given
        FilenameFilter ff = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                boolean acceptFile = false;
                if (name.endsWith(JMIB_FILE_EXT)) {
                    acceptFile = true;
                    // contains compares the bare file name, so list entries must be names like
                    // "x.jmib", not paths.
                    if (preDefinedJmibFileList != null && !preDefinedJmibFileList.contains(name)) {
                        acceptFile = false;
                    }
                }
                return acceptFile;
            }
        };

        File jmibFileDir = new File(jmibFilesDirPath);
        jmibFilesArray = jmibFileDir.listFiles(ff);

        // listFiles returns null when the directory is missing or unreadable. An empty match gives
        // an empty array and no log.
        if (jmibFilesArray == null) {
            // Create an empty list
            jmibFilesArray = new File[0];
            logger.error(CLASS_NAME_PREFIX + "Error, no ." + JMIB_FILE_EXT + " files found in the jmib folder -> " + jmibFilesDirPath);
        }

        return jmibFilesArray;
    }

    /**
     * 
     * @return Returns the snmpMibService.
     */
    public SnmpMIBService getSnmpMibService() {
        return snmpMibService;
    }

    /**
     * Returns a text name for the given id. ex: 1.3.6.1.2.1.25.1.6.0 will
     * resolve to the text "hrSystemNumUsers".
     * 
     * 
     */
    public String resolveOidToName(String mibOid) {
        String mibName = mibOid;

        SnmpMIBDictionary[] mibDicts = snmpMibService.findMIBs(mibOid);
        if (mibDicts == null) {
            return mibName; // return the number if mibDict is null
        }

        if (mibDicts.length > 0) {
            // Starting at 1000, the <= test means that on a tie the later dictionary's name wins.
            // The shortest dotted name is chosen.
            int maxTokens = 1000;
            String tmpMibName = null;

            // The cache is checked only after findMIBs, so each lookup still searches the
            // dictionaries. The cache only skips resolveOID.
            if (mibMap.containsKey(mibOid)) {
                mibName = (String)mibMap.get(mibOid);
            } else {
                for (int i = 0; i < mibDicts.length; i++) {
                    tmpMibName = mibDicts[i].resolveOID(mibOid);
                    // If resolveOID returns null, StringTokenizer throws NullPointerException.
                    StringTokenizer st = new StringTokenizer(tmpMibName, ".");
                    // keep the name with the fewest tokens
                    if (st.countTokens() <= maxTokens) {
                        maxTokens = st.countTokens();
                        mibName = tmpMibName;
                    }
                }
                // cache the resolved name by OID
                mibMap.put(mibOid, mibName);
            }
        }
        return mibName;
    }

    /**
     * 
     * @param mibOid
     * @param intValue
     * @return Returns the enum_value, or the number as text if none is found
     * 
     * Resolve what number to what string. ie: resolve worst status to VOID,
     * HOST_DOWN, INTERRUPT, etc..
     *  
     */
    public String resolveEnum(String mibOid, int intValue) {

        String enumValue = null;
        SnmpMIBDictionary[] mibDicts = snmpMibService.findMIBs(mibOid);

        if (mibDicts != null) {
            for (int i = 0; i < mibDicts.length; i++) {
                enumValue = mibDicts[i].resolveEnum(mibOid, intValue);

                if (enumValue != null) {
                    break;
                }
            }
        }
        // With no match, the number is returned as text. For example, 3 becomes "3".
        return (enumValue == null) ? "" + intValue : enumValue;
    }

    /**
     * 
     * Returns the oid for the given text name, or the name itself if it
     * cannot be resolved.
     * 
     * 
     */
    public String resolveNameToOid(String name) {
        String result = null;
        SnmpMIBDictionary[] mibDicts = snmpMibService.findMIBs(name);
        if (mibDicts != null) {
            for (int i = 0; i < mibDicts.length; i++) {
                result = mibDicts[i].resolveName(name);

                if (result != null) {
                    break;
                }
            }
        }
        // The first dictionary giving a non-null result wins. Order follows the array from
        // findMIBs.
        return (result != null) ? result : name;
    }

    /**
     * @param args
     * 
     */
    public static void main(String[] args) {

        // Builds the library with one listed file, then shows that a later getInstance(null)
        // returns the same instance.
        List preDefinedList = new ArrayList();
        preDefinedList.add("tek-tools-traps.jmib");
        MibLibrary mibLibrary = MibLibrary.getInstance(preDefinedList);
        mibLibrary = MibLibrary.getInstance(null);

    }

}
