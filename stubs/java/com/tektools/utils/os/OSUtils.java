/*
 * Stand-in for the host agent's OS utilities (the host is not in the repository).
 */
package com.tektools.utils.os;

import java.util.Locale;

public class OSUtils {

    /** True when the running OS name starts with the type, e.g. "win", "linux" or "sun". */
    public static boolean isOSType(String type) {
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith(type.toLowerCase(Locale.ROOT));
    }
}
