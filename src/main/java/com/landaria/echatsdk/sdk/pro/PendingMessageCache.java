/*
 * Holds outgoing messages and their upload file info in two ArrayMaps, both keyed by the message
 * identity key, and shares them through the static instance in SingletonHolder. Each map has its
 * own put, lookup and remove, so removing a message leaves its file info in place until
 * removeFileInfo is called with the same key.
 */
package com.landaria.echatsdk.sdk.pro;

import androidx.core.util.Pair;

import com.landaria.echatsdk.datalib.entity.ChatMessage;

/**
 * 消息发送缓存统一管理<br/>
 * 处理文件上传链接获取时需要的和本地图片地址和远程链接的映射<br/>
 * <p>
 * 只缓存消息发送时是用identity作为key
 */
public class PendingMessageCache {

    public static final String TAG = "EChat_DLParam";


    /**
     * 缓存上传的图片和对应的identityKey 等待获取文件链接处理时查询
     */
    public final androidx.collection.ArrayMap<String, Pair<String, String>> fileInfoMap = new androidx.collection.ArrayMap<>();

    /**
     * 缓存消息的map，和上面的文件缓存有关联关系
     */
    public final androidx.collection.ArrayMap<String, ChatMessage> messageMap = new androidx.collection.ArrayMap<>();

    /**
     * The constructor is public, so a new instance gets empty maps separate from the shared one
     * returned by getInstance.
     */
    public PendingMessageCache() {
    }


    public void putFileInfo(String cdnUrl, String identityKey, String localPath) {
        // The key is the identity key, not the URL; the pair stores the CDN URL first and the
        // local path second, and a repeated key overwrites the earlier pair.
        fileInfoMap.put(identityKey, new Pair<>(cdnUrl, localPath));
    }


    /**
     * Returns the field itself, so changes made through the result change the cache.
     */
    public androidx.collection.ArrayMap<String, Pair<String, String>> getFileInfoMap() {
        return fileInfoMap;
    }

    public void putMessage(String identityKey, ChatMessage sendMessage) {
        messageMap.put(identityKey, sendMessage);
    }

    public ChatMessage getMessage(String identityKey) {
        return messageMap.get(identityKey);
    }

    /**
     * 移除缓存信息
     */

    public void removeFileInfo(String identityKey) {
        fileInfoMap.remove(identityKey);
    }

    /**
     * 移除缓存信息
     */

    public void removeMessage(String identityKey) {
        messageMap.remove(identityKey);
    }


    public static class SingletonHolder {

        public static final PendingMessageCache instance = new PendingMessageCache();

        public static PendingMessageCache getInstance() {
            return instance;
        }
    }

    /**
     * Delegates to the holder, whose static final field is created once when the holder class is
     * initialized.
     */
    public static PendingMessageCache getInstance() {
        return PendingMessageCache.SingletonHolder.getInstance();
    }

}
