package com.solnodex.internal;

import com.sun.jna.win32.StdCallLibrary;

public class StatusChangeHandler {
    /**
     * Native status callback; status is a 1-based code mapped onto ReaderStatus.
     */
    public interface callback extends StdCallLibrary.StdCallCallback {
        void invoke(int status);
    }
}
