package com.brinotia.guess.wxapi;

import com.brinotia.sns.WeixinCallbackActivity;

/**
 * 微信回调的适配类
 * */
public class WXEntryActivity extends WeixinCallbackActivity {

}
