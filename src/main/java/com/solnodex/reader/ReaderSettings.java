/*
 * Holds the device name used to create the native reader instance.
 */
package com.solnodex.reader;

public class ReaderSettings {

    public String DeviceName;

    public ReaderSettings(String deviceName) {
        DeviceName = deviceName;
    }
}
