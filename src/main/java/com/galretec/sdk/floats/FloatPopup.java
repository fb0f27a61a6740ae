/*
 * Shows a draggable floating ball in a PopupWindow over the host activity, kept as one shared
 * instance, with a bar of menu entries that opens beside it. A touch interceptor handles the
 * input: a drag moves the ball, a release snaps it to the nearer side edge, and a short press
 * toggles the left or right FloatPopupItem bar. A delayed handler message collapses the ball into
 * a half-width edge tab three seconds after construction and after each release, and a new press
 * cancels it. The fields showX, showY, showLeft and showMenu carry the snapped position and state
 * between the touch handler, the menu methods and the collapse.
 */
package com.galretec.sdk.floats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galretec.sdk.manager.FuseManager;
import com.galretec.sdk.utils.BayIdUtils;
import com.galretec.sdk.utils.Util;

public class FloatPopup extends PopupWindow {

    ImageView iv;
    private Activity context;

    private float lastX, lastY;// 按下的坐标

    /**
     * Raw screen coordinates of the latest touch event; the move and up branches compare them with
     * lastX and lastY to measure how far the finger travelled since the press.
     */
    private float curX, curY;

    /**
     * 控件大小
     */
    private int size = Util.dp2px(50);

    /**
     * 手机宽度高度
     */
    private int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    /**
     * Both screen sizes are read once, when the instance is built, so they keep their values if
     * the display later rotates.
     */
    private int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * 点击触摸最小距离
     */
    private int touchSlop = (new ViewConfiguration()).getScaledTouchSlop();

    /**
     * 是否展开菜单
     */
    private boolean showMenu = false;
    /**
     * 是否在左侧
     */
    private boolean showLeft = true;
    /**
     * 是否是图标
     */
    private boolean isIcon = true;

    private boolean isClick = false;

    /**
     * Top-left of the ball in screen pixels after the last release: showX is 0 on the left or
     * screenWidth - size on the right, and showY is the window top worked out in the ACTION_UP
     * branch.
     */
    private float showX, showY;

    private Message message;
    /**
     * Carries the delayed collapse. Every message uses what 0, so removeMessages(0) cancels any
     * pending one; arg1 and arg2 hold the target x and y.
     */
    private Handler handler;

    /**
     * Bar shown to the right of the ball when the ball sits on the left; item_r is the bar shown
     * to its left when the ball is on the right.
     */
    private FloatPopupItem item;
    private FloatPopupItem item_r;


    /**
     * Shared instance returned by getInstance. show() acts on this field, so getInstance must run
     * first; release() sets it back to null.
     */
    private static FloatPopup floatPopup;

    public static FloatPopup getInstance() {
        if (floatPopup == null)
            floatPopup = new FloatPopup(FuseManager.getInstance().getmContext());
        return floatPopup;
    }

    @SuppressLint("HandlerLeak")
    public FloatPopup(final Context context) {
        this.context = (Activity) context;
        item = new FloatPopupItem(context,
                BayIdUtils.find__drawable(context, "bg_info"));
        item_r = new FloatPopupItem(context,
                BayIdUtils.find__drawable(context, "bg_rith"));

        // Runs the delayed collapse on the thread that built the popup: it closes an open menu
        // first, then turns the ball into an edge tab at (arg1, arg2).
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (showMenu) {
                    hideMenu();
                }
                toHideIcon(msg.arg1, msg.arg2);
            }


        };
        message = handler.obtainMessage();
        message.what = 0;
        iv = new ImageView(context);
        iv.setMinimumWidth(size);
        iv.setMinimumHeight(size);
        iv.setImageDrawable(context.getResources().getDrawable(
                BayIdUtils.find__drawable(context, "sdk_fload_main")));
        setContentView(iv);
        setWidth(size);
        setHeight(size);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false); // 设置外部不可触摸

        // Schedules the first collapse three seconds after construction at (0, size * 3), the same
        // spot where show() places the ball.
        handler.removeMessages(0);
        message = handler.obtainMessage();
        message.what = 0;
        message.arg1 = 0;
        message.arg2 = size * 3;
        handler.sendMessageDelayed(message, 3000L);
        // onTouch returns true for every event, so the ImageView never receives click events; a
        // tap is recognised only from the distance between down and up.
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                curX = event.getRawX();
                curY = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press restores the full ball image, which the collapse may have
                        // replaced with a pull arrow, and cancels the pending collapse so the ball
                        // stays open while touched.
                        iv.setImageDrawable(context.getResources()
                                .getDrawable(BayIdUtils.find__drawable(context, "sdk_fload_main")));
                        // 取消延时关闭按钮
                        handler.removeMessages(0);
                        Log.d("HJQ", "down : remove handler msg");
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float xx = lastX - curX;
                        float yy = lastY - curY;
                        // Dragging starts only once the finger is half a ball from the press point
                        // on either axis; if size is 150 px, that threshold is 75 px.
                        if ((Math.abs(xx) >= size / 2 || Math.abs(yy) >= size / 2)) {
                            // The ball is centred on the finger, except that within half a ball of
                            // the top or bottom edge it is pinned flush to that edge.
                            if (curY < size / 2) {
                                Log.d("HJQ", "move : top");
                                update((int) event.getRawX() - size / 2, 0);
                            } else if (curY > screenHeight - size / 2) {
                                Log.d("HJQ", "move : bottom");
                                update((int) event.getRawX() - size / 2,
                                        screenHeight - size);
                            } else {
                                Log.d("HJQ", "move : normal");
                                update((int) event.getRawX() - size / 2,
                                        (int) event.getRawY() - size / 2);
                            }
                            // Open bars are dismissed while dragging, because each bar stays where
                            // it was shown and does not follow the ball.
                            if (item.isShowing()) {
                                item.dismiss();
                            }
                            if (item_r.isShowing()) {
                                item_r.dismiss();
                            }
                        }


                        break;
                    case MotionEvent.ACTION_UP:
                        // Release snaps the ball horizontally to the nearer side, judged by the
                        // finger's raw x against mid-screen.
                        if (curX < screenWidth / 2) {
                            showLeft = true;
                            showX = 0;
                        } else {
                            showLeft = false;
                            showX = screenWidth - size;
                        }

                        Log.d("HJQ", "showY: ");
                        // getY is the touch position inside the ball. Both branches give rawY -
                        // localY + size / 2, so the field set below ends up as rawY - localY, the
                        // ball's top. Example with size 150: rawY 800 and local y 30 give diff 45
                        // and 845, and then a top of 770.
                        float showY = event.getY();
                        Log.d("HJQ", " ----------- showY: " + showY + "    " + size / 2);
                        if (showY > size / 2) {
                            float diff = showY - size / 2;
                            showY = event.getRawY() - diff;

                        } else {
                            float diff = size / 2 - showY;
                            showY = diff + event.getRawY();
                        }
                        FloatPopup.this.showY = showY - size / 2;
                        Log.d("HJQ", "showY: " + FloatPopup.this.showY);

                        float xdif = lastX - curX;
                        float ydif = lastY - curY;

                        Log.d("HJQ", "onTouch: " + xdif + "   " + ydif + "   " + size);
                        // A release less than one ball size from the press point on both axes
                        // counts as a tap and toggles the menu; a longer release only snaps the
                        // ball to its edge position.
                        if (Math.abs(xdif) < size && Math.abs(ydif) < size) {
                            Log.d("HJQ", "is click");
                            // 判断为是点击事件
                            isClick = true;
                            if (!showMenu) {
                                Log.d("HJQ", "show");
                                showMenu();
                            } else
                                hideMenu();
                        } else {
                            Log.d("HJQ", "is move");
                            isClick = false;
                            update((int) (showX), (int) (FloatPopup.this.showY));
                        }

                        Log.d("HJQ", showMenu + "");
                        // Re-arms the collapse three seconds after every release, at the snapped
                        // position.
                        isIcon = true;
                        handler.removeMessages(0);
                        message = handler.obtainMessage();
                        message.what = 0;
                        message.arg1 = (int) (showX);
                        message.arg2 = (int) FloatPopup.this.showY;
                        Log.d("HJQ", "onTouch: UP send message");
                        handler.sendMessageDelayed(message, 3000L);

                        break;

                    default:
                        break;
                }
                return true;
            }

        });
    }

    /**
     * Shows the shared instance at (0, size * 3) over the FuseManager activity's decor view, and
     * does nothing if it is already showing.
     */
    public void show() {
        if (!floatPopup.isShowing()) {
            floatPopup.showAtLocation(FuseManager.getInstance().getmContext().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0,
                    size * 3);
            Log.d("HJQ", "show: " + Util.getContext());
        }

    }

    /**
     * Shrinks the window to a half-size square; on the right side it moves in by half a ball so
     * the right edge stays at x + size.
     */
    private void toSmallIcon(int x, int y) {
        if (showLeft)
            update(x, y, size / 2, size / 2);
        else
            update(x + size / 2, y, size / 2, size / 2);
    }

    /**
     * Collapses to a half-width, full-height tab with a pull arrow. The left tab is pinned at x 0,
     * and the right tab keeps its right edge at x + size.
     */
    private void toHideIcon(int x, int y) {
        Log.d("HJQ", "toHideIcon: ");
        showMenu = false;
        isIcon = false;
        // Example: on the right with x = screenWidth - size, the tab starts at screenWidth - size
        // / 2 and ends flush with the screen edge. The left branch ignores x.
        if (showLeft) {
            update(0, y, size / 2, size);
            iv.setImageDrawable(context
                    .getResources()
                    .getDrawable(BayIdUtils.find__drawable(context, "huo_sdk_pull_left")));
        } else {
            update(x + size / 2, y, size / 2, size);
            iv.setImageDrawable(context
                    .getResources()
                    .getDrawable(BayIdUtils.find__drawable(context, "huo_sdk_pull_right")));
        }
    }

    /**
     * Dismisses both bars and clears the menu flags. Only a left-side ball is reset to full size
     * at (0, showY); a right-side ball keeps its current window size.
     */
    public void hideMenu() {
        showMenu = false;
        isIcon = false;
        if (item != null)
            item.dismiss();
        if (item_r != null)
            item_r.dismiss();

        if (showLeft)
            update(0, (int) showY, size, size);
    }

    /**
     * Restores the ball to full size at its snapped spot, then opens the bar on the side facing
     * the screen centre.
     */
    private void showMenu() {
        showMenu = true;
        if (!showLeft) {
            Log.d("HJQ", "showMenu: in right ");
            update((int) showX, (int) showY, size, size);
            if (isIcon) {
                Log.d("HJQ", "showMenu: 01");
                // The right bar is placed left of the ball by item.width plus 20 px on large
                // screens, or plus 130 px otherwise. item and item_r are built by the same entry
                // rules, so their widths match.
                if (isPad(context)) {
                    item_r.showAtLocation(context.getWindow().getDecorView(),
                            Gravity.NO_GRAVITY, (int) (showX - item.width - 20), (int) showY);
                } else {
                    item_r.showAtLocation(context.getWindow().getDecorView(),
                            Gravity.NO_GRAVITY, (int) (showX - item.width - 130), (int) showY);
                }
            } else {
                if (isPad(context)) {
                    item_r.showAtLocation(context.getWindow().getDecorView(),
                            Gravity.NO_GRAVITY, (int) (showX - item.width - 20), (int) showY);
                } else {
                    item_r.showAtLocation(context.getWindow().getDecorView(),
                            Gravity.NO_GRAVITY, (int) (showX - item.width - 130), (int) showY);
                }
            }
        } else {
            Log.d("HJQ", "showMenu: in left");
            update(0, (int) showY, size, size);
            // The left bar starts right after the ball, at x = showX + size, which is size because
            // showX is 0 on this side.
            item.showAtLocation(context.getWindow().getDecorView(),
                    Gravity.NO_GRAVITY, (int) (showX + size), (int) showY);

        }
    }

    /**
     * @brief 是否为Pad
     */
    public static boolean isPad(Context context) {
        // True for the large and xlarge screen-size classes, because the masked size values rise
        // from small to xlarge.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * Every two-argument move also resets the window to size by size, which is how the ball
     * returns to full size from the half-width tab.
     */
    @Override
    public void update(int x, int y) {
        update(x, y, size, size);
    }

    @Override
    public void update(int x, int y, int width, int height) {
        super.update(x, y, width, height);
    }

    /**
     * Cancels the pending collapse, dismisses the menu bars and the window and clears the
     * singleton. Do not show this instance again.
     */
    public void release() {
        handler.removeMessages(0);
        message = null;
        handler = null;
        item.dismiss();
        item_r.dismiss();
        this.dismiss();
        // After this, getInstance builds a new popup from the current FuseManager context.
        floatPopup = null;
    }

}
