/*
 * Stand-in for the host agent's archive processor (the host is not in the repository): the host
 * calls preamble, isLicensed, and postamble around persisting a container.
 */
package com.tektools.datamodel.utils;

import com.tektools.utils.Collectible;

public abstract class DataModelArchiveProcessor {

    public void preamble(Collectible collectible) {
    }

    public void postamble(Collectible collectible) {
    }

    public boolean isLicensed(Collectible collectible, Object obj) {
        return false;
    }
}
