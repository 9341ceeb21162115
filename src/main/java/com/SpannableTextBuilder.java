package com;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/**
 * Styled text that is itself the CharSequence to show: target(text) selects the first occurrence of
 * text, and textSize / textColor style the selection. Nothing is styled when the target is absent.
 */
public class SpannableTextBuilder extends SpannableStringBuilder {
    private int start = -1;
    private int end = -1;

    private SpannableTextBuilder(CharSequence text) {
        super(text);
    }

    public static SpannableTextBuilder from(CharSequence text) {
        return new SpannableTextBuilder(text);
    }

    public SpannableTextBuilder target(String target) {
        start = toString().indexOf(target);
        end = start < 0 ? -1 : start + target.length();
        return this;
    }

    public SpannableTextBuilder textSize(int sp) {
        return style(new AbsoluteSizeSpan(sp, true));
    }

    public SpannableTextBuilder textColor(int colorRes) {
        return style(new ForegroundColorSpan(ContextCompat.getColor(applicationContext(), colorRes)));
    }

    private SpannableTextBuilder style(Object span) {
        if (start >= 0) {
            setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * The callers hand no Context, so the colour resource is read through the running
     * application.
     */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
