// Stand-in for the Hyphenate (Easemob) IM SDK: conversation list events (the method name is spelled as the SDK spells it).
package com.hyphenate;

public interface EMConversationListener {
    void onCoversationUpdate();

    default void onConversationRead(String from, String to) {
    }
}
