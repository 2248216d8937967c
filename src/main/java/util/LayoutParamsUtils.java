/*
 * Reads the top and bottom margins from any layout params, giving 0 when the params carry no
 * margins.
 */
package util;

import android.view.ViewGroup;

/** Margins of any layout params: those of MarginLayoutParams, 0 for others. */
public final class LayoutParamsUtils {
    private LayoutParamsUtils() {
    }

    public static int getTopMargin(ViewGroup.LayoutParams params) {
        // A null params also fails the instanceof test and yields 0 rather than throwing.
        return params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).topMargin : 0;
    }

    public static int getBottomMargin(ViewGroup.LayoutParams params) {
        return params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).bottomMargin : 0;
    }
}
