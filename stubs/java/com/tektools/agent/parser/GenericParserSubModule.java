/*
 * Stand-in for the host agent's parser sub module (the host is not in the repository). The module
 * it is made for hands it each callback's parsed data.
 */
package com.tektools.agent.parser;

public abstract class GenericParserSubModule {

    protected GenericParserModule m_GenericParserModule;
    protected ParserMgr m_ParserMgr;

    public GenericParserSubModule(GenericParserModule gpm, ParserMgr mgr) throws Exception {
        m_GenericParserModule = gpm;
        m_ParserMgr = mgr;
        gpm.setSubModule(this);
    }

    public abstract void startSubModule();

    public abstract void stopSubModule();

    public abstract void handleParsedData(Callback cb, String[] recordNames, boolean isParserFinished);
}
