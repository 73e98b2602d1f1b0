/*
 * Fills the form from the incoming work, then lets the user attach a topic, an album, a verse
 * format and uploaded images. Topic and album are kept in message, the format in gelv and the
 * uploaded urls in images. refreshOptions redraws every option label from that state after each
 * change. Publishing runs the title and content check, then the settings dialog, then save, which
 * copies the form into message, sends it, optionally promotes it, sets the result and finishes.
 */
package com.brinotia.timeline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.api.EmptyCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.component.imageview.MultiImageView;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.model.ResultWithCompareTime;
import com.brinotia.base.util.PhotoUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.dailog.TimelineBasePopupDialog;
import com.brinotia.timeline.dailog.TimelineMessageGelvCheckResultDialog;
import com.brinotia.timeline.dailog.TimelineMessageGelvFormatListDialog;
import com.brinotia.timeline.dailog.TimelineMessageSettingDialog;
import com.brinotia.timeline.db.TimelineGelvDB;
import com.brinotia.timeline.model.TimelineMessage;
import com.brinotia.timeline.model.TimelineMessageAlbum;
import com.brinotia.timeline.model.TimelineMessageGelv;
import com.brinotia.timeline.util.CosUtils;
import com.brinotia.timeline.view.TimelineMessageViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 写作品或修改作品（param_1 传入的作品带 uuid 时为修改，不带时为预填）。发布前在设置里选公开或私密；
 * 新作品返回 param_2=5 让列表重新加载，修改的作品以 param_1 返回。
 */
public class TimelineMessageCreateActivity extends BaseActivity {
    /**
     * Request code for the topic picker, matched together with result code 10001 in
     * onActivityResult.
     */
    private static final int REQUEST_TAG = 1002;
    /**
     * Indexed by category id; ids 0 and 1 both map to the shici button. So loading a work with id
     * 0 checks shici, and save, whose loop starts at 1, writes it back as 1.
     */
    private static final int[] CATEGORY_IDS = {R.id.rb_message_category_shici, R.id.rb_message_category_shici,
            R.id.rb_message_category_xiandai, R.id.rb_message_category_sanwen, R.id.rb_message_category_suibi};

    protected TimelineMessage message;
    protected TimelineMessageGelv gelv;
    protected List<String> images = new ArrayList<>();
    private boolean editing;
    private EditText etTitle;
    private EditText etContent;
    private EditText etAnnotation;
    private RadioGroup rgCategory;

    @Override
    protected int getContentView() {
        return R.layout.activity_timeline_message_create;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = (TimelineMessage) getIntent().getSerializableExtra("param_1");
        // Only a work with a uuid is an edit; one passed without a uuid is a prefill and is
        // published as new.
        editing = message != null && !StringUtil.isEmpty(message.getMessageUuid());
        if (message == null) {
            message = new TimelineMessage();
        }
        if (!editing) {
            // A new work starts at status 2, which submitMessage hands to the settings dialog as
            // its starting choice.
            message.setStatus(2);
        }
        setHeaderText(editing ? "修改作品" : "写作品");
        etTitle = findViewById(R.id.et_message_title);
        etContent = findViewById(R.id.et_message_content);
        etAnnotation = findViewById(R.id.et_message_annotation);
        rgCategory = findViewById(R.id.rg_message_category);
        etTitle.setText(message.getTitle());
        etContent.setText(message.getContent());
        etAnnotation.setText(message.getAnnotation());
        // The stored category goes through Category.getById, and that value's id picks the radio
        // button from CATEGORY_IDS.
        rgCategory.check(CATEGORY_IDS[TimelineMessage.Category.getById(message.getCategory()).getId()]);
        if (!StringUtil.isEmpty(message.getNormalImgUrls())) {
            // Comma-separated urls: "a.jpg,b.jpg" becomes two entries of images.
            images.addAll(Arrays.asList(message.getNormalImgUrls().split(",")));
        }
        refreshOptions();
    }

    private void refreshOptions() {
        // Tags are joined with "##" and only the first is shown, so "spring##autumn" shows
        // "#spring".
        String tag = StringUtil.isEmpty(message.getTags()) ? "未选择" : "#" + message.getTags().split("##")[0];
        ((TextView) findViewById(R.id.tv_message_tag)).setText("话题：" + tag);
        ((TextView) findViewById(R.id.tv_message_album)).setText("合集：" + (StringUtil.isEmpty(message.getAlbumUuid()) ? "未选择" : message.getAlbumName()));
        ((TextView) findViewById(R.id.tv_message_gelv)).setText("格律：" + (gelv == null ? "未选择" : gelv.getName()));
        ((MultiImageView) findViewById(R.id.miv_user_image)).setList(images, images);
    }

    public void selectTag(View view) {
        startActivityForResult(new Intent(this, TimelineMessageTagSelectionActivity.class), REQUEST_TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the topic picker with code 10001 and data counts; its param_1
        // replaces the whole tag string.
        if (requestCode == REQUEST_TAG && resultCode == 10001 && data != null) {
            message.setTags(data.getStringExtra("param_1"));
            refreshOptions();
        }
    }

    /**
     * Lists the user's albums in a menu; the first entry takes the work out of its album.
     */
    public void selectAlbum(View view) {
        // Albums are fetched anew, with a null cursor, each time the menu opens.
        String deviceId = GameApplication.getInstance().getUser_2().getDeviceId();
        TimelineMessageViewHelper.service().fetchTimelineMessagesAlbums(deviceId, null)
                .enqueue(new AiwordCallback<BaseResponse<ResultWithCompareTime<TimelineMessageAlbum>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultWithCompareTime<TimelineMessageAlbum>> response) {
                        TimelineBasePopupDialog menu = new TimelineBasePopupDialog(activity);
                        // Sits first in the menu and clears both album fields.
                        menu.addItem("不加入合集", () -> setAlbum(null, null));
                        if (response.getResult() != null) {
                            for (TimelineMessageAlbum album : response.getResult().getData()) {
                                // Each entry captures its own album, so the chosen row sets that
                                // album's uuid and name.
                                menu.addItem(album.getName(), () -> setAlbum(album.getUuid(), album.getName()));
                            }
                        }
                        menu.showPopupWindow(view, 0, 0);
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showSystemLongToast(activity, "加载合集失败：" + msg);
                    }
                });
    }

    private void setAlbum(String uuid, String name) {
        message.setAlbumUuid(uuid);
        message.setAlbumName(name);
        refreshOptions();
    }

    public void addImage(View view) {
        PhotoUtils.selectAndCrop(this, (paths, index) -> {
            // A cancelled or empty selection does nothing; only the first path is uploaded.
            if (paths == null || paths.isEmpty()) {
                return;
            }
            // The key joins the device id and the current milliseconds, so uploads made in
            // different milliseconds get different names.
            String key = "timeline/" + GameApplication.getInstance().getUser_2().getDeviceId() + "_" + System.currentTimeMillis() + ".jpg";
            // The callback reaches images and the views only through runOnUiThread; a null url
            // means the upload failed, and images stays unchanged.
            CosUtils.compressAndUpload(activity, paths.get(0), key, (url, code) -> runOnUiThread(() -> {
                if (url == null) {
                    ToastUtil.showSystemLongToast(activity, "图片上传失败");
                    return;
                }
                images.add(url);
                refreshOptions();
            }));
        });
    }

    public void selectGelv(View view) {
        new TimelineMessageGelvFormatListDialog(this, (item, which) -> {
            // The dialog item gives only an id; the full format is read from TimelineGelvDB by
            // that id.
            gelv = TimelineGelvDB.findById(this, item.getId());
            refreshOptions();
        }).show();
    }

    /**
     * Checks the text's Han characters against the chosen format with the 平水韵 table.
     */
    public void checkGelv(View view) {
        if (gelv == null) {
            ToastUtil.showSystemLongToast(this, "请先选择格律");
            // Without a format the picker opens instead, and the user has to press check again
            // after choosing.
            selectGelv(view);
            return;
        }
        StringBuilder words = new StringBuilder();
        // Builds the checked text from only the characters StringUtil.isChinese accepts, keeping
        // their order, and drops the rest.
        for (char c : etContent.getText().toString().toCharArray()) {
            if (StringUtil.isChinese(c)) {
                words.append(c);
            }
        }
        new TimelineMessageGelvCheckResultDialog(this, gelv, words.toString(), "pingshuiyun").show();
    }

    public void submitMessage(View view) {
        // Title and content must be non-blank after trimming; the annotation may be empty.
        if (etTitle.getText().toString().trim().isEmpty()) {
            ToastUtil.showSystemLongToast(this, "请输入标题");
            return;
        }
        if (etContent.getText().toString().trim().isEmpty()) {
            ToastUtil.showSystemLongToast(this, "请输入正文");
            return;
        }
        // Nothing is sent here; the dialog gets the current status, and save runs with the setting
        // the user confirms.
        new TimelineMessageSettingDialog(this, message.getStatus(), (setting, which) -> save(setting)).show();
    }

    private void save(TimelineMessageSettingDialog.TimelineMessageSetting setting) {
        // The form's text is copied into message only here, and gelv is never written into it.
        String deviceId = GameApplication.getInstance().getUser_2().getDeviceId();
        message.setDeviceId(deviceId);
        message.setTitle(etTitle.getText().toString().trim());
        message.setContent(etContent.getText().toString().trim());
        message.setAnnotation(etAnnotation.getText().toString().trim());
        int checked = rgCategory.getCheckedRadioButtonId();
        // Looks for the checked button from index 1 on; if none matches, the category keeps its
        // previous value.
        for (int i = 1; i < CATEGORY_IDS.length; i++) {
            if (CATEGORY_IDS[i] == checked) {
                message.setCategory(i);
            }
        }
        // An empty image list is sent as null rather than as an empty string.
        message.setNormalImgUrls(images.isEmpty() ? null : android.text.TextUtils.join(",", images));
        message.setStatus(setting.status);
        showLoadingDialog();
        TimelineMessageViewHelper.service().saveTimelineMessage(message).enqueue(new AiwordCallback<BaseResponse<TimelineMessage>>() {
            @Override
            public void onSuccess(BaseResponse<TimelineMessage> response) {
                disMissLoadingDialog();
                TimelineMessage saved = response.getResult();
                // A successful call with no result still counts as a failure and is reported with
                // the server's message.
                if (saved == null) {
                    ToastUtil.showSystemLongToast(activity, "发布失败：" + response.getMsg());
                    return;
                }
                if (setting.promote) {
                    // The promotion request is sent without waiting; the screen finishes whether
                    // or not it succeeds.
                    TimelineMessageViewHelper.service().escalateTimeline(deviceId, 4, saved.getMessageUuid(), null).enqueue(new EmptyCallback<>());
                }
                Intent intent = new Intent();
                // The base list's onActivityResult checks param_2 first and reloads; otherwise it
                // replaces the row that matches param_1's uuid.
                if (editing) {
                    intent.putExtra("param_1", saved);
                } else {
                    intent.putExtra("param_2", 5);
                }
                setResult(1001, intent);
                ToastUtil.showSystemLongToast(activity, "发布成功");
                finish();
            }

            @Override
            public void onFailed(String msg) {
                disMissLoadingDialog();
                ToastUtil.showSystemLongToast(activity, "发布失败：" + msg);
            }
        });
    }
}
