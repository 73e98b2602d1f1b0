package com.bytedance.sdk.openadsdk.core.kt.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's preload status (the ad service is not rebuilt): whether each ad id is
 * loaded and ready.
 */
public class AdStatusMap {
    public Map<String, Boolean> adReadyMap = new HashMap<>();
}
