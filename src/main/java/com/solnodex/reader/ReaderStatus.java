/*
 * Reader states; native codes 1 to 3 map to these by declaration position.
 */
package com.solnodex.reader;

public enum ReaderStatus {
    Disconnected(1),
    Connected(2),
    AlreadyInUse(3);

    private int status;

    private ReaderStatus(int arg) { status = arg; }

    public int getStatus(){return status;}
}
