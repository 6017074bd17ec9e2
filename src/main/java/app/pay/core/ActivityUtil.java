/*
 * side does the size sum for both createLayoutParams, which returns the result as layout params,
 * and setWindowSize, which writes it into the activity's window attributes. setDialogSize instead
 * bounds each side by the screen less a margin. All sizes are pixels from the resources' display
 * metrics, so they follow the current orientation.
 */
package app.pay.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen sizes and the sizes of the SDK's dialog windows, given as fractions of the screen.
 */
public class ActivityUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 0 when the system gives no status bar height.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, hence the guard on id > 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * One side: the fraction of the screen side, but at least minDp (when above 0), and never
     * more than the screen side.
     */
    private static int side(Context context, int screen, double percent, int minDp) {
        // The cast truncates: a 1080-pixel side at 0.75 gives 810.
        int size = (int) (screen * percent);
        if (minDp > 0) {
            // The minimum is converted by ToastUtil.dpToPx; if it comes to 900 pixels, 810 becomes
            // 900.
            size = Math.max(size, ToastUtil.dpToPx(context, minDp));
        }
        // The screen side is the hard cap, so no minimum can make a window larger than the screen:
        // a 1200-pixel minimum on a 1080 side gives 1080.
        return Math.min(size, screen);
    }

    public static ViewGroup.LayoutParams createLayoutParams(Context context, double widthPercent, double heightPercent) {
        return createLayoutParams(context, widthPercent, heightPercent, 0, 0);
    }

    /**
     * widthPercent/heightPercent of the screen, with minWidthDp/minHeightDp (dp, 0 for none) as
     * the least size of that side.
     */
    public static ViewGroup.LayoutParams createLayoutParams(Context context, double widthPercent, double heightPercent,
                                                            int minWidthDp, int minHeightDp) {
        return new ViewGroup.LayoutParams(
                side(context, getScreenWidth(context), widthPercent, minWidthDp),
                side(context, getScreenHeight(context), heightPercent, minHeightDp));
    }

    /**
     * Same as createLayoutParams with no minimum. Each percentage is of its own screen side, not a
     * width-to-height ratio.
     */
    public static ViewGroup.LayoutParams createRatioLayoutParams(Context context, double widthPercent, double heightPercent) {
        return createLayoutParams(context, widthPercent, heightPercent);
    }

    /**
     * Sizes the activity's window like createLayoutParams (used by dialog-styled activities).
     */
    public static void setWindowSize(Activity activity, double widthPercent, double heightPercent,
                                     int minWidthDp, int minHeightDp) {
        ViewGroup.LayoutParams size = createLayoutParams(activity, widthPercent, heightPercent, minWidthDp, minHeightDp);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.width = size.width;
        attributes.height = size.height;
        // Changes to the attributes take effect only when passed back through setAttributes.
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * Sizes the activity's window to the fractions of the screen, keeping marginDp away from the
     * screen edges, centred.
     */
    public static void setDialogSize(Activity activity, double widthPercent, double heightPercent, int marginDp) {
        int margin = ToastUtil.dpToPx(activity, marginDp);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Example: 1080 wide at 0.95 gives 1026. With a margin that converts to 48 pixels the cap
        // is 1080 - 96 = 984, so the width is 984.
        attributes.width = Math.min((int) (getScreenWidth(activity) * widthPercent), getScreenWidth(activity) - 2 * margin);
        attributes.height = Math.min((int) (getScreenHeight(activity) * heightPercent), getScreenHeight(activity) - 2 * margin);
        // CENTER puts the smaller window in the middle of the screen.
        attributes.gravity = Gravity.CENTER;
        activity.getWindow().setAttributes(attributes);
    }

    public static void setOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }
}
