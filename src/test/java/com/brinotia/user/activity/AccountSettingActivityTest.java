/*
 * Walks the account settings screen and its rename and comment screens with a logged-in test user,
 * checking each change on the user object, the screen and the test server. Native graphics mode
 * gives real bitmaps, so a generated PNG can go through the avatar upload. That upload ends with
 * an object in the fake storage and a new image in the avatar view.
 */
package com.brinotia.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.TestServer;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.util.PhotoUtils;
import com.brinotia.game.R;
import com.brinotia.timeline.FeedScreenTest;
import com.brinotia.timeline.util.CosUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSettingActivityTest extends FeedScreenTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a row of a list inside the shown dialog by position, passing no view and id 0.
     */
    private static void pick(int list, int position) {
        ((ListView) dialogView(list)).performItemClick(null, position, 0);
    }

    /** Hands a picked picture to the screen's picker callback, as the crop does. */
    @SuppressWarnings("unchecked")
    private static void picked(String path) throws Exception {
        // PhotoUtils keeps the picker callback in a static field named listener, which
        // changeAvatar sets. Reading it by reflection lets the test deliver a path without a crop
        // screen.
        Field listener = PhotoUtils.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((CallbackListener<List<String>>) listener.get(null)).select(Collections.singletonList(path), 0);
    }

    @Test
    public void theAccountChangesNameSignatureSexCityAndAvatar() throws Exception {
        login("device-wang");
        AccountSettingActivity account = start(AccountSettingActivity.class, new Intent());
        assertEquals("已绑定微信", text(account, R.id.tv_user_wechat));

        // The click only starts RenameActivity. Robolectric does not launch it, so the test starts
        // one itself and submits there.
        account.chaneNickName(null);
        assertEquals(RenameActivity.class.getName(), next(account).getComponent().getClassName());
        RenameActivity rename = start(RenameActivity.class, new Intent());
        ((EditText) rename.findViewById(R.id.et_name)).setText("摩诘");
        rename.submitRename(null);
        account.chaneComment(null);
        assertEquals(CommentActivity.class.getName(), next(account).getComponent().getClassName());
        CommentActivity comment = start(CommentActivity.class, new Intent());
        ((EditText) comment.findViewById(R.id.et_comment)).setText("诗中有画");
        comment.submitComment(null);
        // Each screen finishes after submitting, and both values land on the current user.
        assertTrue(rename.isFinishing() && comment.isFinishing());
        assertEquals("诗中有画", user().getComment());
        assertEquals("摩诘", user().getNickName());

        account.changeSex(null);
        // Row 1 of the sex list is 男, and the choice applies only after OK.
        pick(R.id.lv_select_sex, 1);
        dialogView(R.id.btn_select_ok).performClick();
        assertEquals("男", text(account, R.id.tv_user_sex));
        account.changeLocation(null);
        // Province row 3 and city row 1 give 广东 深圳, which the user stores as city id 402.
        pick(R.id.lv_select_province, 3);
        pick(R.id.lv_select_city, 1);
        dialogView(R.id.btn_select_ok).performClick();
        assertEquals("广东 深圳", text(account, R.id.tv_user_city));
        assertEquals(402, user().getCityId());

        // Storage permissions are granted up front, so changeAvatar goes on to picking instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        account.changeAvatar(null);
        // The path names a file that does not exist. The test waits for the thread named luban to
        // end and expects the avatar to stay unset.
        picked(new File(app.getCacheDir(), "missing.jpg").getPath());
        TestServer.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("luban")));
        assertNull(user().getAvatar());

        Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        // A fixed seed makes the same picture on every run.
        Random random = new Random(1);
        for (int i = 0; i < 20000; i++) {
            bitmap.setPixel(random.nextInt(800), random.nextInt(800), Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        }
        File picture = new File(app.getCacheDir(), "picture.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        account.changeAvatar(null);
        // The second changeAvatar opens a gallery for a result; answering it with the PNG's file
        // URI drives a real pick.
        Intent gallery = shadowOf(account).peekNextStartedActivityForResult().intent;
        shadowOf(account).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestServer.await(() -> user().getAvatar() != null);
        // The avatar is the CDN base URL followed by the object key. The key begins with avatar/
        // and the device id, and the fake server stores it under cos/, the bucket name and the
        // key.
        String key = user().getAvatar().substring(CosUtils.getBaseCdnUrl().length());
        assertTrue(key.startsWith("avatar/device-wang_"));
        assertTrue(server.server.data.objects.containsKey("cos/" + CosUtils.BUCKET_NAME + "/" + key));
        ImageView avatar = account.findViewById(R.id.iv_user_avatar);
        Drawable.ConstantState placeholder = app.getDrawable(R.drawable.icon_head_default4).getConstantState();
        // The drawables are compared by constant state, which differs once the uploaded picture
        // replaces the default head image.
        TestServer.await(() -> avatar.getDrawable() != null && avatar.getDrawable().getConstantState() != placeholder);
    }

    @Test
    public void loggingOutAsksToLogInAgainOnlyWhenLoggedIn() {
        AccountSettingActivity account = start(AccountSettingActivity.class, new Intent());
        // Logged out, logout only shows a toast.
        account.showLogout(null);
        assertEquals("你尚未注册/登录", toast());
        login("device-wang");
        account.showLogout(null);
        // Confirming asks for login once and closes the settings screen.
        dialogView(R.id.btn_aiword_dialog_ok).performClick();
        assertEquals(1, loginsAsked(account));
        assertTrue(account.isFinishing());
    }

    @Test
    public void renameRefusesAnEmptyOrTooLongName() {
        RenameActivity rename = start(RenameActivity.class, new Intent());
        EditText etName = rename.findViewById(R.id.et_name);
        // A name of only spaces is refused with the name_is_not_null message.
        etName.setText("  ");
        rename.submitRename(null);
        assertEquals(rename.getString(R.string.name_is_not_null), toast());
        etName.setText("一二三四五六七八九十一二三四五六七八九十一二三四五");
        rename.submitRename(null);
        // A 25-character name is saved cut down to its first 20 characters.
        assertEquals("一二三四五六七八九十一二三四五六七八九十", user().getNickName());
    }
}
