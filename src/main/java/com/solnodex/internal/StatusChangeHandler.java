/*
 * JNA callback type the native library invokes with integer reader-status codes.
 */
package com.solnodex.internal;

import com.sun.jna.Callback;

public class StatusChangeHandler {
    public interface callback extends Callback {
        void invoke(int status);
    }
}
