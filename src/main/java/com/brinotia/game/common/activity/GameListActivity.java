/*
 * Base for the game picker. showGame opens a game directly when its type has no server file;
 * otherwise checkData asks the server for the data package version and compares it with the local
 * version stored under type.getDb(). A newer server version leads to a download prompt, and the
 * listener held here opens the game once the download completes. On this checked path a stored
 * version of 0 means no local data, and the game is never opened without a download.
 */
package com.brinotia.game.common.activity;

import com.brinotia.AdSDK;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.api.DataInterface;
import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.interfaces.DownloadListener;
import com.brinotia.base.model.DataUrl;
import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.base.util.UmengEvent;
import com.brinotia.game.R;
import com.brinotia.game.common.DataDownloader;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.og2048.activity.Game2048LevelActivity;
import com.brinotia.game.ogbaike.activity.GameBaikeLevelActivity;
import com.brinotia.game.ogexplain.activity.IdiomExplainLevelActivity;
import com.brinotia.game.ogfood.activity.GameFoodLevelActivity;
import com.brinotia.game.ogidiomchain.activity.TableChainLevelActivity;
import com.brinotia.game.ogidiomguess.activity.GuessIdiomLevelActivity;
import com.brinotia.game.ogidiomppp.activity.IdiomPPPLevelActivity;
import com.brinotia.game.ogidiomxxx.activity.IdiomxxxLevelActivity;
import com.brinotia.game.oglogo.activity.GameLogoLevelActivity;
import com.brinotia.game.ogmovie.activity.GameMovieLevelActivity;
import com.brinotia.game.ogniddle.activity.NiddleGameActivity;
import com.brinotia.game.ogpoemxxx.activity.PoemxxxMainLevelActivity;
import com.brinotia.game.ogriddle.activity.IdiomRiddleLevelActivity;
import com.brinotia.game.ogsayings.activity.GameSayingsLevelActivity;
import com.brinotia.game.ogshici.activity.GameShiCiLevelActivity;
import com.brinotia.game.ogsudoku.gui.SudokuListActivity;
import com.brinotia.game.ogtwister.activity.IdiomTwisterLevelActivity;

public abstract class GameListActivity extends GameBaseActivity {
    /**
     * A single listener instance is passed to every DataDownloader.start call from this screen.
     */
    private DownloadListener downloadListener = new GameListDownloadListener(this);

    @Override
    protected int getContentView() {
        return R.layout.activity_game_list;
    }

    protected void showGame(Constant.GameType type) {
        if (StringUtil.isEmpty(type.getServerFile())) {
            startGame(type);
        } else {
            checkData(type);
        }
        // The event is logged on every tap, whether or not the game opens.
        UmengEvent.pushEvent(getApplicationContext(), "game", type.getName());
    }

    protected void startGame(Constant.GameType type) {
        // Types not listed here open nothing.
        if (type == Constant.GameType.MOVIE) {
            startToActivity(GameMovieLevelActivity.class);
        } else if (type == Constant.GameType.GAME2048) {
            startToActivity(Game2048LevelActivity.class);
        } else if (type == Constant.GameType.SUDOKU) {
            startToActivity(SudokuListActivity.class);
        } else if (type == Constant.GameType.NIDDLE) {
            startToActivity(NiddleGameActivity.class);
        } else if (type == Constant.GameType.SAYING) {
            startToActivity(GameSayingsLevelActivity.class);
        } else if (type == Constant.GameType.EXPLAIN) {
            startToActivity(IdiomExplainLevelActivity.class);
        } else if (type == Constant.GameType.LOGO) {
            startToActivity(GameLogoLevelActivity.class);
        } else if (type == Constant.GameType.RIDDLE) {
            startToActivity(IdiomRiddleLevelActivity.class);
        } else if (type == Constant.GameType.TWISTER) {
            startToActivity(IdiomTwisterLevelActivity.class);
        } else if (type == Constant.GameType.FOOD) {
            startToActivity(GameFoodLevelActivity.class);
        } else if (type == Constant.GameType.POEMXXX) {
            startToActivity(PoemxxxMainLevelActivity.class);
        } else if (type == Constant.GameType.BAIKE) {
            startToActivity(GameBaikeLevelActivity.class);
        } else if (type == Constant.GameType.SHICI) {
            startToActivity(GameShiCiLevelActivity.class);
        }else if (type == Constant.GameType.IDIOMCHAIN) {
            startToActivity(TableChainLevelActivity.class);
        } else if (type == Constant.GameType.IDIOMPPP) {
            startToActivity(IdiomPPPLevelActivity.class);
        } else if (type == Constant.GameType.IDIOMGUESS) {
            startToActivity(GuessIdiomLevelActivity.class);
        }else if (type == Constant.GameType.IDIOMXXX) {
            startToActivity(IdiomxxxLevelActivity.class);
        }
    }

    // 检查游戏数据版本，需要时提示下载
    public void checkData(final Constant.GameType type) {
        // The loading dialog is dismissed in both callbacks. Example: local 3 and server 5 prompts
        // a download; server 3 opens the game; local 0 and server 0 leave the screen as it is.
        showLoadingDialog();
        DataInterface dataAPI = AdSDK.buildCommonServer().create(DataInterface.class);
        dataAPI.getDataUrl(type.getServerFile()).enqueue(new AiwordCallback<DataUrl>() {
            @Override
            public void onSuccess(DataUrl data) {
                disMissLoadingDialog();
                // The version is read as an Integer and defaults to 0 when none is stored.
                int curVersion = OgSharedFileUtil.getValue(GameListActivity.this.activity, type.getDb(), Integer.class, 0);
                if (data == null) {
                    // With an empty reply, only an existing local copy is opened.
                    if (curVersion > 0) {
                        startGame(type);
                    }
                } else if (data.getVersion() > curVersion) {
                    showDownloadConfirm(type, data);
                } else if (curVersion > 0) {
                    startGame(type);
                }
            }

            // Without the server's version, local data opens as it is; with none, the failure is
            // shown.
            @Override
            public void onFailed(String message) {
                disMissLoadingDialog();
                if (OgSharedFileUtil.getValue(GameListActivity.this.activity, type.getDb(), Integer.class, 0) > 0) {
                    startGame(type);
                } else {
                    ToastUtil.showSystemLongToast(GameListActivity.this.activity, "游戏数据获取失败：" + message);
                }
            }
        });
    }

    public void showDownloadConfirm(final Constant.GameType type, final DataUrl data) {
        // The size is shown in the prompt exactly as the server sends it.
        AiwordDialog.showDialog(this, "下载提示", type.getName() + "需要下载" + data.getSize() +
                "的游戏资源包，是否立即下载？", "立即下载", "稍后再说", null, new AiwordDialog.DialogListener() {

            @Override
            public void submit() {
                // 删除临时文件和数据库
                BaseFileUtil.deleteFile(DataDownloader.getTempFileDir(getApplicationContext(), type));
                BaseFileUtil.deleteFile(getDatabasePath(type.getDbFile()).getAbsolutePath());
                // 下载文件
                DataDownloader.start(GameListActivity.this, data, type, downloadListener);
            }

            @Override
            public void cancel() {
                // Choosing to download later still opens an older local copy when one exists.
                int curVersion = OgSharedFileUtil.getValue(GameListActivity.this.activity, type.getDb(), Integer.class, 0);
                if (curVersion > 0) {
                    startGame(type);
                }
            }

            @Override
            public void check(boolean isCheck) { }
        });
    }

}
