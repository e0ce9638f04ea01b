/*
 * Describes a profile form: for each of nine fields, whether it is shown, whether it is required
 * and its label, plus whether the chat switch is offered. Every field starts as the shared HIDDEN
 * value. Each setter replaces it with a new immutable Field rather than changing the old one, so a
 * Field a caller already holds never changes.
 */
package com.galrolix.framework.configuration;

/** The fields of a profile form ("myinformations", "subscription"). */
public class InformationsContentConfiguration {

    public enum LocationType {
        CITY
    }

    /**
     * Immutable per-field settings; the constructor is package-private, so code outside this
     * package gets Field objects only through the getters.
     */
    public static class Field {
        private final boolean shown;
        private final boolean required;
        private final String label;

        Field(boolean shown, boolean required, String label) {
            this.shown = shown;
            this.required = required;
            this.label = label;
        }

        public boolean isShown() {
            return shown;
        }

        public boolean isRequired() {
            // A hidden field is never required: Field(false, true, label) gives false here,
            // Field(true, true, label) gives true.
            return shown && required;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * One instance shared by all unset fields of every configuration; sharing is harmless because
     * Field has no setters.
     */
    private static final Field HIDDEN = new Field(false, false, null);

    /**
     * These start at HIDDEN and are only ever replaced by new Field objects, so the getters never
     * return null.
     */
    private Field firstname = HIDDEN, lastname = HIDDEN, name = HIDDEN, city = HIDDEN, birthday = HIDDEN,
            gender = HIDDEN, description = HIDDEN, description2 = HIDDEN, description3 = HIDDEN;
    /**
     * False until setChatShown(true) is called.
     */
    private boolean chatShown;

    public Field getFirstname() {
        return firstname;
    }
    public void setFirstname(boolean shown, boolean required, String label) {
        // Storing required=true with shown=false still reads as not required through isRequired.
        firstname = new Field(shown, required, label);
    }

    public Field getLastname() {
        return lastname;
    }
    public void setLastname(boolean shown, boolean required, String label) {
        lastname = new Field(shown, required, label);
    }

    public Field getName() {
        return name;
    }
    public void setName(boolean shown, boolean required, String label) {
        name = new Field(shown, required, label);
    }

    public Field getCity() {
        return city;
    }
    public void setCity(boolean shown, boolean required, String label) {
        city = new Field(shown, required, label);
    }

    public Field getBirthday() {
        return birthday;
    }
    public void setBirthday(boolean shown, boolean required, String label) {
        birthday = new Field(shown, required, label);
    }

    public Field getGender() {
        return gender;
    }
    public void setGender(boolean shown, boolean required, String label) {
        gender = new Field(shown, required, label);
    }

    public Field getDescription() {
        return description;
    }
    public void setDescription(boolean shown, boolean required, String label) {
        description = new Field(shown, required, label);
    }

    public Field getDescription2() {
        return description2;
    }
    public void setDescription2(boolean shown, boolean required, String label) {
        description2 = new Field(shown, required, label);
    }

    public Field getDescription3() {
        return description3;
    }
    public void setDescription3(boolean shown, boolean required, String label) {
        description3 = new Field(shown, required, label);
    }

    public void setLocationType(LocationType locationType) {
    }

    /** Whether the form offers the "allow chat" switch. */
    public boolean isChatShown() {
        return chatShown;
    }
    public void setChatShown(boolean chatShown) {
        this.chatShown = chatShown;
    }
}
