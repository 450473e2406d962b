/*
 * Binds the native card-reader library through JNA and turns its device list into Java strings.
 * getDevicesNames fetches the list by value, copies each name out of native memory, then returns
 * the struct to the library to free it. CardReader calls the other bindings.
 */
package com.solnodex.internal;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

public class NativeBaseDriver {

    /**
     * Bindings to CardsBase.dll using the default calling convention; the library loads when INSTANCE is first used.
     */
    public interface NativeFunctions extends Library {
        NativeFunctions INSTANCE = Native.loadLibrary("CardsBase.dll",NativeFunctions.class);
        boolean createInstanceByName(PointerByReference refInstance,String DeviceName,String ApiKey);
        void runOnCardPresent(Pointer instance, CardTapHandler.callback onCardTapFunc, StatusChangeHandler.callback onStatusChangeFunc);
        boolean destroyInstance(Pointer instance);
        DevicesList.ByValue getDevicesList();
        void freeDevicesList(DevicesList devicesList);
    }

    public static String[] getDevicesNames(){
        DevicesList devList = NativeFunctions.INSTANCE.getDevicesList();
        // A null list pointer or a zero count both yield null rather than an empty array.
        if(devList.names == null)
            return null;

        if(devList.count > 0){
            String[] dNames = new String[devList.count];
            // With count 2, this reads two pointers from the names array, and each is read as a
            // NUL-terminated string.
            Pointer[] ptrs = devList.names.getPointer().getPointerArray(0,devList.count);
            for (int i = 0; i < ptrs.length; i++) {
                dNames[i] = ptrs[i].getString(0);
            }
            // Names are copied before this call because freeing releases the native memory they
            // point to.
            NativeFunctions.INSTANCE.freeDevicesList(devList);
            return dNames;
        }
        NativeFunctions.INSTANCE.freeDevicesList(devList);
        return null;
    }
}
