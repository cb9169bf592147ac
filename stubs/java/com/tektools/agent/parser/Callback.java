/*
 * Stand-in for the host agent's parser callback (the host is not in the repository).
 */
package com.tektools.agent.parser;

public interface Callback {

    String getName();
}
