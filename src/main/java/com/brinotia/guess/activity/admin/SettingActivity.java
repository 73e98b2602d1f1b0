/*
 * Binds three switches to stored settings. Each switch is set from its stored value when the
 * screen opens. Each writes the new value back as soon as it is toggled, with no separate save
 * step.
 */
package com.brinotia.guess.activity.admin;

import android.os.Bundle;
import android.widget.Switch;

import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.db.SharedPreferenceUtil;
import com.brinotia.base.player.BgMusicPlayUtil;
import com.brinotia.base.util.setting.BaseAppSetUtil;
import com.brinotia.guess.R;

/**
 * 设置: background music, asking before gold is spent, and the large font of the idiom crossword.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("设置");

        Switch swMusic = findViewById(R.id.sw_setting_music);
        swMusic.setChecked(BaseAppSetUtil.isPlayBgMusic(this));
        // The choice is stored before the music changes. Turning music on starts the play service,
        // and turning it off tears down both the player and the service.
        swMusic.setOnCheckedChangeListener((button, isChecked) -> {
            BaseAppSetUtil.updatePlayBgMusic(this, isChecked);
            if (isChecked) {
                BgMusicPlayUtil.startPlayServer(this);
            } else {
                BgMusicPlayUtil.destoryPlayer(this);
                BgMusicPlayUtil.destoryPlayServer(this);
            }
        });

        Switch swPay = findViewById(R.id.sw_setting_pay);
        swPay.setChecked(BaseAppSetUtil.isShowPayDialog(this));
        swPay.setOnCheckedChangeListener((button, isChecked) -> BaseAppSetUtil.updateShowPayDialog(this, isChecked));

        Switch swFont = findViewById(R.id.sw_setting_font);
        // The font setting is stored as an int: 1 when on, 0 when off, and 0 when never set. Any
        // value above 0 counts as on.
        swFont.setChecked(SharedPreferenceUtil.getValue(this, "KEY_IS_FONT_SIZE", Integer.class, 0) > 0);
        swFont.setOnCheckedChangeListener((button, isChecked) -> SharedPreferenceUtil.saveValue(this, "KEY_IS_FONT_SIZE", isChecked ? 1 : 0));
    }
}
