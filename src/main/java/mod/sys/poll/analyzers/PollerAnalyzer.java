package mod.sys.poll.analyzers;

import com.tektools.agent.parser.GenericParserModule;
import com.tektools.agent.parser.GenericParserSubModule;
import com.tektools.agent.parser.mock.MockCallback;
import com.tektools.agent.parser.mock.MockParser;

import data.sys.poll.constants.PollerModuleConstants;
import data.sys.poll.datamodel.containers.PollerContainer;

import mod.sys.poll.data.PollerDevice;

import org.apache.log4j.Logger;

/**
 * Base class for one polling thread per device and data category. The constructor registers the
 * container and repository before any thread starts, so subclasses only supply the container and
 * the run loop.
 */
public abstract class PollerAnalyzer implements Runnable {
	private static final String CLASS_NAME_PREFIX = "PollerAnalyzer: ";
	private Logger logger = Logger.getLogger(PollerAnalyzer.class.getName());
	private Thread threadRef; // The thread running this thing.
	private String repositoryID; // The repository created for this device and data category.

	protected GenericParserModule gpm; // The parser module. Used for handling containers and repositories.
	protected GenericParserSubModule gpsm;
	protected MockCallback mc; // The callback instance.
	protected MockParser mp; // The MockParser that will contain all the parsed data.
	protected long freqInSec; // The frequency in seconds.
	protected PollerDevice deviceInfo; // This is our device.
	protected String analyzerName; // <analyzer type>_<data category>_<device IP>, also used as the thread name.
	protected int dataCategoryIndex;

	protected PollerContainer container;

	protected volatile boolean continueRunning;

	public PollerAnalyzer(GenericParserModule gpm, GenericParserSubModule gpsm,
	                      MockCallback mc, MockParser mp, long freqInSec, PollerDevice deviceInfo,
	                      String analyzerTypeName, int dataCategoryIndex) {
		this.gpm = gpm;
		this.gpsm = gpsm;
		this.mc = mc;
		this.mp = mp;
		this.freqInSec = freqInSec;
		this.deviceInfo = deviceInfo;
		this.dataCategoryIndex = dataCategoryIndex;

		// Called from the superclass constructor, so the subclass override runs before the
		// subclass's own fields are initialised; it must not rely on them.
		this.container = getPollerContainer(); // supplied by the inheriting class.
		// dataCategoryIndex must be a valid index into CONSTANTS_DATA_CATEGORIES, or this throws
		// ArrayIndexOutOfBoundsException.
		container.setArchiveName(PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[this.dataCategoryIndex]);

		// Register the repository and poller specific container.
		this.repositoryID = this.gpm.createRepository(this.deviceInfo.getDeviceIdent().toString(), // to uniquely identify the repo since it's per device.
		                                             PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[this.dataCategoryIndex]);
		logger.info(CLASS_NAME_PREFIX + "Registering container -> " + this.container +
		            ", with repositoryID -> " + this.repositoryID);
		// We just registered the repo that the gpm created. This is what is going to be used by the gpm.handleParsedData() call.
		this.gpm.registerContainer(this.container, this.repositoryID);

		// The name is also the thread name set in startAnalyzer, so it is fixed before any thread
		// exists.
		this.analyzerName = analyzerTypeName + "_" +
		                    PollerModuleConstants.CONSTANTS_DATA_CATEGORIES[this.dataCategoryIndex] +
		                    "_" + this.deviceInfo.getDeviceIP();

		// The callback must know the repository so handled data lands in the repository registered
		// above.
		this.mc.setRepositoryId(this.repositoryID);
	}

	protected abstract PollerContainer getPollerContainer();

	public void startAnalyzer() {
		// Set before the thread starts so the run loop does not see a false flag and exit at once;
		// this also lets a stopped analyzer be started again.
		this.continueRunning = true; // Must be set to TRUE here.
		this.threadRef = new Thread(this, this.analyzerName);
		this.threadRef.start();

		this.logger.warn(CLASS_NAME_PREFIX + "Started thread -> " + this.threadRef.getName());
	}

	/**
	 * Only clears the flag; a thread already asleep finishes its sleep before it sees the change.
	 * Calling this before startAnalyzer throws NullPointerException on threadRef.
	 */
	public final void stopAnalyzer() {
		this.logger.warn(CLASS_NAME_PREFIX + "Attempting to stop thread -> " + this.threadRef.getName());

		if (this.continueRunning) {
			this.continueRunning = false; // set the running flag to false so the polling loop ends.
		}

		// Now allow inheriting classes to do custom stop actions.
		stopService();
	}

	public abstract void stopService(); // Lets the inheriting class perform cleanup actions
	                                    // when the analyzer is stopped.

	public final String getRepositoryID() {
		return this.repositoryID;
	}

	public final void setRepositoryID(String repositoryID) {
		this.repositoryID = repositoryID;
	}

	public final int getDataCategoryIndex() {
		return this.dataCategoryIndex;
	}

}
