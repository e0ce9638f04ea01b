package com.galrolix.framework.audio;

/** A player failure whose message is meant for the user (it is toasted). */
public class GalrolixAudioUIException extends Exception {

    public GalrolixAudioUIException(String message) {
        super(message);
    }
}
