/*
 * Shows an end-of-video dialog on the given Activity in one of two layouts. With at least two
 * recommended videos it builds two side-by-side cards, and a tap on a card's cover opens that
 * video. Otherwise it shows the total watcher count and a button that only closes the dialog.
 * showDialog creates the dialog, shows it, sizes its window and then installs the inflated
 * content. Every close path goes through dialogDismiss, which also clears the dialog reference so
 * isShowing reports false afterwards, and the caller's dismiss listener runs whenever the dialog
 * is dismissed.
 */
package com.obnovan.qubo.activity.video.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.ToolUtils;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.user.UserInfoTrasformUtil;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;

public class DialogVideoFininedWrap {

    /**
     * Null until showDialog runs and null again after dialogDismiss; each showDialog call builds a
     * new dialog rather than reusing the old one.
     */
    private AlertDialog dialog;
    private Activity context;
    FocusPersonWrap focusPersonWrap;
    /**
     * Created in the constructor, and recreated on demand in the card click handler if it is null.
     */
    WatchVideoEnter mWatchVideoEnter;

    public DialogVideoFininedWrap(Activity context) {
        this.context = context;
        mWatchVideoEnter = new WatchVideoEnter(context);
    }

    /**
     * Layout and content are applied only after show(), so the alert dialog's own layout,
     * installed as it is created, does not replace the content view set at the end of
     * setDialogContentView.
     */
    public void showDialog(ArrayList<VideoVo> vlist, String wtacherNumber, DialogInterface.OnDismissListener ond) {
        dialog = generateLoginDialog();
        dialog.show();
        dialog.setOnDismissListener(ond);
        setDialoglayout();
        setDialogContentView(vlist, wtacherNumber);
    }

    private AlertDialog generateLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.create();
    }

    private void setDialoglayout() {
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Makes the window as wide as the default display, e.g. 1080 px on a screen 1080 px wide.
        lp.width = (int) (display.getWidth());
        // 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND, which lets dimAmount 0.5 darken what
        // lies behind the dialog; assigning it replaces any flags already set on the window.
        lp.flags = 2;
        lp.dimAmount = 0.5f;
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
    }

    private void setDialogContentView(ArrayList<VideoVo> volist, String wtacherNumber) {
        View view = View.inflate(context, R.layout.dialog_video_finish_warmming, null);
        view.findViewById(R.id.close).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });

        View normal_end = view.findViewById(R.id.normal_end);
        View recommend_end = view.findViewById(R.id.recommend_end);

        // A null list or one with fewer than two videos falls to the watcher-count layout; with
        // more than two, only the first two are shown.
        if (volist != null && volist.size() >= 2) {
            normal_end.setVisibility(View.GONE);
            recommend_end.setVisibility(View.VISIBLE);
            LinearLayout recommend_layout = (LinearLayout) recommend_end.findViewById(R.id.recommend_layout);
            recommend_layout.removeAllViews();
            int screenWidth = DeviceInfoUtil.getScreenWidth(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            Resources re = context.getResources();
            int marginedge = re.getDimensionPixelSize(R.dimen.live_end_margin_edge);
            int marginedge2 = re.getDimensionPixelSize(R.dimen.live_end_margin_in_edge);
            int marginedgecenter = re.getDimensionPixelSize(R.dimen.live_end_margin_center_edge);
            // Width of one card is the screen width, less the outer and inner edge margins on both
            // sides and the center gap, halved; e.g. 1080 px with margins 20 and 10 and a center
            // gap of 16 gives (1080 - 60 - 16) / 2 = 502 px.
            int singw = (screenWidth - (marginedge + marginedge2) * 2 - marginedgecenter) / 2;
            for (int i = 0; i < 2; i++) {
                View itemView = inflater.inflate(R.layout.item_videos_main_list_small, null);
                LinearLayout.LayoutParams singleItem = new LinearLayout.LayoutParams(singw, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The center gap is split between the cards: the first gets half as a right
                // margin, the second half as a left margin.
                if (i == 1) {
                    singleItem.leftMargin = marginedgecenter / 2;
                } else {
                    singleItem.rightMargin = marginedgecenter / 2;
                }
                recommend_layout.addView(itemView, singleItem);
                RelativeLayout out_pl = (RelativeLayout) itemView.findViewById(R.id.quwen_big);
                // The cover area height is 0.46875 of the screen width, e.g. 1080 px gives 506 px,
                // whatever the image size.
                LinearLayout.LayoutParams mbottomLayoutParamsMore = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.46875f));
                out_pl.setLayoutParams(mbottomLayoutParamsMore);
            }

            // The first loop added exactly two children after removeAllViews, so getChildAt(0) and
            // getChildAt(1) exist; the cast requires the item layout's root to be a LinearLayout.
            for (int i = 0; i < 2; i++) {
                final VideoVo vo = volist.get(i);
                LinearLayout convertView = (LinearLayout) recommend_layout.getChildAt(i);
                convertView.setVisibility(View.VISIBLE);


                ImageViewSimpleDrawee user_photo = (ImageViewSimpleDrawee) convertView.findViewById(R.id.user_photo);
                user_photo.setImageURI(vo.getPhoto(), 300);
                ImageView use_v_or_not = (ImageView) convertView.findViewById(R.id.use_v_or_not);
                PublicUtils.showUserV(use_v_or_not, vo.getLevel());
                // Runs after showUserV, so an official level of "2" overrides whatever badge the
                // level chose.
                if ("2".equals(vo.getOfficiallevel())) {
                    use_v_or_not.setVisibility(View.VISIBLE);
                    use_v_or_not.setImageResource(R.drawable.user_v_g);
                }
                final ImageViewTopCrop big_photo = (ImageViewTopCrop) convertView.findViewById(R.id.big_photo);
                big_photo.setImageURI(vo.getUrl(), 300);
                TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
                if (!StringUtil.isEmpty(vo.getNickname())) {
                    String username = vo.getNickname();
                    // "1" in the vip field gives a red name; any other value gives a blue-grey
                    // one.
                    if ("1".equals(vo.getVip())) {
                        user_name.setTextColor(0xFFFF0000);
                    } else {
                        user_name.setTextColor(0xFF7E97C8);
                    }
                    // The nickname is parsed as HTML, so markup in it is rendered rather than
                    // shown as text.
                    user_name.setText(Html.fromHtml(username));
                    user_name.setVisibility(View.VISIBLE);
                } else {
                    user_name.setVisibility(View.GONE);
                }

                TextView video_title = (TextView) convertView.findViewById(R.id.video_title);

                if (!StringUtil.isEmpty(vo.getTitle())) {
                    video_title.setText(vo.getTitle());
                    video_title.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the title's space in the card layout.
                    video_title.setVisibility(View.INVISIBLE);
                }
                ImageView videos_type = (ImageView) convertView.findViewById(R.id.videos_type);
                videos_type.setVisibility(View.VISIBLE);
                // Type "1" shows the icon_main_live drawable and "2" the icon_main_reply drawable;
                // any other value hides the icon.
                if ("1".equals(vo.getVideotype())) {
                    videos_type.setImageResource(R.drawable.icon_main_live);
                } else if ("2".equals(vo.getVideotype())) {
                    videos_type.setImageResource(R.drawable.icon_main_reply);
                } else {
                    videos_type.setVisibility(View.GONE);
                }

                TextView video_location = (TextView) convertView.findViewById(R.id.video_location);
                video_location.setText(UserInfoTrasformUtil.getTrasformCity(vo.getCity1(), vo.getCity2(), context));
                big_photo.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        if (mWatchVideoEnter == null) {
                            mWatchVideoEnter = new WatchVideoEnter(context);
                        }
                        // Both delegates close this dialog, whether the chosen video turns out to
                        // be deleted or the current video is finished.
                        mWatchVideoEnter.enterVideo(vo, new WatchVideoEnter.DeleteDelegate() {
                            @Override
                            public void videoDeleted(VideoVo vo) {
                                dialogDismiss();
                            }
                        }, new WatchVideoEnter.FinishCurVideoDelegate() {
                            @Override
                            public void finishCurVideo() {
                                dialogDismiss();
                            }
                        });
                    }
                });
            }
        } else {
            recommend_end.setVisibility(View.GONE);
            normal_end.setVisibility(View.VISIBLE);
            TextView all_watcher = (TextView) normal_end.findViewById(R.id.all_watcher);
            // The raw watcher count string is formatted by ToolUtils.getNumberFromeK before
            // display.
            all_watcher.setText(ToolUtils.getNumberFromeK(wtacherNumber));
            TextView video_finish_more = (TextView) normal_end.findViewById(R.id.video_finish_more);
            video_finish_more.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    dialogDismiss();
                }
            });
        }


        dialog.getWindow().setContentView(view);
    }


    /**
     * Does nothing when no dialog is showing; after dismissing, the reference is cleared, so a
     * second call does nothing and isShowing returns false.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        // Returns false both before showDialog and after dialogDismiss, since both leave the
        // dialog null.
        return dialog == null ? false : dialog.isShowing();
    }
}
