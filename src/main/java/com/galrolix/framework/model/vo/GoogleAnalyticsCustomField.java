/*
 * Pairs a custom dimension index with its value; both are fixed at construction, and the value may
 * be of any type.
 */
package com.galrolix.framework.model.vo;

/** A custom dimension sent with an analytics event. */
public class GoogleAnalyticsCustomField {

    private final int propertyIdentifier;
    private final Object value;

    public GoogleAnalyticsCustomField(int propertyIdentifier, Object value) {
        this.propertyIdentifier = propertyIdentifier;
        this.value = value;
    }

    public int getPropertyIdentifier() {
        return propertyIdentifier;
    }
    public Object getValue() {
        return value;
    }
}
