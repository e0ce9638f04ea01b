package com.galrolix.framework.service.galrolix;

/** Any failure talking to the server: no connection, an HTTP error or an unreadable reply. */
public class GalrolixNetworkException extends Exception {

    public GalrolixNetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
