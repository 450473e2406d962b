/*
 * JNA structure mirroring the native card-tap result: a success flag, an error code and a fixed
 * 32-byte UID buffer.
 */
package com.solnodex.internal;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class CardTapResponseStruct extends Structure {

    public static class ByValue extends CardTapResponseStruct implements Structure.ByValue {}

    public boolean isSuccess;
    public int errorCode;

    public byte[] uid = new byte[32];

    /**
     * The order must match the native struct layout, because JNA places fields in this order.
     */
    @Override
    protected List getFieldOrder(){
        return Arrays.asList("isSuccess","errorCode","uid");
    }
}
