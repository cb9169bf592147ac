/*
 * Stand-in for the host agent (the host is not in the repository): the program's start. It reads
 * <agent home>/tekcfg, creates the module and the archive processor it names, records the
 * configured devices in the devices table, serves XML-RPC on 127.0.0.1 (a call
 * "<module class>.<name>" invokes the module's REMOTE_<name>), starts the module and stops it on
 * shutdown.
 */
package com.tektools.kernel;

import com.tektools.agent.parser.GenericParserModule;
import com.tektools.datamodel.utils.DataModelArchiveProcessor;
import com.tektools.utils.DataConnection;
import com.tektools.utils.DataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcHandler;

public class Agent {

    private static final Logger logger = Logger.getLogger(Agent.class.getName());

    private final GenericParserModule module;
    private final WebServer rpcServer;

    private Agent(GenericParserModule module, WebServer rpcServer) {
        this.module = module;
        this.rpcServer = rpcServer;
    }

    public static void main(String[] args) throws Exception {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(new File(Module.getPath(), "tekcfg"))) {
            config.load(in);
        }
        Agent agent = start(config);
        Runtime.getRuntime().addShutdownHook(new Thread(agent::stop, "Agent-shutdown"));
    }

    /** Builds, joins and starts the configured module. */
    public static Agent start(Properties config) throws Exception {
        Module.setConfig(config);
        String moduleClass = config.getProperty("ModuleClass").trim();
        GenericParserModule module = (GenericParserModule) Class.forName(moduleClass)
                .getDeclaredConstructor().newInstance();
        module.setArchiveProcessor((DataModelArchiveProcessor) Class.forName(
                config.getProperty("ArchiveProcessorClass").trim()).getDeclaredConstructor().newInstance());
        recordDevices(module);

        WebServer rpcServer = new WebServer(Integer.parseInt(config.getProperty("RpcPort").trim()),
                InetAddress.getByName("127.0.0.1"));
        rpcServer.addHandler(moduleClass, new RemoteMethods(module));
        rpcServer.start();
        logger.info("Agent: serving XML-RPC for " + moduleClass + " on 127.0.0.1:" + config.getProperty("RpcPort").trim());

        module.startGenericParserModule();
        return new Agent(module, rpcServer);
    }

    public void stop() {
        logger.info("Agent: stopping");
        module.stopGenericParserModule();
        rpcServer.shutdown();
    }

    /** The host's device registry: one devices row per configured device, its type as HostOS. */
    private static void recordDevices(GenericParserModule module) {
        if (module.getDeviceNames().isEmpty()) {
            return;
        }
        DataManager dataManager = DataManager.getInstance();
        DataConnection con = null;
        try {
            con = dataManager.getConnection();
            PreparedStatement ps = con.prepareStatement("replace into devices (DeviceId, DeviceHostName, "
                    + "DeviceIPAddress, HostOS, HostOSName, retire) values (?, ?, ?, ?, ?, 0)");
            for (Object name : module.getDeviceNames()) {
                Device device = module.getDevice((String) name);
                ps.setObject(1, device.getDeviceIdent());
                ps.setString(2, (String) name);
                ps.setString(3, device.getDeviceIP());
                ps.setString(4, device.getDeviceType());
                ps.setString(5, device.getDeviceType());
                ps.executeUpdate();
            }
        } catch (SQLException e) {
            logger.error("Agent: unable to record the devices in the database", e);
        } finally {
            dataManager.releaseConnection(con);
        }
    }

    /** Dispatches "<module class>.<name>" to the module's REMOTE_<name> with the call's parameters. */
    private static class RemoteMethods implements XmlRpcHandler {

        private final Object module;

        RemoteMethods(Object module) {
            this.module = module;
        }

        @Override
        public Object execute(String methodName, Vector params) throws Exception {
            String name = "REMOTE_" + methodName.substring(methodName.lastIndexOf('.') + 1);
            for (Method method : module.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == params.size()) {
                    return method.invoke(module, params.toArray());
                }
            }
            throw new NoSuchMethodException(name + " with " + params.size() + " parameters");
        }
    }
}
