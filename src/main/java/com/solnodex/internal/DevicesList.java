/*
 * JNA structure for the native device list: a pointer to count string pointers, which
 * NativeBaseDriver reads and then hands back for freeing.
 */
package com.solnodex.internal;

import com.sun.jna.Structure;
import com.sun.jna.ptr.PointerByReference;

import java.util.Arrays;
import java.util.List;

public class DevicesList extends Structure {

    public static class ByValue extends DevicesList implements Structure.ByValue {}

    public PointerByReference names;
    public int count;

    @Override
    protected List getFieldOrder() {

        return Arrays.asList("names","count");
    }
}
