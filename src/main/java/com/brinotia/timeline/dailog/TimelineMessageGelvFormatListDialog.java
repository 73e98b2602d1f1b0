/*
 * Shows a list of patterns from TimelineGelvDB for one category and passes the tapped pattern to
 * the listener before closing. The category field starts at 1. It is used both for the first load
 * and for each reload when the radio group changes.
 */
package com.brinotia.timeline.dailog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.brinotia.base.base.BaseDialog;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.game.R;
import com.brinotia.timeline.adapter.TimelineMessageGelvFormatAdapter;
import com.brinotia.timeline.db.TimelineGelvDB;
import com.brinotia.timeline.model.TimelineMessageGelv;

public class TimelineMessageGelvFormatListDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    private CallbackListener<TimelineMessageGelv> listener;
    protected ListView listView;
    private TimelineMessageGelvFormatAdapter adapter;
    private int category = 1;
    private RadioGroup rgCategory;

    public TimelineMessageGelvFormatListDialog(@NonNull Context context, CallbackListener<TimelineMessageGelv> listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_timeline_message_gelv_format_list);
        // Back and outside taps cannot close the dialog. In this code only a list item tap
        // dismisses it.
        setCancelable(false);
        listView = findViewById(R.id.lv_common_listview);
        // The same adapter instance is kept and refilled through update, so listView never needs a
        // new adapter.
        adapter = new TimelineMessageGelvFormatAdapter(context, TimelineGelvDB.findByCategory(getContext(), category));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        rgCategory = findViewById(R.id.rg_timeline_gelv_type);
        rgCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_timeline_gelv_type_lvshi maps to category 2 and rb_timeline_gelv_type_cipai
                // maps to 3. Any other checked id, including the default button, falls back to 1.
                if (checkedId == R.id.rb_timeline_gelv_type_lvshi) {
                    category = 2;
                } else if (checkedId == R.id.rb_timeline_gelv_type_cipai) {
                    category = 3;
                } else {
                    category = 1;
                }
                adapter.update(TimelineGelvDB.findByCategory(getContext(), category));
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as the adapter index. The listener gets the item with 0 as its
        // second argument.
        TimelineMessageGelv item = adapter.getItemAt(position);
        if (listener != null) {
            listener.select(item, 0);
        }
        dismiss();
    }

}
