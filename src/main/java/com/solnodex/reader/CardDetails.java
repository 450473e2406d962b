/*
 * Holds the user ID decoded from a tapped card's UID bytes.
 */
package com.solnodex.reader;

public class CardDetails {
    public String UserID;

    public CardDetails(String userID) {
        UserID = userID;
    }
}
