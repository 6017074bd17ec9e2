/*
 * Encodes a bitmap into a byte array in the given format at quality 100, returning null for a null
 * bitmap; PNG ignores the quality value.
 */
package cn.midedor.sdk.v20.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 作用: 图片工具类
 */

public class ImageUtils {

    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(format, 100, outputStream);
        return outputStream.toByteArray();
    }
}
