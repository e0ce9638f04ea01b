package com.galrolix.framework.configuration;

public class TwitterConfiguration {

    private boolean shareEnabled;
    private boolean connectEnabled;
    private String consumerKey;
    private String consumerSecret;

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

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public void setConsumerSecret(String consumerSecret) {
        this.consumerSecret = consumerSecret;
    }
}
