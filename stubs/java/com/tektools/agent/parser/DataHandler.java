/*
 * Stand-in for the host agent's data handler (the host is not in the repository): made for a
 * callback, it registers itself, and the host runs it on the callback's parser data before the
 * sub module handles that data.
 */
package com.tektools.agent.parser;

import com.tektools.agent.parser.mock.MockCallback;
import com.tektools.agent.parser.mock.MockParser;

public abstract class DataHandler {

    protected MockParser m_Parser;

    public DataHandler(GenericParserModule gpm, ParserMgr mgr, MockCallback cb, String name)
            throws ParserNotFoundException {
        m_Parser = mgr.getMockParser(cb);
        if (m_Parser == null) {
            throw new ParserNotFoundException(name + ": no parser for callback " + cb.getName());
        }
        mgr.addDataHandler(cb, this);
    }

    protected abstract void handleParsedData();
}
