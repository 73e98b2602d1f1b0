/*
 * Timeline list filtered by one category, reusing the paging and result handling of its base list
 * activity. The category id comes from the intent, and the server request sends it together with
 * the inherited cursor.
 */
package com.brinotia.timeline.activity;

import com.brinotia.GameApplication;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.timeline.api.TimelineInterface;
import com.brinotia.timeline.api.TimelineUtils;
import com.brinotia.timeline.model.TimelineMessage;

public class TimelineMessageSearchByCategoryActivity extends TimelineMessageBaseListActivity {

    TimelineMessage.Category category;

    @Override
    protected void init() {
        // A missing extra yields id 0, which is passed to getById unchanged.
        int categoryId = getIntent().getIntExtra("param_1", 0);
        category = TimelineMessage.Category.getById(categoryId);
        setHeaderText(category.getName());
    }

    @Override
    protected void loadData() {
        UserMetaData user = GameApplication.getInstance().getUser_2();
        // compareTime and dataCallback are inherited, so paging and list updates follow the base
        // class.
        TimelineUtils.buildTimelineServer().create(TimelineInterface.class).fetchTimelineMessageByCategory(user.getDeviceId(), compareTime, category.getId())
                .enqueue(dataCallback);
    }
}
