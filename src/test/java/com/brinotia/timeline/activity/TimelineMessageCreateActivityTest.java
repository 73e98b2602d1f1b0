/*
 * Covers writing a timeline work. The main path goes from the feed's create button through title
 * and content, a topic picked on the tag screen and the metre check dialog, to a confirmed
 * submission that adds a row to the feed. The failure paths cover a muted author, a stopped server
 * and a failed image upload. Results between the separately built activities are passed back by
 * hand with receiveResult.
 */
package com.brinotia.timeline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.timeline.FeedScreenTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;

public class TimelineMessageCreateActivityTest extends FeedScreenTest {

    /**
     * Starts the create screen from the given intent and fills in a fixed title and a four-line
     * content. Later steps check that content for metre and use the title to find the stored
     * message.
     */
    private TimelineMessageCreateActivity write(Intent intent) {
        TimelineMessageCreateActivity create = start(TimelineMessageCreateActivity.class, intent);
        ((EditText) create.findViewById(R.id.et_message_title)).setText("夜思");
        ((EditText) create.findViewById(R.id.et_message_content)).setText("床前明月光，疑是地上霜。举头望明月，低头思故乡。");
        return create;
    }

    @Test
    public void aWorkIsWrittenWithATopicCheckedForMetreAndListed() {
        login("device-wang");
        TimelineActivity feed = start(TimelineActivity.class, new Intent());
        // The feed starts with 4 works. The create screen is started for a result, so its intent
        // is peeked rather than consumed, and the same intent is later matched in receiveResult.
        TestServer.await(() -> rows(feed, R.id.rv_circle_message) == 4);
        feed.findViewById(R.id.ib_timeline_message_create).performClick();
        Intent toCreate = shadowOf(feed).peekNextStartedActivityForResult().intent;
        TimelineMessageCreateActivity create = write(toCreate);

        create.findViewById(R.id.tv_message_tag).performClick();
        Intent toTags = shadowOf(create).peekNextStartedActivityForResult().intent;
        TimelineMessageTagSelectionActivity tags = start(TimelineMessageTagSelectionActivity.class, toTags);
        ListView tagList = tags.findViewById(R.id.lv_tag_result);
        TestServer.await(() -> tagList.getCount() == 4);
        // Picking tag 0 of 4 finishes the tag screen. Its result code and intent are handed to the
        // create screen, which then shows the chosen topic.
        tagList.performItemClick(null, 0, 0);
        assertTrue(tags.isFinishing());
        shadowOf(create).receiveResult(toTags, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("话题：#山水", ((TextView) create.findViewById(R.id.tv_message_tag)).getText().toString());

        // Opens the metre list dialog and picks its first entry before checkGelv. The check dialog
        // shows each pattern line followed by the content line with its rhyme group.
        create.findViewById(R.id.tv_message_gelv).performClick();
        ((ListView) dialogView(R.id.lv_common_listview)).performItemClick(null, 0, 0);
        create.checkGelv(null);
        String check = ((TextView) dialogView(R.id.tv_main_content)).getText().toString();
        assertTrue(check, check.contains("中平平仄仄，中仄仄平平（韵）。\n举头望明月，低头思故乡（七阳）。\n"));

        // Submitting opens a confirmation dialog, which btn_action confirms. The feed receives the
        // create screen's result and reloads to 5 rows, and the last stored message carries the
        // new title.
        create.submitMessage(null);
        dialogView(R.id.btn_action).performClick();
        TestServer.await(create::isFinishing);
        shadowOf(feed).receiveResult(toCreate, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        TestServer.await(() -> rows(feed, R.id.rv_circle_message) == 5);
        assertEquals("夜思", stand().messages.values().stream().reduce((a, b) -> b).get().data.get("title").getAsString());
    }

    @Test
    public void aMutedAuthorsWorkIsRefusedAndServerFailuresTold() throws Exception {
        login("device-wang");
        // Setting forbiddenRoles to MSG on device-wang's server record makes the server refuse the
        // post, and the screen toasts the muted message.
        server.server.users.users.get("device-wang").addProperty("forbiddenRoles", "MSG");
        TimelineMessageCreateActivity create = write(new Intent());
        create.submitMessage(null);
        dialogView(R.id.btn_action).performClick();
        TestServer.await(() -> "发布失败：你已被禁言，请联系客服。".equals(toast()));

        // With the server stopped, the failure toast keeps its prefix without the muted text, and
        // the screen stays open for another try.
        server.server.stop();
        create.submitMessage(null);
        dialogView(R.id.btn_action).performClick();
        TestServer.await(() -> toast().startsWith("发布失败：") && !toast().contains("禁言"));
        assertFalse(create.isFinishing());

        // Storage permissions are granted so addImage goes straight to the picker. An 8 by 8 PNG
        // in the cache directory is returned as the picked file, and its upload fails because the
        // server is still stopped.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(app.getCacheDir(), "picture.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        create.addImage(null);
        Intent gallery = shadowOf(create).peekNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestServer.await(() -> "图片上传失败".equals(toast()));
    }
}
