/*
 * Stand-in for the host agent's exception for an unsupported host platform (the host is not in
 * the repository).
 */
package com.tektools.utils;

public class UnsupportedPlatformException extends Exception {

    public UnsupportedPlatformException() {
        super("Unsupported platform: " + System.getProperty("os.name"));
    }
}
