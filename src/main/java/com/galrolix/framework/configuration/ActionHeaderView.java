package com.galrolix.framework.configuration;

/** Places on a screen where configured header views (Configuration.getActionHeaderClasses) are added. */
public class ActionHeaderView {

    public enum Type {
        FEEDS_PROFILE
    }
}
