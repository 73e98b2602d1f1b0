/*
 * Maps an image path to a loadable URL: an empty path gives a bundled default avatar, http(s) URLs
 * pass through unchanged, and any other path is prefixed with a fixed file host.
 */
package com.brinotia.guess.util;

import com.brinotia.base.util.StringUtil;

public class LoginUtils {

    public static String processImageUrl(String imageUrl) {
        String url = null;
        if(StringUtil.isEmpty(imageUrl)) {
            url = "file:///android_asset/images/default_avatar.png";
        } else if(imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            url = imageUrl;
        } else if(imageUrl.startsWith("/")) {
            url = "http://files.example" + imageUrl;
        } else {
            url = "http://files.example/" + imageUrl;
        }
        return url;
    }

}
