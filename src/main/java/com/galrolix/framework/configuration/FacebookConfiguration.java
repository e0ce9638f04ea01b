package com.galrolix.framework.configuration;

public class FacebookConfiguration {

    private String facebookId;
    private boolean shareEnabled;
    private boolean connectEnabled;

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    public boolean isConnectEnabled() {
        return connectEnabled;
    }

    public void setConnectEnabled(boolean connectEnabled) {
        this.connectEnabled = connectEnabled;
    }
}
