/*
 * Shows a small draggable button in a window attached to an Activity, and one static instance owns
 * it at a time. showFor builds the toolbar and drops any earlier one, addToWindow attaches it and
 * starts listening for unread broadcasts, and removeFromWindow undoes both. The touch listener
 * moves the layout params while dragging and, on release, starts a slide whose steps SlideHandler
 * schedules every 10 ms until the button reaches the nearer screen edge. Five seconds after
 * creation or any expand, SlideHandler shrinks it to a strip pinned to the docked edge, and
 * HoldHandler counts how long a press lasts.
 */
package com.selrovan.usersdk.widget;

import app.sdk.core.data.PreferenceUtil;
import app.pay.core.ActivityUtil;
import app.pay.core.LogUtil;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class FloatingToolbar {

    /**
     * Delay in ms before MSG_RESET clears the hold count. It only shares its value with MSG_RESET:
     * one is a delay and the other a message code.
     */
    static final int ACTION_DELAYED = 1000;
    static final int MSG_RESET = 1000;
    private static final int MSG_SLIDE_LEFT = 1111;
    private static final int MSG_SLIDE_RIGHT = 1112;
    private static final int MSG_COLLAPSE = 1114;

    /**
     * The current toolbar. showFor removes the previous one from its window before replacing it.
     */
    private static FloatingToolbar instance;
    /**
     * These pixel sizes are static but recomputed from dp in every constructor, so they follow the
     * density of the latest activity passed to showFor.
     */
    private static int collapsedHeight;
    private static int collapsedWidth;
    private static int expandedHeight;
    private static int expandedWidth;

    private UnreadReceiver receiver;
    /**
     * Which edge the toolbar last slid to. collapse uses it to pin x to 0 or to the right edge and
     * to pick the matching background.
     */
    private boolean dockedLeft = true;
    private boolean hasUnread = false;
    private View unreadDot;

    Activity activity;
    boolean collapsed = false;
    int screenWidth;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    View rootView;
    FrameLayout container;
    HoldHandler holdHandler;
    SlideHandler slideHandler;

    /**
     * Press-duration state driven by HoldHandler: while holdTiming is set, holdSeconds grows by
     * one each second, up to 10.
     */
    boolean holdTiming = false;
    int holdSeconds = 0;

    /**
     * Raw screen coordinates of ACTION_DOWN. The touch listener compares them with the ACTION_UP
     * point to tell a tap from a drag.
     */
    int pressRawX;
    int pressRawY;

    int downRawX;
    int downRawY;

    /**
     * Set on ACTION_DOWN while collapsed and returned by the touch listener, so a press that
     * starts on the collapsed strip never reaches the click listener.
     */
    boolean consumeTouch;
    int moveCount;
    /**
     * Pixels moved per slide step: a tenth of the distance to the target edge, and at least 1.
     */
    int slideStep;

    /**
     * Slide step wrappers. Callers invoke run() directly, so each step executes on the calling
     * thread.
     */
    Thread slideLeftThread = new Thread(new SlideLeftTask(this));
    Thread slideRightThread = new Thread(new SlideRightTask(this));

    private FloatingToolbar(Activity activity) {
        this.activity = activity;
        expandedWidth = ToastUtil.dpToPx(activity, 40);
        expandedHeight = ToastUtil.dpToPx(activity, 40);
        collapsedWidth = ToastUtil.dpToPx(activity, 12);
        collapsedHeight = ToastUtil.dpToPx(activity, 30);
        screenWidth = ActivityUtil.getScreenWidth(activity);
        int screenHeight = ActivityUtil.getScreenHeight(activity);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Starts at x 0, about four fifths down the free height. Integer division runs first, so
        // with screenHeight 2000 and expandedHeight 120, y is 1880 / 5 * 4 = 1504. The window is
        // not focusable and not touch-modal, so touches outside it reach the activity.
        layoutParams = new WindowManager.LayoutParams(expandedWidth, expandedHeight, 0, (screenHeight - expandedHeight) / 5 * 4,
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        rootView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "yyh_widget_toolbar"), null);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        container = rootView.findViewById(ResourceUtil.getId(activity, "yyh_layout_widget_toolbar"));
        unreadDot = rootView.findViewById(ResourceUtil.getId(activity, "yyh_view_dot_widget_toolbar"));

        this.holdHandler = new HoldHandler(this);
        this.slideHandler = new SlideHandler(this);

        rootView.setOnTouchListener(new ToolbarTouchListener(this));
        rootView.setOnClickListener(new ToolbarClickListener(this));

        // Schedules the first auto-collapse 5 s after creation. The removeMessages call before it
        // keeps only one collapse pending.
        if (slideHandler != null) {
            slideHandler.removeMessages(MSG_COLLAPSE);
            this.slideHandler.sendEmptyMessageDelayed(MSG_COLLAPSE, 5000);
        }
    }

    /**
     * The returned toolbar is not visible yet; addToWindow must be called to attach it.
     */
    public static FloatingToolbar showFor(Activity activity) {
        if (instance != null) {
            instance.removeFromWindow();
        }
        instance = new FloatingToolbar(activity);
        return instance;
    }

    /**
     * Listens for the new-message and read broadcasts that toggle the unread dot. Registration
     * failures are only logged.
     */
    private void registerReceiver(Context context) {
        if (receiver == null) {
            receiver = new UnreadReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selrovan.usersdk.ACTION_NEW_MESSAGE");
        intentFilter.addAction("com.selrovan.usersdk.ACTION_READED");
        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }
    }

    private void unregisterReceiver(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                LogUtil.error(e.toString());
            }
        }
    }

    final void expand() {
        // Does nothing while the view is not shown, so it is a no-op before addToWindow or after
        // removeFromWindow. Otherwise it also restarts the 5 s collapse timer.
        if (rootView.isShown()) {
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(expandedWidth, expandedHeight);
            containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            container.setLayoutParams(containerParams);
            layoutParams.width = expandedWidth;
            layoutParams.height = expandedHeight;

            container.setBackgroundResource(ResourceUtil.getDrawableId(container.getContext(), "yyh_yellow_chick_down"));
            if (slideHandler != null) {
                slideHandler.removeMessages(MSG_COLLAPSE);
                this.slideHandler.sendEmptyMessageDelayed(MSG_COLLAPSE, 5000);
            }
            unreadDot.setVisibility(this.hasUnread ? View.VISIBLE : View.GONE);
            windowManager.updateViewLayout(rootView, layoutParams);
            collapsed = false;
        }
    }

    private void collapse() {
        if (rootView.isShown()) {
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(collapsedWidth, collapsedHeight);
            containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            container.setLayoutParams(containerParams);
            layoutParams.width = collapsedWidth;
            layoutParams.height = collapsedHeight;
            // Snaps to the docked edge even from mid-screen. With screenWidth 1080 and a collapsed
            // width of 36 px, the right-docked x is 1044.
            if (dockedLeft) {
                layoutParams.x = 0;
                container.setBackgroundResource(ResourceUtil.getDrawableId(container.getContext(), "yyh_toolbar_small_left"));
            } else {
                layoutParams.x = screenWidth - layoutParams.width;
                container.setBackgroundResource(ResourceUtil.getDrawableId(container.getContext(), "yyh_toolbar_small_right"));
            }
            unreadDot.setVisibility(this.hasUnread ? View.VISIBLE : View.GONE);
            windowManager.updateViewLayout(rootView, layoutParams);
            collapsed = true;
        }
    }

    /**
     * Only acts while the view is shown, so repeated calls don't unregister the receiver twice.
     */
    public void removeFromWindow() {
        if (rootView != null && rootView.isShown()) {
            windowManager.removeViewImmediate(rootView);
            unregisterReceiver(activity);
        }
    }

    /**
     * Skips a finishing activity or a view that is already attached, so addView and the receiver
     * registration don't run twice.
     */
    public void addToWindow() {
        if (!activity.isFinishing()
                && rootView != null
                && !rootView.isShown()) {
            windowManager.addView(rootView,layoutParams);
            registerReceiver(activity);
        }
    }

    /**
     * Runs on the main looper and holds the toolbar weakly, so pending messages don't keep it
     * alive.
     */
    static class HoldHandler extends Handler {

        private final WeakReference<FloatingToolbar> widgetRef;

        private HoldHandler(FloatingToolbar widget) {
            super(Looper.getMainLooper());
            this.widgetRef = new WeakReference<>(widget);
        }

        @Override
        public void handleMessage(Message message) {
            FloatingToolbar widget = widgetRef.get();
            if (widget != null && widget.activity != null) {
                switch (message.what) {
                    case MSG_RESET:
                        widget.holdTiming = false;
                        widget.holdSeconds = 0;
                        break;
                    // A self-rescheduling tick started on ACTION_DOWN. Each second it adds one
                    // while timing is on, and it stops at 10 or once MSG_RESET clears holdTiming.
                    case 1101:
                        if (widget.holdSeconds < 10 && widget.holdSeconds >= 0 && widget.holdTiming) {
                            widget.holdSeconds++;
                            this.sendEmptyMessageDelayed(1101, 1000);
                        } else if (widget.holdSeconds == 10) {
                            widget.holdTiming = false;
                        }
                }
            }
        }
    }

    static class SlideHandler extends Handler {

        private final WeakReference<FloatingToolbar> widgetRef;
        /**
         * The last distance to the edge seen by a slide step; -100000 means none. When a step
         * reads the same distance as before, it clears this value and queues no further step.
         */
        private int lastX = -100000;

        private SlideHandler(FloatingToolbar widget) {
            super(Looper.getMainLooper());
            this.widgetRef = new WeakReference<>(widget);
        }

        @Override
        public void handleMessage(Message message) {
            FloatingToolbar widget = widgetRef.get();
            if (widget != null && widget.activity != null) {
                switch (message.what) {
                    case MSG_SLIDE_LEFT:
                        widget.windowManager.updateViewLayout(widget.rootView, widget.layoutParams);
                        int left = widget.layoutParams.x ;
                        if (left != this.lastX) {
                            this.lastX = left ;
                            // While still right of the edge, another step runs. Overshooting below
                            // 0 clamps x to 0 and ends the slide, and exactly 0 ends it too. With
                            // x 205 and step 20, x runs 185 … 5, then -15, which is clamped to 0.
                            if (left >= 1) {
                                widget.slideLeftThread.run();
                            } else if (left < 0) {
                                widget.layoutParams.x = 0 ;
                                widget.windowManager.updateViewLayout(widget.rootView, widget.layoutParams);
                            }
                            widget.dockedLeft = true;
                        } else {
                            this.lastX = -100000;
                        }
                        return;
                    case MSG_SLIDE_RIGHT:
                        widget.windowManager.updateViewLayout(widget.rootView, widget.layoutParams);
                        // Gap between the toolbar's right side and the screen edge. A negative gap
                        // is added to x, so the toolbar lands flush on the right.
                        int right = widget.screenWidth - widget.layoutParams.width - widget.layoutParams.x ;
                        if (right != this.lastX) {
                            this.lastX = right ;
                            if (right >= 1) {
                                widget.slideRightThread.run();
                            } else if (right < 0) {
                                widget.layoutParams.x += right;
                                widget.windowManager.updateViewLayout(widget.rootView, widget.layoutParams);
                            }
                            widget.dockedLeft = false;
                        } else {
                            this.lastX = -100000;
                        }
                        return;
                    case MSG_COLLAPSE:
                        widget.collapse();
                        return;
                }
            }
        }
    }

    /**
     * A new message always shows the dot; a read event recomputes it from the two stored unread
     * flags. The current state is then redrawn, which also restarts the collapse timer when
     * expanded.
     */
    private class UnreadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.selrovan.usersdk.ACTION_NEW_MESSAGE".equals(action)) {
                hasUnread = true;
            } else if ("com.selrovan.usersdk.ACTION_READED".equals(action)) {
                hasUnread = PreferenceUtil.getBoolean(context, "key_private_letter_unread", false)
                        || PreferenceUtil.getBoolean(context, "key_cp_notification_unread", false);
            }
            if (collapsed) {
                collapse();
            } else {
                expand();
            }
        }
    }

    /** One step of the slide to the left edge; SlideHandler calls it again until the toolbar docks. */
    static class SlideLeftTask implements Runnable {

        private final FloatingToolbar widget;

        SlideLeftTask(FloatingToolbar widget) {
            this.widget = widget;
        }

        @Override
        public void run() {
            // Moves one step and queues the next check 10 ms later, so the slide advances about
            // one step every 10 ms.
            widget.layoutParams.x -= widget.slideStep;
            widget.slideHandler.sendEmptyMessageDelayed(MSG_SLIDE_LEFT, 10);
        }
    }

    /** One step of the slide to the right edge; SlideHandler calls it again until the toolbar docks. */
    static class SlideRightTask implements Runnable {

        private final FloatingToolbar widget;

        SlideRightTask(FloatingToolbar widget) {
            this.widget = widget;
        }

        @Override
        public void run() {
            widget.layoutParams.x += widget.slideStep;
            widget.slideHandler.sendEmptyMessageDelayed(MSG_SLIDE_RIGHT, 10);
        }
    }
}
