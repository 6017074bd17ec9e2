/*
 * Handles touches on the floating toolbar. A press starts hold timing and records the start point,
 * moves drag the window once a few events have passed, and release either treats the gesture as a
 * tap or docks the toolbar at the nearer edge. The return value decides whether the click listener
 * also runs.
 */
package com.selrovan.usersdk.widget;

import app.pay.core.ResourceUtil;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class ToolbarTouchListener implements View.OnTouchListener {

    final FloatingToolbar widget;

    ToolbarTouchListener(FloatingToolbar widget) {
        this.widget = widget;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                widget.holdTiming = true;
                widget.holdHandler.sendEmptyMessageDelayed(1101, 1000);
                widget.consumeTouch = widget.collapsed;
                widget.pressRawX = widget.downRawX = (int) event.getRawX();
                widget.pressRawY = widget.downRawY = (int) event.getRawY();

                widget.container.setBackgroundResource(ResourceUtil.getDrawableId(view.getContext(), "yyh_yellow_chick_up"));
                widget.moveCount = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (widget.collapsed) {
                    widget.expand();
                } else {
                    // The first five moves are ignored as jitter. After that the toolbar is
                    // centred under the finger, with x shifted by the strip right of the visible
                    // frame and y by its top inset.
                    if (widget.moveCount >= 5) {
                        Rect rect = new Rect();
                        widget.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        int appRight = widget.screenWidth - rect.right;

                        widget.layoutParams.x = (int) event.getRawX() - widget.layoutParams.width / 2 - appRight;
                        widget.layoutParams.y = (int) event.getRawY() - rect.top - widget.layoutParams.height / 2;
                        widget.windowManager.updateViewLayout(widget.rootView, widget.layoutParams);
                    }
                    widget.moveCount++;
                }
                break;

            case MotionEvent.ACTION_UP:
                widget.container.setBackgroundResource(ResourceUtil.getDrawableId(view.getContext(), "yyh_yellow_chick_down"));
                // A tap means the finger stayed within 10 px of the press point and at most five
                // moves arrived.
                if (Math.abs(widget.pressRawX - widget.downRawX) <= 10 && Math.abs(widget.pressRawX - event.getRawX()) <= 10
                        && Math.abs(widget.pressRawY - widget.downRawY) <= 10 && Math.abs(widget.pressRawY - event.getRawY()) <= 10
                        && widget.moveCount <= 5) {
                    // 点击折叠状态放大
                    widget.expand();
                } else {
                    //手指松开时停靠到屏幕两边
                    widget.expand();
                    // Docks to the side that holds the toolbar's centre. With x 300, width 120 and
                    // screenWidth 1080, 360 ≤ 540, so it slides left with step 30.
                    if (widget.layoutParams.x + widget.layoutParams.width / 2 <= widget.screenWidth / 2) {
                        widget.slideStep = widget.layoutParams.x / 10;
                        if (widget.slideStep <= 0)
                            widget.slideStep = 1;
                        widget.slideLeftThread.run();

                    } else {
                        widget.slideStep = (widget.screenWidth - widget.layoutParams.x - widget.layoutParams.width) / 10;
                        if (widget.slideStep <= 0)
                            widget.slideStep = 1;
                        widget.slideRightThread.run();

                    }
                }
                // Read before MSG_RESET is scheduled, because that message clears the count a
                // second later. A hold of more than 3 s consumes the release, so no click follows.
                int holdSeconds = widget.holdSeconds;
                widget.holdHandler.sendEmptyMessageDelayed(FloatingToolbar.MSG_RESET, FloatingToolbar.ACTION_DELAYED);

                if(holdSeconds > 3) {
                    // 按住超过 3 秒时消费事件，不再触发点击
                    return true;
                }
                break;
        }
        return widget.consumeTouch;

    }
}
