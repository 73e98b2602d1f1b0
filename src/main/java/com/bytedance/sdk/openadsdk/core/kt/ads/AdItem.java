/*
 * Turns a render context's primary ad and its related ads into id/ext items, and serializes such a
 * list as {"ads":[...]} where every entry carries a timestamp and an uppercased digest signature.
 * It also checks a readiness map and returns the active ad only when it and every related ad
 * listed in its JSON are marked ready.
 */
package com.bytedance.sdk.openadsdk.core.kt.ads;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.model.RenderContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdItem {
    public String id;
    public String ext;
    
    public AdItem(String id, String ext) {
        this.id = id;
        this.ext = ext;
    }
    
    /**
     * A null list gives null, and null entries are skipped. Each entry is signed by its own call,
     * so entries can carry different timestamps.
     */
    public static JSONObject buildAdsJson(List<AdItem> mAdItems) {
        if(mAdItems==null)return null;
        JSONObject json=new JSONObject();
        JSONArray array=new JSONArray();
        for (AdItem adItem : mAdItems) {
            if(adItem==null)continue;
            array.put(buildSignedAdJson(adItem.id,adItem.ext));
        }
        try {
            json.put("ads",array);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }
    
    /**
     * 生成一个签名的ad json
     * @param id ad_id
     * @param ext ad ext
     * @return 带签名的ad json. 含4个字段: id,timestamp,sign,ext, 分别为ad_id, 当前时间戳(秒), ad签名, ad ext
     */
    public static JSONObject buildSignedAdJson(String id,String ext){
        JSONObject json=new JSONObject();
        try {
            // This is whole seconds since the epoch: 1700000000123 ms becomes 1700000000.
            int currentTimeSeconds = (int)(System.currentTimeMillis()/1000);
            // The fields are joined in the fixed order id, timestamp, ext, and a null value
            // appears as the text "null". For example, id 7 and ext x at second 100 give
            // "id=7&timestamp=100&ext=x".
            String key="id="+id+"&timestamp="+currentTimeSeconds+"&ext="+ext;
            String sign=com.bytedance.sdk.component.utils.HashUtils.digest(key).toUpperCase();
            json.put("id",id);
            json.put("timestamp",currentTimeSeconds);
            json.put("sign",sign);
            json.put("ext",ext);
        }catch (Exception e){
        }
        return json;
    }
    
    public static List<AdItem> parseAdItems(RenderContext ad){
        if(ad==null)return null;
    
        List<AdItem> items=new ArrayList<>();
        // The active ad always comes first, and related ads follow in JSON order.
        items.add(new AdItem(ad.getAdId(),ad.getExt()));
        String preAd=ad.getRelatedAdsJson();
        if(TextUtils.isEmpty(preAd))return items;
        try {
            JSONArray array = new JSONArray(preAd);
            for (int i = 0, len=array.length(); i < len; i++) {
                JSONObject json = array.optJSONObject(i);
                if(json==null)continue;
                // optString makes a missing ad_id or ext an empty string.
                String id=json.optString("ad_id");
                String ext=json.optString("ext");
                items.add(new AdItem(id,ext));
            }
        } catch (JSONException e) {
            // Malformed related-ads JSON is rethrown unchecked.
            throw new RuntimeException(e);
        }
        return items;
    }
    
    /**
     * 过滤出可用的active ad: active ad 自身及其关联的所有ad均已就绪时才可用, 否则返回null
     * @param adStatusMap 各ad的就绪状态
     * @param active active ad
     * @return 可用的active ad
     */
    public static RenderContext filterAvailableAd(AdStatusMap adStatusMap, RenderContext active){
        if(adStatusMap==null || adStatusMap.adReadyMap==null || active==null)return null;
        Map<String,Boolean> preLoadAdsStatus = adStatusMap.adReadyMap;
        // An absent entry counts as not ready, just like false.
        Boolean b = preLoadAdsStatus.get(active.getAdId());
        if(b==null || !b)return null;
        String preAd=active.getRelatedAdsJson();
        if(TextUtils.isEmpty(preAd))return active;
        try {
            JSONArray preLoadAds = new JSONArray(preAd);
            for (int i = 0, len = preLoadAds.length(); i < len; i++) {
                JSONObject json = preLoadAds.optJSONObject(i);
                // Non-object entries are ignored. Malformed JSON here yields null, where
                // parseAdItems throws.
                if (json == null) continue;
                String id = json.optString("ad_id");
                Boolean aBoolean = preLoadAdsStatus.get(id);
                if (aBoolean == null || !aBoolean) return null;
            }
            return active;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    
}
