/*
 * Stand-in for the host agent's licence manager (the host is not in the repository). There is no
 * licence here: it always refuses.
 */
package com.tektools.kernel;

import com.tektools.utils.Collectible;

public class LicenseManager {

    public boolean isLicensed(Collectible collectible, Object obj) {
        return false;
    }
}
