package com.galrolix.framework.environment;

/** Backend the app talks to, and whether analytics may be sent from it. */
public enum EnvironmentType {
    WESHOOTPROD("http://api.galrolix.example/laporte", true);

    private final String url;
    private final boolean analitycsEnabled;

    EnvironmentType(String url, boolean analitycsEnabled) {
        this.url = url;
        this.analitycsEnabled = analitycsEnabled;
    }

    public String getUrl() {
        return url;
    }

    public boolean analitycsEnabled() {
        return analitycsEnabled;
    }
}
