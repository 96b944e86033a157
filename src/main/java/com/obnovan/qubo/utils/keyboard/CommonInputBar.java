/*
 * Runs a comment input bar made of an edit box, a send button and an emoji button that toggles an
 * emoji panel shown in a PopupWindow sized like the soft keyboard. The constructor installs a
 * touch listener that closes input on touch-down. initChatInputBar must then run to find the
 * views, build the image getters and create the popup, because most other methods use those
 * fields. Keyboard visibility is not asked of the system: it is set only by checkKeyboardHeight's
 * layout listener from the gap between the visible window frame and the root height. That flag
 * drives the emoji toggle and the close paths. Text goes to HTML for sending and back to Spanned
 * with emoji images for display, and the delegate receives sent strings and keyboard open and
 * close events.
 */
package com.obnovan.qubo.utils.keyboard;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;

public class CommonInputBar implements InterfaceEmojiViewDelegate {

    private LinearLayout chatInputBar;

    /**
     * Set to true only by showChatInputBar and to false only by hideChatInputBar.
     */
    protected boolean isBarVisable = false;

    private FragmentActivity mFActivity;

    private View activityRootView;

    private CommonInputBarDelegate commonInputBarDelegate;

    private EditText msgContentEdit;

    private View msgSendBtn;

    /**
     * 表情操作逻辑
     */
    private PopupWindow popupWindow;

    private ImageView buttonEmoji;

    /**
     * Starts at the keyboard_height dimension and is replaced by the measured keyboard height once
     * changeKeyboardHeight sees more than 100 px. The emoji popup uses it as its height.
     */
    private int keyboardHeight;

    /**
     * Inferred keyboard state, written only by checkKeyboardHeight's listener; it stays false if
     * checkKeyboardHeight is never called.
     */
    private boolean isKeyBoardVisible;

    /**
     * 表情加载图
     */
    private Html.ImageGetter mImageGetterContent;

    /**
     * 表情加载图
     */
    private Html.ImageGetter mImageGetterStr;

    /**
     * Its height is kept equal to the measured keyboard height, and it is shown only when the
     * emoji panel opens while the keyboard flag is false.
     */
    private LinearLayout footerForEmojiPopupView;

    private EmojiRootView commonEmojiView;


    public CommonInputBar(FragmentActivity context, View activityRootView,
            CommonInputBarDelegate commonInputBarDelegate) {
        mFActivity = context;
        this.activityRootView = activityRootView;
        this.commonInputBarDelegate = commonInputBarDelegate;
        // The emoji view gets this object as its InterfaceEmojiViewDelegate, so emoji taps come
        // back through inputBoxAddEmoji and sendFashionEmoji.
        commonEmojiView = new EmojiRootView(context, this);
        // This listener is installed before initChatInputBar. A touch that early does nothing,
        // because closeSoftInput null-checks msgContentEdit and the icon reset null-checks
        // buttonEmoji.
        setSoftInputListener(this.activityRootView);
    }

    /**
     * Every view id looked up here must exist under activityRootView; the results are used without
     * null checks here and in later methods.
     */
    public void initChatInputBar() {

        chatInputBar = (LinearLayout) activityRootView.findViewById(R.id.chat_input_bar);

        footerForEmojiPopupView = (LinearLayout) activityRootView
                .findViewById(R.id.footer_for_emoticons);

        keyboardHeight = mFActivity.getResources().getDimensionPixelSize(
                R.dimen.keyboard_height);

        msgContentEdit = (EditText) activityRootView.findViewById(R.id.msg_content_edit);
        msgContentEdit.setSoundEffectsEnabled(false);
        msgContentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isContainEmoji(mFActivity, msgContentEdit.getText().toString())) {
                    String orginStr = getSendMsgStr(Html.toHtml(msgContentEdit.getText()))
                            .toString();
                    String replacedIcon = StringUtil.replaceEmoji(orginStr);
                    msgContentEdit.setText(getReceivedStr(replacedIcon));
                    // setText puts the cursor at the start, so it is moved back to the end of the
                    // rebuilt text.
                    msgContentEdit.setSelection(msgContentEdit.getText().toString().length());
                }

            }
        });
        enableMsgContentEditClick();

        msgSendBtn = activityRootView.findViewById(R.id.msg_send_btn);
        msgSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        Resources re = mFActivity.getResources();
        int emojiWidth = re.getDimensionPixelSize(R.dimen.comment_input_emoji_width);
        int emojiHeight = re.getDimensionPixelSize(R.dimen.comment_input_emoji_height);

        // 绑定图片显示
        mImageGetterStr = StringUtil.getImageGetterStr(mFActivity, emojiWidth,
                emojiHeight);
        // 替换表情显示
        mImageGetterContent = StringUtil.getImageGetter(
                mFActivity, emojiWidth, emojiHeight);

        // Must come after keyboardHeight and the views above are set, since the popup and the
        // emoji button listener use them.
        createEmojiPopUpView();
    }

    /**
     * The delegate's softInputClose is called here only when the keyboard flag was true, through
     * coloseSoftInputForce.
     */
    public void HideKeyboradAndemojin() {
        dismissPopupWindow();
        coloseSoftInputForce();
    }

    /**
     * When the bar exists and the keyboard flag is set, softInputClose runs twice in one call:
     * once inside coloseSoftInputForce and once at the end.
     */
    public void hideChatInputBar() {
        isBarVisable = false;
        if (chatInputBar != null) {
            chatInputBar.setVisibility(View.GONE);
            HideKeyboradAndemojin();
        }
        // These steps run even when chatInputBar is still null, before initChatInputBar.
        dismissPopupWindow();
        closeSoftInput();
        if (commonInputBarDelegate != null) {
            commonInputBarDelegate.softInputClose();
        }
    }

    /**
     * Requires initChatInputBar first, because chatInputBar and msgContentEdit are used without
     * null checks.
     */
    public void showChatInputBar() {
        isBarVisable = true;
        chatInputBar.setVisibility(View.VISIBLE);
        if (activityRootView != null) {
            activityRootView.setVisibility(View.VISIBLE);
        }
        // Also notifies the delegate through softInputOpen before focus is requested.
        openSoftKeyboard();
        msgContentEdit.setClickable(true);
        msgContentEdit.setFocusable(true);
        msgContentEdit.setFocusableInTouchMode(true);
        msgContentEdit.requestFocus();
    }

    public void enableMsgContentEditClick() {
        // Tapping the edit box while the emoji panel is up closes the panel and the spacer, and
        // the icon always goes back to the emoji image.
        msgContentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSendBtnEmojiIndicator();
                if (isPopupWindowShowing()) {
                    dismissPopupWindow();
                    setFooterForEmojiPopupViewGone();
                }
            }
        });
    }

    /**
     * getReceivedStr and getSendMsgStr differ only in which StringUtil filter runs before the HTML
     * is rendered.
     */
    public Spanned getReceivedStr(String orginStr) {
        String filterGetHtml = StringUtil.FilterGetHtml(orginStr);
        return getImgStr(filterGetHtml);
    }

    public Spanned getSendMsgStr(String orginStr) {
        String filterSendHtml = StringUtil.FilterSendHtml(orginStr);
        return getImgStr(filterSendHtml);
    }

    private Spanned getImgStr(String orginImgStr) {
        Spanned cs;
        // The content getter is used when StringUtil.isContainDigitEmoction reports a match;
        // otherwise the string getter renders the images.
        if (StringUtil.isContainDigitEmoction(orginImgStr)) {
            cs = Html.fromHtml(orginImgStr,
                    mImageGetterContent, null);
        } else {
            cs = Html.fromHtml(orginImgStr, mImageGetterStr, null);
        }
        return cs;
    }

    public Html.ImageGetter getImageGetterContent() {
        return mImageGetterContent;
    }

    public Html.ImageGetter getImageGetterStr() {
        return mImageGetterStr;
    }

    public boolean isBarVisable() {
        return isBarVisable;
    }

    /**
     * Returns a View visibility constant and fails with a NullPointerException before
     * initChatInputBar.
     */
    public int getChatInputBarStatus() {
        return chatInputBar.getVisibility();
    }

    public EditText getMsgContentEdit() {
        return msgContentEdit;
    }

    private void setSoftInputListener(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Only touch-down closes input, and returning false leaves the event to the view's
                // normal handling.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    closeSoftInput();
                }
                return false;
            }
        });
    }

    public void closeSoftInput() {
        // The panel and keyboard work runs only once the edit box is attached to a window
        // (non-null token), but the icon reset always runs.
        if (msgContentEdit != null && msgContentEdit.getWindowToken() != null) {
            dismissPopupWindow();
            setFooterForEmojiPopupViewGone();
            if (isKeyboardShowing()) {
                closeSoftKeyboard();
            }
        }
        setSendBtnEmojiIndicator();
    }

    /**
     * Unlike closeSoftInput, there is no window-token check, and the delegate is told of the close
     * when the keyboard flag was set.
     */
    public void coloseSoftInputForce() {
        dismissPopupWindow();
        setFooterForEmojiPopupViewGone();
        if (isKeyboardShowing()) {
            closeSoftKeyboard();
            if (commonInputBarDelegate != null) {
                commonInputBarDelegate.softInputClose();
            }
        }
        setSendBtnEmojiIndicator();
    }

    public boolean isSoftkeyBoardShowing() {
        return isKeyboardShowing() || isPopupWindowShowing();
    }

    private void createEmojiPopUpView() {
        initEmojiLayout();
        // The popup is created non-focusable, so the edit box keeps focus and typing continues
        // under the emoji panel.
        popupWindow = new PopupWindow(commonEmojiView.getEmojiView(),
                ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight, false);
        // Every dismissal, including the ones made by code, hides the spacer.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                setFooterForEmojiPopupViewGone();
            }
        });
    }

    private void initEmojiLayout() {

        commonEmojiView.initEmojiView();

        buttonEmoji = (ImageView) activityRootView.findViewById(R.id.msg_emoji_btn);
        enableButtonEmoji();
    }

    public void enableButtonEmoji() {
        buttonEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening: focus the edit box, show the spacer only when no keyboard already fills
                // that space, switch the icon to the keyboard image, refresh the height because
                // keyboardHeight may have been measured since creation, and pin the panel to the
                // bottom. Closing: restore the emoji icon, dismiss the panel and reopen the
                // keyboard if the flag says it is down.
                if (!isPopupWindowShowing()) {
                    inputBoxRequestFocus();
                    if (isKeyboardShowing()) {
                        setFooterForEmojiPopupViewGone();
                    } else {
                        setFooterForEmojiPopupViewVisible();
                    }
                    setSendBtnKeyboardIndicator();
                    popupWindow.setHeight(keyboardHeight);
                    popupWindow.showAtLocation(activityRootView, Gravity.BOTTOM, 0, 0);
                } else {
                    setSendBtnEmojiIndicator();
                    dismissPopupWindow();
                    if (!isKeyboardShowing()) {
                        inputBoxRequestFocus();
                        openSoftKeyboard();
                    }
                }
            }
        });
    }

    public ImageView getButtonEmoji() {
        return buttonEmoji;
    }

    public void checkKeyboardHeight() {
        // Each call adds another listener and none is removed.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = activityRootView.getRootView().getHeight();
                        // Example: root height 1920 and visible bottom 1080 give 840, which is
                        // over 100, so the keyboard counts as shown and keyboardHeight becomes
                        // 840. When the bottom returns to 1920 the gap is 0, and 840 - 0 > 50
                        // triggers hideChatInputBar.
                        int heightDifference = screenHeight - r.bottom;
                        if (previousHeightDiffrence - heightDifference > 50) {
                            hideChatInputBar();
                            isKeyBoardVisible = false;
                        }
                        previousHeightDiffrence = heightDifference;
                        if (heightDifference > 100) {
                            isKeyBoardVisible = true;
                            changeKeyboardHeight(previousHeightDiffrence);
                        } else {
                            isKeyBoardVisible = false;
                        }
                    }
                });
    }

    /**
     * Holds the gap from the previous layout pass so that a drop of more than 50 px can be
     * detected; it starts at 0.
     */
    int previousHeightDiffrence = 0;

    private void changeKeyboardHeight(int height) {
        // keyboardHeight changes only together with the spacer, so a height measured before
        // initChatInputBar finds the spacer is dropped.
        if (height > 100 && footerForEmojiPopupView != null) {
            keyboardHeight = height;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
            footerForEmojiPopupView.setLayoutParams(params);
        }
    }

    private void inputBoxRequestFocus() {
        msgContentEdit.requestFocus();
    }

    private void openSoftKeyboard() {
        SoftInputUtils.openInput(mFActivity, msgContentEdit);
        if (commonInputBarDelegate != null) {
            commonInputBarDelegate.softInputOpen();
        }
    }

    private void closeSoftKeyboard() {
        SoftInputUtils.closeInput(mFActivity, msgContentEdit);
    }

    private boolean isKeyboardShowing() {
        return isKeyBoardVisible;
    }

    private boolean isPopupWindowShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    private void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void setFooterForEmojiPopupViewVisible() {
        footerForEmojiPopupView.setVisibility(View.VISIBLE);
    }

    private void setFooterForEmojiPopupViewGone() {
        footerForEmojiPopupView.setVisibility(View.GONE);
    }

    private void setSendBtnEmojiIndicator() {
        if (buttonEmoji != null) {
            buttonEmoji.setImageResource(R.drawable.common_input_bar_chat_emoji_icon);
        }
    }

    private void setSendBtnKeyboardIndicator() {
        if (buttonEmoji != null) {
            buttonEmoji.setImageResource(R.drawable.common_input_bar_chat_keyboard_icon);
        }
    }

    @Override
    public void inputBoxAddEmoji(String emojiName) {
        if (msgContentEdit != null) {
            // The delete key removes the single character before the cursor, and an emoji image
            // span is one character wide. With the cursor at 0 the range starts at -1, the delete
            // throws and the exception is swallowed, so nothing is removed.
            if ("common_chat_emoji_delete".equals(emojiName)) {// 表情删除
                if (!StringUtil.isEmpty(msgContentEdit.getText().toString())) {
                    try {
                        msgContentEdit.getText().delete(
                                msgContentEdit.getSelectionStart() - 1,
                                msgContentEdit.getSelectionStart());
                    } catch (Exception e) {
                    }
                }
            } else {// 添加表情
                // The emoji is inserted at the cursor as an image span rendered by mImageGetterStr
                // from an img tag named by emojiName.
                Spanned cs = Html
                        .fromHtml("<img src='" + emojiName + "'/>",
                                mImageGetterStr, null);
                msgContentEdit.getText().insert(msgContentEdit.getSelectionStart(), cs);
            }
        }
    }

    @Override
    public boolean getExpression() {
        // The delegate is always asked with argument 0 and must not be null.
        return commonInputBarDelegate.getExpression(0);
    }

    @Override
    public void sendFashionEmoji(String emojiName) {
        // The single emoji is sent straight to the delegate without touching the edit box text,
        // after the same send filter used for typed messages.
        setSendBtnEmojiIndicator();
        dismissPopupWindow();
        Spanned cs = Html.fromHtml(
                "<img src='" + emojiName + "'/>",
                mImageGetterStr, null);
        Spanned bigstr = getSendMsgStr(Html.toHtml(cs));
        commonInputBarDelegate.sendFashionMessage(bigstr.toString());
    }

    private void sendMessage() {
        // Blank or whitespace-only text shows the toast "评论内容不能为空" (comment cannot be empty) and
        // sends nothing. Otherwise the bar is hidden before the HTML is filtered and passed on,
        // and the edit box is not cleared here.
        if (StringUtil.isEmpty(msgContentEdit.getText().toString().trim())) {
            Toast.makeText(mFActivity, "评论内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            hideChatInputBar();
            String orginStr =
                    Html.toHtml(msgContentEdit.getText());
            commonInputBarDelegate.sendMessage(getSendMsgStr(orginStr).toString());
        }
    }

    public interface CommonInputBarDelegate {

        void sendMessage(String chatBody);

        void sendFashionMessage(String chatBody);

        boolean getExpression(int click);

        void softInputOpen();

        void softInputClose();
    }
}
