/*
 * Immutable key-and-message pair posted on the EventBus. The login event carries the auth code as
 * msg; the payment events carry an empty msg.
 */
package cn.talrolor.core.utils;

/**
 * An EventBus message: what happened (key) and its value (msg).
 */
public class MyEvent {

    private final String key;
    private final String msg;

    public MyEvent(String key, String msg) {
        this.key = key;
        this.msg = msg;
    }

    public String getKey() {
        return key;
    }

    public String getMsg() {
        return msg;
    }
}
