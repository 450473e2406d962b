package com.solnodex.internal;

import com.sun.jna.Callback;

public class CardTapHandler {
    /**
     * Native tap callback, called with the default calling convention and the response struct passed by value.
     */
    public interface callback extends Callback {
        void invoke(CardTapResponseStruct.ByValue cardInfo);
    }
}
