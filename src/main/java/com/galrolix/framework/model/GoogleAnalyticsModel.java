/*
 * Holds immutable descriptions of analytics events: category, action and label are fixed at
 * construction and read back through getters when the event is sent.
 */
package com.galrolix.framework.model;

/** Analytics event descriptions. */
public class GoogleAnalyticsModel {

    /** An event to send through GalrolixApp.sendEvent. */
    public static class Event {
        private final String category;
        private final String action;
        private final String label;

        public Event(String category, String action, String label) {
            this.category = category;
            this.action = action;
            this.label = label;
        }

        public String getCategory() {
            return category;
        }
        public String getAction() {
            return action;
        }
        public String getLabel() {
            return label;
        }
    }
}
