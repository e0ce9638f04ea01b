/*
 * Adds a Facebook id to SocialConfiguration; it stays null until setFacebookId is called.
 */
package com.galrolix.framework.configuration;

public class FacebookConfiguration extends SocialConfiguration {

    private String facebookId;

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }
}
