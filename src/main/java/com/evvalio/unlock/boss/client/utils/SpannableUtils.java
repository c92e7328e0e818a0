package com.evvalio.unlock.boss.client.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text with part of it coloured.
 */
public class SpannableUtils {

    /**
     * str with the characters from start (inclusive) to end (exclusive) in color.
     */
    public static SpannableStringBuilder setTextForeground(String str, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(new ForegroundColorSpan(color), Math.min(start, str.length()), Math.min(end, str.length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
