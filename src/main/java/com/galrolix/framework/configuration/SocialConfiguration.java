package com.galrolix.framework.configuration;

/** What Facebook and Twitter have in common: sharing to the network and connecting with it. */
public class SocialConfiguration {

    private boolean connectEnabled;

    public void setShareEnabled(boolean shareEnabled) {
    }

    public boolean isConnectEnabled() {
        return connectEnabled;
    }

    public void setConnectEnabled(boolean connectEnabled) {
        this.connectEnabled = connectEnabled;
    }
}
