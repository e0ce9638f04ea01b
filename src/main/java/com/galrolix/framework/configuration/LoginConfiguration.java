package com.galrolix.framework.configuration;

/** Guest mode, automatic guest session at start, and a highlighted log-in prompt for guests. */
public class LoginConfiguration {

    private boolean allowGuestMode;
    private boolean autoLoginGuest;
    private boolean highlightConnection;

    public void setAllowGuestMode(boolean allowGuestMode) {
        this.allowGuestMode = allowGuestMode;
    }

    /** Only meaningful when guest mode is allowed. */
    public boolean isAutoLoginGuest() {
        return allowGuestMode && autoLoginGuest;
    }

    public void setAutoLoginGuest(boolean autoLoginGuest) {
        this.autoLoginGuest = autoLoginGuest;
    }

    public boolean isHighlightConnection() {
        return highlightConnection;
    }

    public void setHighlightConnection(boolean highlightConnection) {
        this.highlightConnection = highlightConnection;
    }
}
