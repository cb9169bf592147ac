/*
 * Builds agent configurations from the sample tekcfg under the module path, installs one as the
 * module's global configuration and creates a Poller from it. Analyzers are reached through
 * private fields by reflection; runOneCycle runs one on its own thread until its first cycle is
 * done. sql and rows borrow a pooled connection from the shared data manager and return it in
 * finally.
 */
package mod.sys.poll;

import com.tektools.datamodel.Container;
import com.tektools.kernel.Module;
import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mod.sys.poll.analyzers.PollerAnalyzer;
import mod.sys.poll.data.SnmpPollerDevice;

/**
 * Test helpers: configurations taken from the sample conf/tekcfg (so the tests reach the device
 * stand-in through the program's own settings), one analyzer cycle, and SQL on the test database.
 */
public class PollerTestSupport {

    /** The sample configuration's module settings and the named devices only. */
    public static Properties config(String... deviceNames) throws Exception {
        Properties sample = new Properties();
        try (InputStream in = new FileInputStream(Module.getPath() + "/tekcfg")) {
            sample.load(in);
        }
        Properties config = new Properties();
        // Properties rejects null values, so a key missing from the sample makes setProperty throw
        // NullPointerException.
        for (String key : new String[] {"ModuleClass", "ArchiveProcessorClass", "RpcPort"}) {
            config.setProperty(key, sample.getProperty(key));
        }
        config.setProperty("Devices", String.join(",", deviceNames));
        for (String key : sample.stringPropertyNames()) {
            for (String name : deviceNames) {
                // Matching on the name plus a dot keeps device "switch" from also taking keys that
                // start with "switch2.".
                if (key.startsWith(name + ".")) {
                    config.setProperty(key, sample.getProperty(key));
                }
            }
        }
        return config;
    }

    public static Poller poller(Properties config) throws Exception {
        // The configuration is installed globally before the Poller is created, replacing whatever
        // an earlier test installed.
        Module.setConfig(config);
        return new Poller();
    }

    /** A sample device, as the module loads it, with another community. */
    public static SnmpPollerDevice device(String name, String community) throws Exception {
        // The whole module is built for just this device, and only its community is changed
        // afterwards.
        SnmpPollerDevice device = (SnmpPollerDevice) poller(config(name)).getDevice(name);
        device.setCommunity(community);
        return device;
    }

    /** The module's analyzers by repository id ("<device ident>_<category>"). */
    public static Map<String, PollerAnalyzer> analyzers(Poller poller) throws Exception {
        Field subModule = Poller.class.getDeclaredField("m_GenericParserSubModule");
        subModule.setAccessible(true);
        Field byCallback = PollerManager.class.getDeclaredField("pollerAnalyzers");
        byCallback.setAccessible(true);
        Map<String, PollerAnalyzer> analyzers = new HashMap<String, PollerAnalyzer>();
        // The sub-module's map of analyzers is re-keyed by repository id; if two analyzers share
        // an id, the later one replaces the earlier.
        for (Object analyzer : ((Map) byCallback.get(subModule.get(poller))).values()) {
            analyzers.put(((PollerAnalyzer) analyzer).getRepositoryID(), (PollerAnalyzer) analyzer);
        }
        return analyzers;
    }

    /** Runs the analyzer's first poll cycle, up to its sleep, and returns its container's objects. */
    public static List runOneCycle(Poller poller, String repositoryId) throws Exception {
        // An unknown id gives null here, which fails with NullPointerException on the field access
        // below.
        PollerAnalyzer analyzer = analyzers(poller).get(repositoryId);
        Field continueRunning = PollerAnalyzer.class.getDeclaredField("continueRunning");
        continueRunning.setAccessible(true);
        // continueRunning is set first so the analyzer's run loop does not exit immediately.
        continueRunning.setBoolean(analyzer, true);
        Field containerField = PollerAnalyzer.class.getDeclaredField("container");
        containerField.setAccessible(true);
        Container container = (Container) containerField.get(analyzer);
        Thread thread = new Thread(analyzer);
        thread.start();
        long deadline = System.currentTimeMillis() + 60000;
        // Waiting ends when the thread dies, after 60 seconds, or once the container holds objects
        // and the thread is in a timed wait, which marks the pause after its first cycle.
        while (thread.isAlive() && System.currentTimeMillis() < deadline
                && (container.getAllDataObjects().isEmpty() || thread.getState() != Thread.State.TIMED_WAITING)) {
            Thread.sleep(50);
        }
        // Interrupting ends that wait; join makes sure the thread has stopped before the
        // container's list is read.
        thread.interrupt();
        thread.join();
        return container.getAllDataObjects();
    }

    public static int sql(String sql, Object... params) throws Exception {
        DataConnection con = DataManager.getInstance().getConnection();
        try {
            return prepare(con, sql, params).executeUpdate();
        } finally {
            DataManager.getInstance().releaseConnection(con);
        }
    }

    /** The rows of a query, each as a list of its column values. */
    public static List<List<Object>> rows(String sql, Object... params) throws Exception {
        DataConnection con = DataManager.getInstance().getConnection();
        try {
            // getObject returns each column in its JDBC type, e.g. BIGINT as Long, which is why
            // tests compare with values such as 1000L.
            ResultSet rs = prepare(con, sql, params).executeQuery();
            List<List<Object>> rows = new ArrayList<List<Object>>();
            while (rs.next()) {
                List<Object> row = new ArrayList<Object>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.add(rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        } finally {
            DataManager.getInstance().releaseConnection(con);
        }
    }

    private static PreparedStatement prepare(DataConnection con, String sql, Object... params) throws Exception {
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // JDBC parameters are numbered from 1, hence i + 1.
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }
}
