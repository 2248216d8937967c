/*
 * Offers a single shared instance and a logging tag named MLKitImageUtils.
 */
package vision.mlkit;

import vision.logging.LogTag;

public final class ImageUtils {
    public static final ImageUtils INSTANCE = new ImageUtils();
    public static final LogTag LOGGER = new LogTag("MLKitImageUtils", "");
}
