/*
 * Adds two relative endpoint paths, which RankInterface uses in its annotations, to the inherited
 * URL configuration.
 */
package com.brinotia.guess.server;

import com.brinotia.base.config.BaseUrlConfig;

public class HttpUrlConfig extends BaseUrlConfig {

    public static final String GET_USER_BY_UNIONID = "question/user/webchart/login";

    public static final String UPDATE_USER_OVERRIDE = "question/user/webchart/override";
}
