/*
 * Holds the feed style settings; the field is created eagerly, so the getter returns a default
 * instance unless the setter replaced it.
 */
package com.galrolix.framework.configuration;

public class StyleConfiguration {

    private StyleFeedConfiguration styleFeedConfiguration = new StyleFeedConfiguration();

    public StyleFeedConfiguration getStyleFeedConfiguration() {
        return styleFeedConfiguration;
    }

    public void setStyleFeedConfiguration(StyleFeedConfiguration styleFeedConfiguration) {
        this.styleFeedConfiguration = styleFeedConfiguration;
    }
}
