/*
 * Every lookup goes through getIdentifier with the app's own package. A name with no resource of
 * that type gives 0, and the getters that then read the resource (getString, getDrawable and
 * getColor) throw Resources.NotFoundException for it.
 */
package app.pay.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Finds the SDK's resources by name (Resources.getIdentifier in the app's own package), so the
 * code needs no generated R class.
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // The package is the host app's, so the SDK's layouts, ids and strings must be merged into
        // that app's resources under these names.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getViewId(Context context, String name) {
        // Same result as getId.
        return getId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getLayout(Context context, String name) {
        // Same result as getLayoutId.
        return getLayoutId(context, name);
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * The text of the named string resource.
     */
    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static Drawable getDrawable(Context context, String name) {
        // Uses the Resources.getDrawable form that takes no theme.
        return context.getResources().getDrawable(getDrawableId(context, name));
    }

    /**
     * The colour value (ARGB) of the named colour resource.
     */
    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getIdentifier(context, name, "color"));
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }
}
