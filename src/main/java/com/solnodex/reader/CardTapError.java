/*
 * Card-tap error kinds; CardReader maps native error codes by declaration order, so each
 * constant's position must equal its code.
 */
package com.solnodex.reader;

public enum CardTapError {
    NoError(0),
    InternetError(1),
    ApiKeyInvalid(2),
    TransactionTokenInvalid(3),
    UserNotAssociatedWithCardReader(4),
    NoSuchTPID(5),
    TransactionTokenMissing(6),
    TransactionTokenDoesntExist(7),
    TransactionTokenAlreadyUsed(8),
    TransactionTokenAlreadyValidated(9);

    private int error;

    private CardTapError(int arg){error = arg;}

    public int getError(){return error;}
}
