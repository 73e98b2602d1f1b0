package com.brinotia.user.listener;

import com.brinotia.base.model.UserMetaData;

/**
 * Changes to the player's profile and progress, stored on the device and synced to the server.
 */
public interface SyncUserService {

    void syncGameData(String type, int level, int amount);

    void changeName(String nickName);

    void changeAvatar(String url);

    void changeComment(String comment);

    void changeUnionId(String unionId);

    void deleteLocalUser();

    void changeGold(int gold);

    /**
     * This overload of changeGold also carries a source for the change.
     */
    void changeGold(int gold, String source);

    void changeMetadata(UserMetaData metaData);
}
