package com.brinotia.guess.config;

import com.brinotia.GameApplication;
import com.brinotia.base.db.SharedPreferenceUtil;
import com.brinotia.base.util.JsonUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.guess.model.response.ExtraProperty;

/**
 * The server's extra properties of this app.
 */
public class Config {
    /**
     * Public and mutable: assigning it replaces what getExtras returns, and null makes the next
     * call load again.
     */
    public static ExtraProperty extras;

    /**
     * The extras of this start, else those saved by an earlier start, else the defaults; never null.
     */
    public static ExtraProperty getExtras() {
        if (extras == null) {
            String json = SharedPreferenceUtil.getValue(GameApplication.getContext(), "key_extra_property", String.class, null);
            // A missing or empty saved string gives a default ExtraProperty.
            extras = StringUtil.isEmpty(json) ? new ExtraProperty() : JsonUtils.GSON.fromJson(json, ExtraProperty.class);
        }
        return extras;
    }
}
