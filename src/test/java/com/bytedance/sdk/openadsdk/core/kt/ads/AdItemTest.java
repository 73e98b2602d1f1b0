/*
 * Tests AdItem's static helpers: parsing an ad and its related ads from a RenderContext, building
 * the signed JSON list of ads, and checking every ad in a context against a ready map before it is
 * used.
 */
package com.bytedance.sdk.openadsdk.core.kt.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bytedance.sdk.openadsdk.core.model.RenderContext;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AdItemTest {

    /**
     * Two related ad objects with a bare number between them; parsing yields three items, so the
     * number is skipped.
     */
    private static final String RELATED = "[{\"ad_id\":\"b\",\"ext\":\"eb\"},7,{\"ad_id\":\"c\",\"ext\":\"ec\"}]";

    @Test
    public void parseAdItemsReadsTheAdThenItsRelatedAdsInOrder() {
        List<AdItem> items = AdItem.parseAdItems(new RenderContext("a", "ea", RELATED));
        assertEquals(3, items.size());
        assertEquals("a", items.get(0).id);
        assertEquals("ea", items.get(0).ext);
        assertEquals("b", items.get(1).id);
        assertEquals("c", items.get(2).id);
        assertEquals("ec", items.get(2).ext);
        // An empty related string gives only the active ad, and a null context gives null.
        assertEquals(1, AdItem.parseAdItems(new RenderContext("a", "ea", "")).size());
        assertNull(AdItem.parseAdItems(null));
    }

    @Test(expected = RuntimeException.class)
    public void parseAdItemsFailsOnMalformedRelatedAds() {
        // Truncated JSON fails with a RuntimeException rather than giving a partial list.
        AdItem.parseAdItems(new RenderContext("a", "ea", "[{\"ad_id\":"));
    }

    @Test
    public void buildAdsJsonSignsEachAdAndSkipsNullItems() throws Exception {
        // The null entry is skipped, and an item with a null ext is still written.
        JSONArray ads = AdItem.buildAdsJson(Arrays.asList(new AdItem("a", "ea"), null, new AdItem("b", null)))
                .getJSONArray("ads");
        assertEquals(2, ads.length());
        JSONObject first = ads.getJSONObject(0);
        assertEquals("a", first.getString("id"));
        assertEquals("ea", first.getString("ext"));
        // The sign is the MD5 of id, timestamp and ext joined as a query string in UTF-8. It is
        // written as 32 upper-case hex digits, with leading zeros kept by %032X.
        String signed = "id=a&timestamp=" + first.getInt("timestamp") + "&ext=ea";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032X", new BigInteger(1, md5)), first.getString("sign"));
        assertEquals("b", ads.getJSONObject(1).getString("id"));
        assertNull(AdItem.buildAdsJson(null));
    }

    @Test
    public void filterAvailableAdNeedsTheAdAndAllRelatedAdsReady() {
        RenderContext active = new RenderContext("a", "ea", RELATED);
        AdStatusMap status = new AdStatusMap();
        status.adReadyMap.put("a", true);
        status.adReadyMap.put("b", true);
        // An ad missing from the ready map counts as not ready.
        assertNull("a related ad is missing", AdItem.filterAvailableAd(status, active));
        status.adReadyMap.put("c", false);
        assertNull("a related ad is not ready", AdItem.filterAvailableAd(status, active));
        status.adReadyMap.put("c", true);
        // With every ad ready, the same context object comes back.
        assertSame(active, AdItem.filterAvailableAd(status, active));
        status.adReadyMap.put("a", false);
        assertNull("the active ad is not ready", AdItem.filterAvailableAd(status, active));
        status.adReadyMap.put("a", true);
        // Unparseable related ads or a null map give null rather than an error.
        assertNull(AdItem.filterAvailableAd(status, new RenderContext("a", "ea", "{bad")));
        assertNull(AdItem.filterAvailableAd(null, active));
    }
}
