/*
 * Drives the floating toolbar end to end under Robolectric. The test shows the toolbar in a plain
 * activity, advances the main looper clock to make it collapse, drags it with synthetic touch
 * events, clicks it and finally logs out. The toolbar is located among the window roots that the
 * shadow WindowManager records, because it is attached as its own window. The one LayoutParams
 * object read at the start is checked again after each step, so the test relies on the toolbar
 * updating that object in place.
 */
package com.selrovan.usersdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.pay.core.ActivityUtil;
import app.pay.core.ResourceUtil;
import app.pay.core.ToastUtil;

import com.selrovan.usersdk.ui.YYHCenterActivity;
import com.yyh.sdk.CPInfo;
import com.yyh.sdk.YYHSDKAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CenterToolbarTest {

    /**
     * Uses the current uptime as both down time and event time, with metaState 0. The event is
     * recycled after dispatch because MotionEvent.obtain takes it from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Returns the first window root that contains the toolbar layout id, or null when there is
     * none; the final assertion relies on that null.
     */
    private static View find(List<View> windows) {
        for (View view : windows) {
            if (view.findViewById(ResourceUtil.getId(view.getContext(), "yyh_layout_widget_toolbar")) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void toolbarShowsCollapsesDocksOpensCentreAndLogoutRemovesIt() throws Exception {
        // a toolbar left by an earlier test belongs to a window that is gone
        Field shown = FloatingToolbar.class.getDeclaredField("instance");
        // setAccessible lets the field be written whatever its declared access; passing null as
        // the target is allowed because the field is static.
        shown.setAccessible(true);
        shown.set(null, null);
        YYHSDKAPI.cpInfo = new CPInfo();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowWindowManagerImpl windows = Shadow.extract(game.getSystemService(WindowManager.class));
        YYHSDKAPI.showToolbar(game, true);
        View toolbar = find(windows.getViews());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) toolbar.getLayoutParams();
        // Both sides are in pixels, because the 40 dp width is converted with ToastUtil.dpToPx
        // before comparing.
        assertEquals(ToastUtil.dpToPx(game, 40), params.width);

        // left alone for 5 s it shrinks to the edge
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ToastUtil.dpToPx(game, 12), params.width);
        assertEquals(0, params.x);

        // dragged and let go on the right half, it slides to the right edge
        touch(toolbar, MotionEvent.ACTION_DOWN, 10, 300);
        // The moves go through x = 40, 70, … 250 in steps of 30 px, so the release at 250 ends a
        // continuous drag rather than a jump.
        for (int i = 1; i <= 8; i++) {
            touch(toolbar, MotionEvent.ACTION_MOVE, 10 + i * 30, 300);
        }
        touch(toolbar, MotionEvent.ACTION_UP, 250, 300);
        // Gives the slide to the edge 2 s of looper time to finish before its end position is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int screenWidth = ActivityUtil.getScreenWidth(game);
        // Being flush right means x equals the screen width minus the toolbar's current, collapsed
        // width.
        assertEquals(screenWidth - params.width, params.x);

        toolbar.performClick();
        // getNextStartedActivity removes the intent it returns, so this check sees only what the
        // click started.
        assertEquals(YYHCenterActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // logout takes it away
        YYHSDKAPI.logout(game);
        // After logout, no window root holds the toolbar layout any more.
        assertNull(find(windows.getViews()));
    }
}
