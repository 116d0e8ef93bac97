/*
 * An ImageView whose height follows its drawable's aspect ratio at whatever width it is given.
 */
package com.elviza.textcard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable mDrawable = getDrawable();
        if (mDrawable != null) {
            int mDrawableWidth = mDrawable.getIntrinsicWidth();
            int mDrawableHeight = mDrawable.getIntrinsicHeight();
            int mWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Height is the width times the drawable's height-to-width ratio, rounded up: a
            // 300x200 drawable at width 1000 gives ceil(666.67) = 667. The height spec is not
            // consulted.
            int mHeight = (int) Math.ceil((float) mWidth * mDrawableHeight / mDrawableWidth);
            setMeasuredDimension(mWidth, mHeight);
        } else {
            // With no drawable there is no ratio to keep, so normal ImageView measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
