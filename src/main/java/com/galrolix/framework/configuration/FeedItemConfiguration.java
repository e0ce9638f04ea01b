package com.galrolix.framework.configuration;

/** The cell class drawing one feed item type. */
public class FeedItemConfiguration {

    private final Class<?> cellClass;

    public FeedItemConfiguration(Class<?> cellClass) {
        this.cellClass = cellClass;
    }

    public Class<?> getCellClass() {
        return cellClass;
    }
}
