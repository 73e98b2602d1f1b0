package com.brinotia.base.model;

/**
 * A sound to play: its type (4 is a remote address), its path and the position to start at, in
 * milliseconds.
 */
public class PlayingMusic {
    private int type;
    private String path;
    /**
     * Milliseconds from the start of the sound; 0 plays from the beginning.
     */
    private int position;

    public PlayingMusic(int type, String path, int position) {
        this.type = type;
        this.path = path;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }
}
