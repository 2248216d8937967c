/*
 * String helper whose buildNonNull turns a possibly null or empty text into a non-null string.
 */
package text.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class TextBuilders {
    public static final int MODE_NONE = 0;

    static {
        // The compiled pattern is not kept anywhere
        Pattern.compile("[0-9]*[a-z|A-Z]*[一-\u9fa5]*");
    }

    /**
     * Null or empty input yields an empty string. Any other text is appended to a buffer sized 512
     * and returned as an equal string.
     */
    public static String buildNonNull(String text) {
        StringBuilder sb = new StringBuilder(512);
        if (!TextUtils.isEmpty(text)) {
            sb.append(text);
        }
        return sb.toString();
    }
}
