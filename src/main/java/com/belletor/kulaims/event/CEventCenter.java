// In-process event bus by topic: listeners register for topics, dispatchEvent calls them on the caller's thread.
package com.belletor.kulaims.event;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CEventCenter {

    /**
     * topic -> listeners, in registration order; a listener is kept once per topic.
     */
    private static final Map<String, List<I_CEventListener>> LISTENER_MAP = new ConcurrentHashMap<>();

    private CEventCenter() {
    }

    /**
     * 注册监听器
     *
     * @param listener 监听器
     * @param topics   事件名称
     */
    public static void registerEventListener(I_CEventListener listener, String[] topics) {
        if (listener == null || topics == null) {
            return;
        }
        for (String topic : topics) {
            if (TextUtils.isEmpty(topic)) {
                continue;
            }
            List<I_CEventListener> listeners = LISTENER_MAP.get(topic);
            if (listeners == null) {
                LISTENER_MAP.putIfAbsent(topic, new CopyOnWriteArrayList<I_CEventListener>());
                listeners = LISTENER_MAP.get(topic);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 注销监听器（所有事件）
     */
    public static void unregisterEventListener(I_CEventListener listener) {
        for (List<I_CEventListener> listeners : LISTENER_MAP.values()) {
            listeners.remove(listener);
        }
    }

    /**
     * 分发事件
     *
     * @param topic      事件名称
     * @param msgCode    消息类型
     * @param resultCode 结果码
     * @param obj        事件数据
     */
    public static void dispatchEvent(String topic, int msgCode, int resultCode, Object obj) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        List<I_CEventListener> listeners = LISTENER_MAP.get(topic);
        if (listeners == null) {
            return;
        }
        for (I_CEventListener listener : listeners) {
            listener.onCEvent(topic, msgCode, resultCode, obj);
        }
    }
}
