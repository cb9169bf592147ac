/*
 * Stand-in for the host agent's archive being processed (the host is not in the repository): it
 * carries one object between the steps of one archive.
 */
package com.tektools.utils;

public class Collectible {

    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
