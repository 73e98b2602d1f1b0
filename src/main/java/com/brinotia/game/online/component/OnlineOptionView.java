package com.brinotia.game.online.component;

import android.content.Context;
import android.widget.LinearLayout;

import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.game.online.model.OnlineGuessGame;

/**
 * The answer area of a question; it reports the answer to the listener, a code above 0 being a
 * right one. The constructor only keeps its arguments: subclasses set up their views after it.
 */
public abstract class OnlineOptionView extends LinearLayout {

    protected OnlineGuessGame ogg;
    protected CallbackListener<OnlineGuessGame> listener;

    /**
     * The fields are set here, before any subclass constructor body runs, so subclasses may use
     * ogg and listener while building their views.
     */
    public OnlineOptionView(Context context, OnlineGuessGame ogg, CallbackListener<OnlineGuessGame> listener) {
        super(context);
        setOrientation(VERTICAL);
        this.ogg = ogg;
        this.listener = listener;
    }

    /**
     * Puts one right character or choice in place and returns it.
     */
    public abstract String showAnswer();
}
