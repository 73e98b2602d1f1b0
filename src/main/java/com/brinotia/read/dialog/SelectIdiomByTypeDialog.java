/*
 * Shows a titled grid of filter options and, when one is tapped, opens
 * SearchIdiomResultListActivity with that option's id and text, then closes itself. The list and
 * title are stored by the constructor, but the views are only looked up in onCreate, so the grid
 * exists once the dialog is shown.
 */
package com.brinotia.read.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brinotia.game.R;
import com.brinotia.read.activity.SearchIdiomResultListActivity;
import com.brinotia.read.adapter.FindItemAdapter;
import com.brinotia.read.model.BaseFilter;

import java.util.List;

public class SelectIdiomByTypeDialog extends Dialog implements AdapterView.OnItemClickListener {
    private List<BaseFilter> types;
    private FindItemAdapter adapter;
    private String title;

    public SelectIdiomByTypeDialog(@NonNull Context context, List<BaseFilter> list, String title) {
        super(context);
        this.types = list;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_idiom_type_selection);

        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        // The adapter and the click handler read the same types list, so a grid position indexes
        // straight into it.
        adapter = new FindItemAdapter(getContext(), types);
        GridView gridView = findViewById(R.id.wcgv_idiom_type);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseFilter item = types.get(position);
        Intent intent = new Intent(getContext(), SearchIdiomResultListActivity.class);
        // The id goes under "param_1" and the display text under "param_2".
        intent.putExtra("param_1", item.getId());
        intent.putExtra("param_2", item.getText());
        // The activity is started from the dialog's context, and the dialog is dismissed only
        // after the launch.
        getContext().startActivity(intent);
        dismiss();
    }
}
