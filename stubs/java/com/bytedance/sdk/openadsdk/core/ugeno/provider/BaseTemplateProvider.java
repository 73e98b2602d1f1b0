package com.bytedance.sdk.openadsdk.core.ugeno.provider;

import com.bytedance.sdk.openadsdk.core.model.RenderContext;

/**
 * Stand-in for the ad SDK's template provider base (the ad service is not rebuilt): a provider
 * answers the layout template JSON of a template id.
 */
public abstract class BaseTemplateProvider {

    protected abstract String getTemplate(RenderContext renderContext, int bidding, int templateID);
}
