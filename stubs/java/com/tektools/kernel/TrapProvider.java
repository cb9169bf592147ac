/*
 * Stand-in for the host agent's trap provider (the host is not in the repository): each trap is
 * logged with its device.
 */
package com.tektools.kernel;

import org.apache.log4j.Logger;

public class TrapProvider {

    private static final Logger logger = Logger.getLogger(TrapProvider.class.getName());

    public void sendCriticalTrap(Integer deviceIdent, String message) {
        logger.error("Critical trap for device " + deviceIdent + ": " + message);
    }
}
