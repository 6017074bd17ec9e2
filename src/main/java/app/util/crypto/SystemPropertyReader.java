/*
 * Reads an Android system property by calling android.os.SystemProperties.get through reflection.
 * The default is returned whenever the class or method can't be found or the call throws.
 */
package app.util.crypto;

public class SystemPropertyReader {

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", String.class, String.class).invoke(cls, key, defaultValue);
        } catch (Exception unused) {
            return defaultValue;
        }
    }
}
