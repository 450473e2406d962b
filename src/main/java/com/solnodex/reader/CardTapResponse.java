/*
 * Result of one card tap passed to the listener: success flag, mapped error and decoded card
 * details.
 */
package com.solnodex.reader;

public class CardTapResponse {

    public boolean IsSuccess;

    public CardTapError Error;

    public CardDetails CardDetails;

    public CardTapResponse(boolean isSuccess, CardTapError cardTapError,CardDetails cardDetails) {
        IsSuccess = isSuccess;
        Error = cardTapError;

        CardDetails = cardDetails;
    }
}
