/*
 * Lets the user pick a sex from a single list and, when OK is pressed, returns the chosen row
 * position, not a mapped value, through the listener; the adapter highlights the starting
 * position.
 */
package com.brinotia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.game.R;
import com.brinotia.user.adapter.SelectSexAdapter;

/**
 * 性别选择
 */
public class SelectSexDialog extends Dialog implements AdapterView.OnItemClickListener {

    private CallbackListener<Integer> listener;
    /**
     * Holds a list position; each tap overwrites it and OK reports it with 0 as the second
     * argument.
     */
    private int selected = 0;
    private SelectSexAdapter adapter;

    public SelectSexDialog(@NonNull Context context, int selected, CallbackListener<Integer> listener) {
        super(context);
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_sex);

        ListView lvList = findViewById(R.id.lv_select_sex);
        adapter = new SelectSexAdapter(getContext(), selected);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(this);

        findViewById(R.id.btn_select_ok).setOnClickListener(v -> {
            if(listener != null) {
                listener.select(selected, 0);
            }
            dismiss();
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selected = position;
        // The adapter gets the new position so the highlight follows the tap.
        adapter.update(selected);
    }
}
