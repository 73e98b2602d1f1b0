package com.brinotia.timeline.model;

/**
 * A user's collection (合集) of works; sent with a uuid it is renamed, without one it is created.
 */
public class TimelineMessageAlbum {
    private String uuid;
    private String name;
    /**
     * Write-only here: the owner's device id, filled in before the album is sent.
     */
    private String deviceId;
    private String image;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
