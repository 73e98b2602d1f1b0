/*
 * Lets the user pick a timeline tag from a server-filtered list or type a new one, then hands the
 * chosen name back to the caller. loadData fetches up to 50 tags matching the filter text and
 * replaces tags, which both the adapter and the tap handler read. Tapping a tag or creating one
 * ends the screen through finishForResult.
 */
package com.brinotia.timeline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseActivity;
import com.brinotia.base.component.InputDialog;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.adapter.TimelineMessageTagAdapter;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.TimelineMessageTag;

import java.util.ArrayList;
import java.util.List;

public class TimelineMessageTagSelectionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected ListView listView;
    protected TimelineMessageTagAdapter adapter;
    /**
     * Each loadData response replaces this list as a whole, so onItemClick indexes the same list
     * the adapter was last given.
     */
    protected List<TimelineMessageTag> tags = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_timeline_tag_selection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHeaderText("话题");

        listView = findViewById(R.id.lv_tag_result);
        adapter = new TimelineMessageTagAdapter(this, tags, "添加");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loadData();
    }


    private void loadData() {
        EditText et = findViewById(R.id.et_tag_filter);
        // On the first load the filter field is still empty, so the request carries an empty
        // filter.
        String filter = et.getText().toString();
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchTimelineMessagesTags(filter, 50)
                .enqueue(new AiwordCallback<BaseResponse<List<TimelineMessageTag>>>() {
            @Override
            public void onSuccess(BaseResponse<List<TimelineMessageTag>> response) {
                tags = response.getResult();
                adapter.update(tags);
                // Scrolls back to the top so a new filter's results start in view.
                listView.smoothScrollToPosition(0);
            }
        });
    }

    public void createTag(View view) {
        new InputDialog(this, "创建话题", "请输入你想创建的话题", 20, new CallbackListener<String>() {
            @Override
            public void select(String content, int position) {
                // An empty entry is ignored and the screen stays open; any other text is returned
                // as a new tag name.
                if (StringUtil.isEmpty(content)) {
                    return;
                }
                finishForResult(content);
            }
        }).show();
    }


    public void searchTag(View view) {
        // Search button handler that reloads with whatever the filter field holds now.
        loadData();
    }


    /**
     * Returns the tag name under "param_1" with result code 10001, the code a caller checks for.
     */
    private void finishForResult(String tagName) {
        Intent intent = new Intent();
        intent.putExtra("param_1", tagName);
        setResult(10001, intent);
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking and creating both return only the tag name, not the tag object.
        TimelineMessageTag tag = tags.get(position);
        this.finishForResult(tag.getTagName());
    }
}
