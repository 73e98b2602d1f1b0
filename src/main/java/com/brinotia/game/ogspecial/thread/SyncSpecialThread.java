/*
 * Runs the request synchronously with execute, so the call blocks this thread until the server
 * answers. An exception or a null body leaves the list null and reports (0, 0). Otherwise each
 * topic is saved in turn and (size, 1) is reported, both on this worker thread.
 */
package com.brinotia.game.ogspecial.thread;

import android.content.Context;

import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.L;
import com.brinotia.game.ogspecial.api.SpecialInterface;
import com.brinotia.game.ogspecial.database.SpecialDao;
import com.brinotia.game.ogspecial.model.SpecialItem;

import java.util.List;

/**
 * Fetches the topic list and stores it through SpecialDao, then tells the listener on this thread:
 * code 1 with the number of topics stored, or 0 when nothing was stored.
 */
public class SyncSpecialThread extends Thread {
    private final Context context;
    private final CallbackListener<Integer> listener;

    public SyncSpecialThread(Context context, CallbackListener<Integer> listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<SpecialItem> list = null;
        try {
            BaseResponse<List<SpecialItem>> response = BaseUrlConfig.buildRankServer()
                    .create(SpecialInterface.class).querySpecialList().execute().body();
            if (response != null) {
                list = response.getResult();
            }
        } catch (Exception e) {
            L.e("sync special failed: " + e.getMessage());
        }
        if (list == null) {
            // The first argument is the number stored and the second the success code. An empty
            // server list still reports code 1 with 0 topics.
            listener.select(0, 0);
            return;
        }
        for (SpecialItem item : list) {
            SpecialDao.getInstance(context).saveSpecialItem(item);
        }
        listener.select(list.size(), 1);
    }
}
