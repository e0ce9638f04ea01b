package com.galrolix.framework.audio;

/** A player failure that is only logged. */
public class GalrolixAudioException extends Exception {

    public GalrolixAudioException(String message) {
        super(message);
    }
}
