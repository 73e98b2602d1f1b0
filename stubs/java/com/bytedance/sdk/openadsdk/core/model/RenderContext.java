package com.bytedance.sdk.openadsdk.core.model;

/**
 * Stand-in for the ad SDK's ad material (the ad service is not rebuilt): an ad's id, its ext
 * text and the JSON array text of its related ads ({"ad_id":..,"ext":..}).
 */
public class RenderContext {
    private final String adId;
    private final String ext;
    private final String relatedAdsJson;

    public RenderContext(String adId, String ext, String relatedAdsJson) {
        this.adId = adId;
        this.ext = ext;
        this.relatedAdsJson = relatedAdsJson;
    }

    public String getAdId() {
        return adId;
    }

    public String getExt() {
        return ext;
    }

    public String getRelatedAdsJson() {
        return relatedAdsJson;
    }
}
