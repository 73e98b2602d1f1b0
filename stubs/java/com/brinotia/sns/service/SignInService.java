package com.brinotia.sns.service;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the WeChat and QQ sign-in services (a sign-in service is not rebuilt): each grants
 * sign-in with the account in its settings below, which tests and the start runner may change.
 * WeChat answers as its app does, by opening the app's wxapi.WXEntryActivity with a code that the
 * callback screen exchanges for the account.
 */
public class SignInService {
    public static final String EXTRA_CODE = "code";

    public static class Account {
        public final String unionId;
        public final String openId;
        public final String nickName;
        public final String avatar;

        public Account(String unionId, String openId, String nickName, String avatar) {
            this.unionId = unionId;
            this.openId = openId;
            this.nickName = nickName;
            this.avatar = avatar;
        }
    }

    public static Account wechatAccount = new Account("wx-union-standin", "wx-open-standin", "微信玩家", null);
    public static Account qqAccount = new Account("UID-standin", "qq-open-standin", "QQ玩家", null);

    private static final Map<String, Account> codes = new HashMap<>();

    public static synchronized void requestWechatAuth(Context context) {
        String code = UUID.randomUUID().toString();
        codes.put(code, wechatAccount);
        context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtra(EXTRA_CODE, code).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The account of a granted code, once; null for an unknown code. */
    public static synchronized Account getWechatAccount(String code) {
        return code == null ? null : codes.remove(code);
    }

    public static Account requestQQAuth() {
        return qqAccount;
    }
}
