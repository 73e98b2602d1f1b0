/*
 * Mutable holder for settings such as info sync sleep, privacy rejection text, baloonMoney and the
 * upgrade prompt. Fields keep these defaults unless they are assigned.
 */
package com.brinotia.guess.model.response;

public class ExtraProperty {
    public int infoSyncSleep = 15;
    public int privacyDisagree = 0;
    public int baloonMoney = 100;
    public String privacyRejectName = "不同意";

    public int upgradeMinCode = 1;
    public int upgradeCode = 1;
    public String upgradeTitle = "检测到新版本";
    public String upgradeContent = "";
    public String upgradeUrl = "";
}
