/*
 * Shows a user info dialog built from a player parsed from JSON, checks the three text fields it
 * fills, then closes it with its button.
 */
package com.brinotia.game.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brinotia.base.util.JsonUtils;
import com.brinotia.game.R;
import com.brinotia.game.common.model.InfoBeanResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDialogTest {

    @Test
    public void showsAPlayersCardAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only four fields are given. The dialog is expected to work with the rest of the player
        // model left unset.
        InfoBeanResponse user = JsonUtils.GSON.fromJson(
                "{\"deviceId\":\"d1\",\"nickName\":\"李白\",\"goldAll\":1200,\"comment\":\"举杯邀明月\"}", InfoBeanResponse.class);
        UserInfoDialog dialog = new UserInfoDialog(activity, user);
        dialog.show();
        assertEquals("李白", ((TextView) dialog.findViewById(R.id.tv_user_nickname)).getText().toString());
        // The gold line is the label "金币：" followed by goldAll, so 1200 shows as "金币：1200".
        assertEquals("金币：1200", ((TextView) dialog.findViewById(R.id.tv_user_level)).getText().toString());
        assertEquals("举杯邀明月", ((TextView) dialog.findViewById(R.id.tv_user_desc)).getText().toString());
        assertTrue(dialog.isShowing());
        // The button with this id closes the dialog; no separate dismiss call is made.
        dialog.findViewById(R.id.btn_ad_action).performClick();
        assertFalse(dialog.isShowing());
    }
}
