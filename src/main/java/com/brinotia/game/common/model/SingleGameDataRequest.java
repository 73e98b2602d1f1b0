package com.brinotia.game.common.model;

/**
 * The progress of one game (or the gold balance, type "GOLD") sent to the server.
 */
public class SingleGameDataRequest {
    /**
     * Setters only: nothing in this class reads the fields back.
     */
    private String deviceId;
    /**
     * Either a game type name or "GOLD"; level and amount are whatever the caller passes for that
     * type.
     */
    private String type;
    private int level;
    private int amount;
    private int version;
    private String token;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
