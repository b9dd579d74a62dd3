/*
 * Turns part of a string resource into a tappable link inside a TextView. The colour is resolved
 * once, and the span paints that colour and its underline setting itself instead of using the
 * default link style.
 */
package com.lorbemex.location.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class TextViewUtils {

    /**
     * Sets the string resource on the TextView with characters start..end (end exclusive) as a
     * link in the given colour, underlined or not, that calls onClick when tapped.
     */
    public static void setSpan(TextView tv, int strRes, final boolean underline, int colorRes,
                               int start, int end, final View.OnClickListener onClick) {
        final int color = tv.getResources().getColor(colorRes);
        SpannableString spannable = new SpannableString(tv.getResources().getString(strRes));
        // For example, with the text "Agree to Terms", start 9 and end 14 cover "Terms"; indices
        // outside the text make setSpan throw.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClick.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannable);
        // Without LinkMovementMethod, the TextView passes no taps to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
