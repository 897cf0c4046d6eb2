package com.mivaro.snlive.msg;

import com.mivaro.snlive.chat.parse.ParseBody;
import com.mivaro.snlive.chat.parse.ParseManager;
import com.mivaro.snlive.chat.parse.ParseMethodSupplier;

import java.util.List;

/**
 * One live room's message pipeline: the owner says how frames are read (getParseBody) and which
 * parser reads each type (getParseSuppliers); the holder keeps the ParseManager that delivers the
 * messages, local ones too, and the connection (createWsService) that feeds it.
 */
public abstract class WsServiceHolder {

    private ParseManager parseManager;
    private WsConnection lzMsgService;

    public abstract ParseBody getParseBody();

    public abstract List<ParseMethodSupplier> getParseSuppliers();

    public synchronized ParseManager getParseManager() {
        if (parseManager == null) {
            parseManager = new ParseManager(getParseBody(), getParseSuppliers());
        }
        return parseManager;
    }

    /** Messages that the app makes itself go to the same callbacks as the connection's. */
    public ParseManager getLocalMsgDispatcher() {
        return getParseManager();
    }

    public WsConnection getLzMsgService() {
        return lzMsgService;
    }

    public void createWsService() {
        lzMsgService = new WsConnection();
        lzMsgService.setParseManager(getParseManager());
    }

    public void onDestroy() {
        if (lzMsgService != null) {
            lzMsgService.release();
        }
        getParseManager().clear();
    }
}
