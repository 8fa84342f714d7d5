package com.welbelia.lunasolcallibrary;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Makes a part of a TextView's text clickable.
 */
public class ClickSpan extends ClickableSpan
{
    public interface OnClickListener
    {
        void onClick();
    }

    private final OnClickListener mListener;

    private ClickSpan(OnClickListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onClick(View widget)
    {
        mListener.onClick();
    }

    /**
     * Turns the first occurrence of clickableText in the view's text into a link calling the listener.
     */
    public static void clickify(TextView view, String clickableText, OnClickListener listener)
    {
        CharSequence text = view.getText();
        int start = text.toString().indexOf(clickableText);
        if (start < 0)
            return;

        SpannableString s = new SpannableString(text);
        s.setSpan(new ClickSpan(listener), start, start + clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(s);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
