/*
 * Stand-in for the host agent's mock callback (the host is not in the repository): a named
 * callback tied to the repository its handled data lands in.
 */
package com.tektools.agent.parser.mock;

import com.tektools.agent.parser.Callback;

public class MockCallback implements Callback {

    private final String name;
    private String repositoryId;

    public MockCallback(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }
}
