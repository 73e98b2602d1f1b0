/*
 * Passes download events to the game list: start and progress show the loading dialog on the UI
 * thread, completion closes it and opens the downloaded game, and an error only closes it.
 */
package com.brinotia.game.common.activity;

import com.brinotia.base.interfaces.DownloadListener;
import com.brinotia.game.common.data.Constant;

class GameListDownloadListener implements DownloadListener<Constant.GameType> {
    final GameListActivity listActivity;

    GameListDownloadListener(GameListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onStart() {
        listActivity.runOnUiThread(() -> listActivity.showLoadingDialog());
    }

    @Override
    public void onProgress(int progress) {
        // A progress value of 42 is shown as 42% followed by the loading text.
        listActivity.runOnUiThread(() -> listActivity.showLoadingDialog(progress + "%\n加载中..."));
    }

    @Override
    public void onComplete(Constant.GameType type) {
        listActivity.disMissLoadingDialog();
        listActivity.startGame(type);
    }

    @Override
    public void onError(String error) {
        listActivity.disMissLoadingDialog();
    }
}
