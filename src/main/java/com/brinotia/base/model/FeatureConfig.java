package com.brinotia.base.model;

/**
 * A feature switch that the server turns on for this app.
 */
public class FeatureConfig {
    private String feature;

    public String getFeature() {
        return feature;
    }
}
