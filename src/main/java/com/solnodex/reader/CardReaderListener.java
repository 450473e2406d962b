/*
 * Receives card-tap results and reader status changes from CardReader callbacks.
 */
package com.solnodex.reader;

public interface CardReaderListener {
    public void onCardTap(CardTapResponse cardTapResponse);
    public void onStatusChange(ReaderStatus status);
}
