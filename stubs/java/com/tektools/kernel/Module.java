/*
 * Stand-in for the host agent's module services (the host is not in the repository): the agent
 * home, the loaded configuration, the trap provider and the exception sink.
 */
package com.tektools.kernel;

import java.util.Properties;

import org.apache.log4j.Logger;

public class Module {

    private static final Logger logger = Logger.getLogger(Module.class.getName());

    private static final TrapProvider trapProvider = new TrapProvider();

    private static Properties config = new Properties();

    /** The agent home: the system property agent.home, by default "conf". */
    public static String getPath() {
        return System.getProperty("agent.home", "conf");
    }

    /** The agent configuration (tekcfg) that the module is built from. */
    public static synchronized Properties getConfig() {
        return config;
    }

    public static synchronized void setConfig(Properties config) {
        Module.config = config;
    }

    public static TrapProvider getTrapProvider() {
        return trapProvider;
    }

    public static void redirectException(Exception e) {
        logger.error("Module: exception handed on to the host", e);
    }
}
