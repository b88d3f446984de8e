/*
 * Sizes an image view so its drawable keeps its aspect ratio, with XML attributes choosing which
 * dimension is derived. The constructor reads the attributes once; onMeasure first narrows the
 * available space to an optional ancestor's size times a ratio, then turns the drawable's
 * intrinsic size into exact measure specs before ImageView's own measuring runs.
 */
package com.mivorio.dev680484.app777729;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean adjustWidth;
    private final boolean adjustHeight;
    private final int ratioViewId;
    /**
     * Multipliers for the ratio ancestor's width and height, defaulting to 1; the ancestor lookup
     * runs only when ratioViewId is not -1 and at least one multiplier differs from 1.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);

        // The aspectAdjust attribute is a bit set: 0x01 enables the width flag and 0x02 the height
        // flag, so a value of 3 sets both.
        adjustWidth = (a.getInt(R.styleable.AspectRatioImageView_aspectAdjust, 0) & 0x01) == 1;
        adjustHeight = (a.getInt(R.styleable.AspectRatioImageView_aspectAdjust, 0) & 0x02) == 2;

        ratioViewId = a.getResourceId(R.styleable.AspectRatioImageView_aspectRatioView, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizPadding = getPaddingLeft() + getPaddingRight();
        int vertPadding = getPaddingTop() + getPaddingBottom();
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - horizPadding;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - vertPadding;

        if (ratioViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            // Walks up the parent chain until a view with ratioViewId is found; only the first
            // match counts, and if none matches the limits stay as the specs gave them.
            View view = getParent() instanceof View ? (View) getParent() : null;

            while (view != null) {
                if (view.getId() == ratioViewId) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();

                    if (lp != null) {
                        // A fixed positive layout size is preferred; match_parent and wrap_content
                        // are negative, so the ancestor's last measured size is used instead,
                        // which is 0 before it is first measured.
                        double width = lp.width > 0 ? lp.width : view.getMeasuredWidth();
                        double height = lp.height > 0 ? lp.height : view.getMeasuredHeight();

                        // Example: ancestor width 1000, widthRatio 0.5 and 20 px of padding give
                        // 480, which replaces maxWidth only if smaller; a result of 0 or less
                        // leaves the limit as is.
                        width = width * widthRatio - horizPadding;
                        height = height * heightRatio - vertPadding;

                        if (width > 0 && maxWidth > width) {
                            maxWidth = width;
                        }

                        if (height > 0 && maxHeight > height) {
                            maxHeight = height;
                        }
                    }

                    break;
                }

                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
        }

        Drawable drawable = getDrawable();

        if (drawable != null) {
            if (adjustWidth && adjustHeight) {
                double drawableWidth = drawable.getIntrinsicWidth();
                double drawableHeight = drawable.getIntrinsicHeight();

                // Both flags: the drawable is scaled by the smaller fit factor so it fits both
                // limits, e.g. a 200x100 drawable in 480x300 gives factors 2.4 and 3, so 480x240
                // plus padding; adding 0.5 before the int cast rounds to the nearest pixel.
                if (drawableWidth > 0 && drawableHeight > 0) {
                    double widthScale = Math.abs(maxWidth / drawableWidth);
                    double heightScale = Math.abs(maxHeight / drawableHeight);

                    double scale = Math.min(widthScale, heightScale);

                    int width = (int) (0.5 + drawableWidth * scale) + horizPadding;
                    int height = (int) (0.5 + drawableHeight * scale) + vertPadding;

                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
            } else if (adjustWidth) {
                double drawableWidth = drawable.getIntrinsicWidth();
                double drawableHeight = drawable.getIntrinsicHeight();

                // Width flag only: the width spec is kept and the height follows from it, e.g. a
                // 200x100 drawable in 480 px of width gets an exact height of 240 plus padding.
                if (drawableWidth > 0) {
                    drawableHeight = drawableHeight * maxWidth / drawableWidth;

                    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (0.5 + drawableHeight) + vertPadding, MeasureSpec.EXACTLY);
                }
            } else if (adjustHeight) {
                double drawableWidth = drawable.getIntrinsicWidth();
                double drawableHeight = drawable.getIntrinsicHeight();

                // Height flag only: mirrors the case above, deriving an exact width from the
                // available height.
                if (drawableHeight > 0) {
                    drawableWidth = drawableWidth * maxHeight / drawableHeight;

                    widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (0.5 + drawableWidth) + horizPadding, MeasureSpec.EXACTLY);
                }
            }
        }

        // Without a drawable, or with a non-positive intrinsic size, the incoming specs pass
        // through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
