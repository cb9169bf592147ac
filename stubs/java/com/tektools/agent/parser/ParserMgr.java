/*
 * Stand-in for the host agent's parser manager (the host is not in the repository): one
 * MockCallback with one MockParser per name asked for, and the data handlers registered for each
 * callback.
 */
package com.tektools.agent.parser;

import com.tektools.agent.parser.mock.MockCallback;
import com.tektools.agent.parser.mock.MockParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParserMgr {

    private final Map<Callback, MockParser> parsers = new ConcurrentHashMap<Callback, MockParser>();
    private final Map<Callback, List<DataHandler>> dataHandlers = new ConcurrentHashMap<Callback, List<DataHandler>>();

    /** A new callback each call, even for a name given before. */
    public MockCallback createMockCallback(GenericParserModule gpm, String name) {
        MockCallback cb = new MockCallback(name);
        parsers.put(cb, new MockParser());
        return cb;
    }

    public MockParser getMockParser(Callback cb) {
        return parsers.get(cb);
    }

    void addDataHandler(Callback cb, DataHandler handler) {
        dataHandlers.computeIfAbsent(cb, k -> new CopyOnWriteArrayList<DataHandler>()).add(handler);
    }

    List<DataHandler> getDataHandlers(Callback cb) {
        List<DataHandler> handlers = dataHandlers.get(cb);
        return handlers == null ? new ArrayList<DataHandler>() : handlers;
    }
}
