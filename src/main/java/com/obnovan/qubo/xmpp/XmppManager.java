/*
 * Keeps one XMPP connection to a chat server alive and keeps the user joined to one multi-user
 * chat room, handing room messages to a caller-supplied packet processor. StartConnect reads host,
 * port, domain, user id and token from shared preferences, builds a TCP connection and starts a
 * worker thread. The worker's run loop then connects, logs in and joins the room as each step is
 * found missing, pausing two seconds between passes. The shared flags (isRunning, the static join
 * and connect flags, QUIT_STATE) coordinate the worker, StopConnect and the nested connection
 * listener, which tells a client-requested close apart from any other.
 */
package com.obnovan.qubo.xmpp;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.xmpp.listener.NotificationPacketListener;

import java.util.concurrent.Future;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

/**
 * 建立与服务器的XMPP连接
 */
public class XmppManager implements Runnable {
    private static final String TAG = "XmppManager";
    /**
     * Singleton filled by getInstance with a double-checked lock; the first caller's context is
     * kept and later arguments are ignored.
     */
    private static XmppManager xmppManager;
    private Context context;

    private Handler handler;
    private Future<?> futureTask;
    private String groupID;

    private MessageListener notificationPacketListener;
    private ConnectionListener connectionListener;
    /**
     * Static, so shared by every instance; cleared whenever a connect, login or close happens so
     * the worker loop rejoins the room.
     */
    private static boolean isEnterGroupSucessed = false;
    private static boolean isConnectSucessed = false;

    public static XmppManager getInstance(Context context) {
        if (xmppManager == null) {
            synchronized (XmppManager.class) {
                if (xmppManager == null) {
                    xmppManager = new XmppManager(context);
                }
            }
        }
        return xmppManager;
    }

    /**
     * The listener is created once here and attached after each successful login; the no-argument
     * Handler binds to the constructing thread's Looper.
     */
    public XmppManager(Context context) {
        this.context = context;
        connectionListener = new XmppConnectionListener(XmppManager.this);
        handler = new Handler();
    }

    public Context getContext() {
        return context;
    }


    private UserInfoPreUtil getUserInfoPreUtil() {
        return UserInfoPreUtil.getInstance(context);
    }

    /**
     * Returns true only when both user id and token are non-empty; host and domain are not checked
     * here. An empty port preference falls back to 9192, while "5222" gives 5222.
     */
    private boolean getConnectData() {
        xmppHost = getUserInfoPreUtil().getSpXmppHost();
        if (!TextUtils.isEmpty(getUserInfoPreUtil().getSpXmppPort())) {
            xmppPort = Integer.valueOf(getUserInfoPreUtil().getSpXmppPort());
        } else {
            xmppPort = 9192;
        }
        xmppDomain = getUserInfoPreUtil().getSpDomain();
        username = getUserInfoPreUtil().getSpUserId();
        password = getUserInfoPreUtil().getSpUserToken();
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
    }

    private AbstractXMPPConnection connection;
    private int xmppPort;
    private String xmppDomain;
    private String password;
    private String username;
    private String xmppHost;

    boolean isRunning = false;
    boolean isThreadRunning = false;
    /**
     * Volatile so run sees a replacement at once; a thread that is no longer the worker leaves its
     * loop.
     */
    private volatile Thread worker;

    public void StartConnect(String groupId, NotificationPacketListener.XmppProcessPacket processPacket) {
        // A new setup starts if either flag is false, e.g. after StopConnect cleared isRunning; an
        // old thread still sleeping then sees a different worker and exits.
        if (!isThreadRunning || !isRunning) {

            this.groupID = groupId;
            Log.i(TAG, "房间号：" + groupID);
            isRunning = true;
            setEnterGroupSucessed(false);
            isConnectSucessed = false;
            // Resets to 0 so a later close counts as not requested by the client.
            QUIT_STATE = 0;
            boolean isXmppUserDateComplete = getConnectData();
            if (!isXmppUserDateComplete) {
                Log.i(TAG, "xmpp userinfo error");
                return;
            }
            notificationPacketListener = new NotificationPacketListener(processPacket);
            XMPPTCPConnectionConfiguration.Builder connConfig = XMPPTCPConnectionConfiguration.builder();
            connConfig.setHost(xmppHost);// 设置OPENFIRE服务器所在别的IP地址
            connConfig.setServiceName(xmppDomain);//设置登陆OPENFIRE的名称
            connConfig.setPort(xmppPort);
            connConfig.setCompressionEnabled(false);
            connConfig.setDebuggerEnabled(false);
            connConfig.setSendPresence(true);
            connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible);// TLS whenever the server offers it
            // Only builds the connection; connecting happens later on the worker thread.
            connection = new XMPPTCPConnection(connConfig.build());
            Log.i(TAG, "xmpp connect");
            // With an empty host no worker is started, so the connection stays idle.
            if (!TextUtils.isEmpty(xmppHost)) {
                worker = new Thread(XmppManager.this);
                worker.start();
            }
        }
    }
    /**
     * 登陆xmpp进入房间
     */
    private void enterGroup() {
        try {
            MultiUserChatManager chatmanager = MultiUserChatManager.getInstanceFor(connection);
            MultiUserChat muc = chatmanager.getMultiUserChat(groupID + "@conference." + connection.getServiceName());
            DiscussionHistory discussionHistory = new DiscussionHistory();
            // Zero characters of history asks the server to replay nothing on join, so only new
            // messages reach the listener.
            discussionHistory.setMaxChars(0);
            // The user id is the nickname and the token the room password; the join waits up to
            // Smack's default reply timeout.
            muc.join(String.valueOf(getUsername()), getPassword(), discussionHistory,
                    SmackConfiguration.getDefaultPacketReplyTimeout());
            muc.addMessageListener(notificationPacketListener);
            setEnterGroupSucessed(true);
            Log.i(TAG, "进入房间成功：" + groupID);
        } catch (Exception e) {
            // Dropping the connection on failure makes the next loop pass start again from
            // connect.
            setEnterGroupSucessed(false);
            disconnectConnection();

            Log.i(TAG, "进入房间异常" + e.getMessage() + "+房间号：" + groupID);
            e.printStackTrace();
        }
    }

    //连接
    public void xmppConnect() {

        // Does nothing once stopped or while already connected.
        if (isRunning && !isConnected()) {
            Log.i(TAG, "连接: " + xmppHost + "  " + xmppPort + "  " + xmppDomain);
            try {
                connection.connect();
                // A fresh session has not joined any room yet.
                setEnterGroupSucessed(false);
                isConnectSucessed = true;
            } catch (Exception e) {
                setEnterGroupSucessed(false);
                disconnectConnection();
                Log.i(TAG, "connect XMPPConnection error:" + e.getMessage());
                e.printStackTrace();
                return;
            }
        }

    }

    //登陆
    public void xmppLogin() {
        // Login is tried only on a live connection; otherwise the connection is dropped so the
        // loop reconnects.
        if (isRunning) {
            Log.i(TAG, "登录: " + getUsername());
            String name = getUsername();
            String pwd = getPassword();
            if (isConnected()) {
                try {
                    connection.login(name, pwd);
                    if (connectionListener != null) {
                        connection.addConnectionListener(connectionListener);
                    }
                    Log.i(TAG, "登录xmpp 成功");
                    setEnterGroupSucessed(false);
                } catch (Exception e) {
                    setEnterGroupSucessed(false);
                    disconnectConnection();
                    Log.i(TAG, "异常用户信息: " + name);
                    Log.i(TAG, "login XMPP error:" + e.getMessage());
                    e.printStackTrace();
                }

            } else {
                setEnterGroupSucessed(false);
                disconnectConnection();
            }
        }
    }

    /**
     * Values match STATE_USER_OTHER and STATE_USER_QUIT in the listener.
     */
    int QUIT_STATE = 0; //0,其他原因。 1,正常关闭

    public int getQuitState() {
        return QUIT_STATE;
    }

    /**
     * 关闭Xmpp连接
     */
    public void StopConnect() {
        // isRunning is cleared first so the worker exits after its current pause, and QUIT_STATE
        // is set before disconnecting so connectionClosed sees a client close.
        isRunning = false;
        setEnterGroupSucessed(false);
        QUIT_STATE = 1;
        disconnectConnection();
    }

    public void disconnectConnection() {
        if (isConnected()) {
            connection.disconnect();
        }
    }

    public String getUsername() {
        return username;
    }


    public String getPassword() {
        return password;
    }

    public Handler getHandler() {
        return handler;
    }

    public Future<?> getFutureTask() {
        return futureTask;
    }

    /**
     * 判断是否连上服务器
     *
     * @return
     */
    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    @Override
    public void run() {
        // Each pass runs connect, login and join in turn as needed. The first pass normally does
        // all three, and later passes only sleep while everything holds.
        while (isRunning && Thread.currentThread() == worker) {
            Log.i(TAG, "————连接线程:isConnected:" + connection.isConnected() + "___isAuthenticated:" + connection.isAuthenticated() + "____isEnterGroupSucessed:" + isEnterGroupSucessed());
            isThreadRunning = true;

            // When disconnected, connect and continue only if that worked; when connected, fill in
            // just the missing login or join.
            if (!isConnected()) {
                xmppConnect();
                if (isConnected()) {
                    if (!connection.isAuthenticated()) {//未登录
                        xmppLogin();
                    }
                    if (connection.isAuthenticated() && !isEnterGroupSucessed()) {//登录成功,但进入房间失败
                        enterGroup();
                    }
                }

            } else {
                if (!connection.isAuthenticated()) {//未登录
                    xmppLogin();

                }
                if (connection.isAuthenticated() && !isEnterGroupSucessed()) {//登录成功,但进入房间失败
                    enterGroup();
                }

            }
            try {
                // An interrupt is only logged; the loop keeps going until isRunning or the worker
                // changes.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Only the current worker clears the flag, so a retired thread cannot clear it for its
        // replacement.
        if (Thread.currentThread() == worker) {
            isThreadRunning = false;
        }
    }


    /**
     * Only the two close callbacks change state; the others only log or do nothing.
     */
    public class XmppConnectionListener implements ConnectionListener {
        private final XmppManager xmppManager;

        public XmppConnectionListener(XmppManager xmppManager) {
            this.xmppManager = xmppManager;
        }

        private static final String LOGTAG = "XmppManager";
        public static final int STATE_USER_OTHER = 0;
        public static final int STATE_USER_QUIT = 1;

        @Override
        public void connected(XMPPConnection xmppConnection) {

        }

        @Override
        public void authenticated(XMPPConnection xmppConnection, boolean b) {

        }

        @Override
        public void connectionClosed() {
            // For a close not requested by the client, isConnectSucessed limits the extra
            // disconnect to once per successful connect.
            setEnterGroupSucessed(false);
            if (getQuitState() == STATE_USER_OTHER) {
                Log.i(TAG, "其他原因" + "__" + "正常关闭");

                if (isConnectSucessed) {
                    isConnectSucessed = false;
                    disconnectConnection();
                }
            } else if (getQuitState() == STATE_USER_QUIT) {
                Log.i(TAG, "客户端" + "__" + "正常关闭");
            }


        }

        @Override
        public void connectionClosedOnError(Exception e) {
            // Clearing the join flag makes the worker rejoin once the connection is back.
            setEnterGroupSucessed(false);
            Log.i(TAG, "异常关闭:" + e.getMessage());
        }

        @Override
        public void reconnectingIn(int seconds) {
            Log.i(TAG, "重连中：" + seconds);
        }

        @Override
        public void reconnectionFailed(Exception e) {
            Log.i(TAG, "重连失败：" + e.getMessage());
        }

        @Override
        public void reconnectionSuccessful() {
            Log.i(TAG, "重连成功");
        }

    }

    public boolean isEnterGroupSucessed() {
        return isEnterGroupSucessed;
    }

    public void setEnterGroupSucessed(boolean isEnterGroupSucessed) {
        // Writes the static field, so the value is seen through every instance.
        XmppManager.isEnterGroupSucessed = isEnterGroupSucessed;
    }
}
