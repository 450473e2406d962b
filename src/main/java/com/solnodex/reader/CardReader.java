/*
 * Wraps one native reader instance: a constructor creates it by device name and API key, listen
 * registers the tap and status callbacks with the library, and clear destroys it. Native callback
 * data is converted into CardTapResponse and ReaderStatus values and forwarded to the listener, if
 * one is set.
 */
package com.solnodex.reader;

import com.solnodex.internal.CardTapHandler;
import com.solnodex.internal.CardTapResponseStruct;
import com.solnodex.internal.NativeBaseDriver;
import com.solnodex.internal.StatusChangeHandler;
import com.sun.jna.ptr.PointerByReference;

import java.nio.charset.StandardCharsets;

public class CardReader {

    /**
     * Receives the native instance handle; it is set to null when creation fails.
     */
    private PointerByReference _Instance = new PointerByReference();

    public ReaderSettings ReaderSettings;
    public ReaderCredentials ReaderCredentials;

    private CardReaderListener listener;

    //region Internal callbacks

    private CardTapHandler.callback onCardTap = new CardTapHandler.callback() {
        @Override
        public void invoke(CardTapResponseStruct.ByValue cardInfo) {

            // errorCode is used as the enum position, so code 2 maps to ApiKeyInvalid, and only
            // the first 24 of the 32 UID bytes are decoded as UTF-8.
            if(listener != null) {
                listener.onCardTap(new CardTapResponse(
                        cardInfo.isSuccess,
                        CardTapError.values()[cardInfo.errorCode],
                        new CardDetails(new String(cardInfo.uid,0,24, StandardCharsets.UTF_8))
                ));
            }
        }
    };

    /**
     * Callbacks are kept in fields so they stay reachable while native code may call them.
     */
    private StatusChangeHandler.callback onStatusChange = new StatusChangeHandler.callback() {
        @Override
        public void invoke(int status) {
            // native status codes start at 1
            if(listener != null)
                listener.onStatusChange(ReaderStatus.values()[status-1]);
        }
    };

    //endregion

    //Constructors


    public CardReader(ReaderSettings readerSettings, ReaderCredentials readerCredentials,CardReaderListener cardReaderListener) {

        this.listener = cardReaderListener;

        this.ReaderSettings = readerSettings;
        this.ReaderCredentials = readerCredentials;

        if(!NativeBaseDriver.NativeFunctions.INSTANCE.createInstanceByName(_Instance,ReaderSettings.DeviceName,ReaderCredentials.ApiKey)){
            _Instance = null;
        }
    }

    public CardReader(ReaderCredentials readerCredentials,CardReaderListener cardReaderListener) {

        this.listener = cardReaderListener;

        // Uses the first name reported by the driver as the device.
        this.ReaderSettings = new ReaderSettings(GetDevicesNames()[0]);
        this.ReaderCredentials = readerCredentials;

        if(!NativeBaseDriver.NativeFunctions.INSTANCE.createInstanceByName(_Instance,ReaderSettings.DeviceName,ReaderCredentials.ApiKey)){
            _Instance = null;
        }
    }

    public void listen(){
        // Passes the native handle and both callback fields to the library.
        NativeBaseDriver.NativeFunctions.INSTANCE.runOnCardPresent(_Instance.getValue(),onCardTap,onStatusChange);
    }

    public static String[] GetDevicesNames(){
        return NativeBaseDriver.getDevicesNames();
    }

    public void clear(){
        // Releases the native instance; its boolean result is not checked.
        NativeBaseDriver.NativeFunctions.INSTANCE.destroyInstance(_Instance.getValue());
    }
}
