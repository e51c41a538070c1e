/*
 * Plain ImageView that measures itself square by copying its measured width into its height,
 * without network loading.
 */
package com.telvirio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageViewsam extends ImageView {
    public SquareImageViewsam(Context context) {
        super(context);
    }

    public SquareImageViewsam(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SquareImageViewsam(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent's constraints via super.onMeasure; the height it measured is
        // discarded, so a 200×80 result becomes 200×200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()); //Snap to width
    }
}
