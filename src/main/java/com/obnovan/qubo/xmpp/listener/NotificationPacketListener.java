/*
 * Turns each incoming room message body into an XmppMessageVo and passes it to the processor given
 * at construction. Messages are dropped without notice when the body is empty, when parsing
 * returns null, or when no processor was given.
 */
package com.obnovan.qubo.xmpp.listener;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.vo.push_vo.XmppMessageVo;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

public class NotificationPacketListener implements MessageListener {
    XmppProcessPacket xmppProcessPacket;

    public NotificationPacketListener(XmppProcessPacket xmppProcessPacket) {
        this.xmppProcessPacket = xmppProcessPacket;
    }

    @Override
    public void processMessage(Message packet) {
        // The parameter is already a Message, so this check fails only for a null packet.
        if (packet instanceof Message) {
            Message message = packet;
            String messageStr = message.getBody();
            LogApp.i("xmpp_reciver", messageStr);
            if (!StringUtil.isEmpty(messageStr)) {
                XmppMessageVo msgVo = InterfaceResultParser.getXmppMessageVoFromJson(messageStr);
                if (msgVo != null && xmppProcessPacket != null) {
                    xmppProcessPacket.ProcessPacket(msgVo);
                }
            }

        }
    }

  /**
   * Passed in through StartConnect. ProcessPacket receives only messages that parsed to a non-null
   * object.
   */
  public   interface XmppProcessPacket {
         void ProcessPacket(XmppMessageVo msgVo);
    }
}
