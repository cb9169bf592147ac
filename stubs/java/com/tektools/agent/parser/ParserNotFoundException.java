/*
 * Stand-in for the host agent's parser framework exception (the host is not in the repository):
 * a callback that has no parser.
 */
package com.tektools.agent.parser;

public class ParserNotFoundException extends Exception {

    public ParserNotFoundException(String message) {
        super(message);
    }
}
