package com.solnodex.internal;

import com.sun.jna.win32.StdCallLibrary;

public class CardTapHandler {
    /**
     * Native tap callback, called with stdcall convention and the response struct passed by value.
     */
    public interface callback extends StdCallLibrary.StdCallCallback {
        void invoke(CardTapResponseStruct.ByValue cardInfo);
    }
}
