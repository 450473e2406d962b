/*
 * Holds the API key passed when creating the native reader instance.
 */
package com.solnodex.reader;

public class ReaderCredentials {
    public String ApiKey;

    public ReaderCredentials(String apiKey) {
        ApiKey = apiKey;
    }
}
