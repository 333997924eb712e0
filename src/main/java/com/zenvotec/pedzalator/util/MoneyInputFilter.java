/*
 * Rebuilds the text the edit would produce, splits it at the first point, and counts the digits on
 * each side against the two limits. Returning null lets the edit through unchanged.
 */
package com.zenvotec.pedzalator.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that would leave more digits before the decimal point, or after it, than given.
 */
public class MoneyInputFilter implements InputFilter {

    private final int digitsBeforePoint;
    private final int digitsAfterPoint;

    public MoneyInputFilter(int digitsBeforePoint, int digitsAfterPoint) {
        this.digitsBeforePoint = digitsBeforePoint;
        this.digitsAfterPoint = digitsAfterPoint;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // The text before the replaced range, then the inserted characters, then the rest of the
        // old text.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        // Example with limits of 8 and 2: "12345678.123" splits into 8 digits before the point and
        // 3 after, so the edit is refused. With no point, every digit counts as before it.
        String before = point < 0 ? result : result.substring(0, point);
        String after = point < 0 ? "" : result.substring(point + 1);
        if (digits(before) > digitsBeforePoint || digits(after) > digitsAfterPoint) {
            // Keeps the text that the edit would have replaced.
            return dest.subSequence(dstart, dend);
        }
        return null;
    }

    /**
     * Only digits are counted, so a sign or a second point is not checked here.
     */
    private static int digits(String text) {
        int digits = 0;
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) {
                digits++;
            }
        }
        return digits;
    }
}
