/*
 * Stand-in for com.ctetin.expandabletextviewlibrary.ExpandableTextView (the ExpandableTextView
 * library, not served by any registry): a TextView with the one member the app calls, setContent.
 */
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.TextView;

public class ExpandableTextView extends TextView {

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text; null shows nothing. */
    public void setContent(String content) {
        setText(content == null ? "" : content);
    }
}
