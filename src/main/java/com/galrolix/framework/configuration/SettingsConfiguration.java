/*
 * Mutable on/off switches for three settings page entries; each starts true, so every entry shows
 * until its setter turns it off.
 */
package com.galrolix.framework.configuration;

/** Which entries the settings page shows. */
public class SettingsConfiguration {

    private boolean cgu = true;
    private boolean aboutLogo = true;
    private boolean aboutDescription = true;

    /**
     * The getter and setter spell the name CGU in capitals while the field itself is lower-case.
     */
    public boolean isCGU() {
        return cgu;
    }

    public void setCGU(boolean cgu) {
        this.cgu = cgu;
    }

    public boolean isAboutLogo() {
        return aboutLogo;
    }

    public void setAboutLogo(boolean aboutLogo) {
        this.aboutLogo = aboutLogo;
    }

    public boolean isAboutDescription() {
        return aboutDescription;
    }

    public void setAboutDescription(boolean aboutDescription) {
        this.aboutDescription = aboutDescription;
    }
}
