/*
 * Stand-in for the host agent's licence utilities (the host is not in the repository). There is
 * no licence here: it always refuses.
 */
package com.tektools.utils.license;

public class LicenseUtils {

    private static final LicenseUtils instance = new LicenseUtils();

    public static LicenseUtils getInstance() {
        return instance;
    }

    public boolean isStorageLicensed(long id) {
        return false;
    }
}
