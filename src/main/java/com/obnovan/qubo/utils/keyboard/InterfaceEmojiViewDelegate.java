/*
 * Callbacks to insert or send an emoji by name and gate the fashion tab.
 */
package com.obnovan.qubo.utils.keyboard;

public interface InterfaceEmojiViewDelegate {
    public void inputBoxAddEmoji(String s);
    public void sendFashionEmoji(String s);
    public boolean getExpression();
}
