/*
 * Checks that LoginUtils.processImageUrl keeps full avatar addresses, prefixes a stored path with
 * the file host and gives a bundled default image for null.
 */
package com.brinotia.guess.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoginUtilsTest {

    @Test
    public void anAvatarAddressIsKeptAndAStoredPathGetsTheFileHost() {
        assertEquals("https://img.example/a.jpg", LoginUtils.processImageUrl("https://img.example/a.jpg"));
        assertEquals("http://files.example/avatar/a.jpg", LoginUtils.processImageUrl("/avatar/a.jpg"));
        assertEquals("file:///android_asset/images/default_avatar.png", LoginUtils.processImageUrl(null));
    }
}
