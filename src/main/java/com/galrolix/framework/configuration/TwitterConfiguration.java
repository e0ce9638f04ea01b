/*
 * Twitter settings: the connect flag inherited from SocialConfiguration plus a stored consumer
 * key, readable through getConsumerKey.
 */
package com.galrolix.framework.configuration;

public class TwitterConfiguration extends SocialConfiguration {

    private String consumerKey;

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public void setConsumerSecret(String consumerSecret) {
    }
}
