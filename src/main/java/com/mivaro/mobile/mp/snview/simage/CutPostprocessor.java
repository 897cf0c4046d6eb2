/*
 * Crops each bitmap in a Fresco postprocessor to at most the view's size, anchoring the kept
 * region by a position keyword such as "top left" or "center". The setters store the view size and
 * keyword; process() then records the source size and calls one vertical and one horizontal
 * helper, which write the crop origin and size into shared fields. If the crop differs from the
 * source, it is copied through the bitmap factory. Otherwise, when a setting is missing, or when
 * the copy throws, the base class handles the bitmap.
 */
package com.mivaro.mobile.mp.snview.simage;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BaseRepeatedPostProcessor;
import com.mivaro.mobile.mp.util.SMPLog;

public class CutPostprocessor extends BaseRepeatedPostProcessor {
    /**
     * Crop origin and size, written by the helpers during each process() call and read right
     * after.
     */
    private int mBeginX;
    private int mBeginY;
    private int mDestWidth;
    private int mDestHeight;
    /**
     * Cached so the helpers can compare it with the view size without taking the bitmap.
     */
    private int mSourceWidth;
    private int mSourceHeight;
    private int mViewWidth;
    private int mViewHeight;
    private String mType;

    public void setViewWidth(int width) {
        mViewWidth = width;
    }

    public void setViewHeight(int height) {
        mViewHeight = height;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {

        // A zero view dimension would give a zero-size crop, so the bitmap passes through
        // untouched.
        if (mViewWidth == 0 || mViewHeight == 0 || TextUtils.isEmpty(mType)) {
            return super.process(sourceBitmap, bitmapFactory);
        }

        SMPLog.i("CutPostprocessor", "cut type:" + mType + "\nview width:" + mViewWidth + "\nview height:" + mViewHeight);

        mSourceWidth = sourceBitmap.getWidth();
        mSourceHeight = sourceBitmap.getHeight();

        SMPLog.i("CutPostprocessor", "source width:" + mSourceWidth + "\nsource height:" + mSourceHeight);

        // An unknown type leaves the crop region from the previous run unchanged
        if ("top".equals(mType)) {
            top();
            centerX();
        } else if ("bottom".equals(mType)) {
            bottom();
            centerX();
        } else if ("center".equals(mType)) {
            centerY();
            centerX();
        } else if ("left".equals(mType)) {
            centerY();
            left();
        } else if ("right".equals(mType)) {
            centerY();
            right();
        } else if ("top left".equals(mType)) {
            top();
            left();
        } else if ("top right".equals(mType)) {
            top();
            right();
        } else if ("bottom left".equals(mType)) {
            bottom();
            left();
        } else if ("bottom right".equals(mType)) {
            bottom();
            right();
        }

        // Equal sizes mean the image already fits the view. For example, a 300x200 source in a
        // 400x400 view keeps 300x200 and needs no copy.
        if (mDestHeight != mSourceHeight || mDestWidth != mSourceWidth) {
            SMPLog.i("CutPostprocessor", "begin x:" + mBeginX + "\nbegin y:" + mBeginY +
                    "\ndest width:" + mDestWidth + "\ndest height:" + mDestHeight);
            try {
                return bitmapFactory.createBitmap(
                        sourceBitmap,
                        mBeginX,
                        mBeginY,
                        mDestWidth,
                        mDestHeight);
            } catch (Exception e) {
                // After logging, control falls through and the uncropped bitmap is used.
                SMPLog.e(e.toString());
            }
        }

        return super.process(sourceBitmap, bitmapFactory);
    }

    private void top() {
        mBeginY = 0;
        mDestHeight = Math.min(mSourceHeight, mViewHeight);
    }

    private void bottom() {
        if (mSourceHeight <= mViewHeight) {
            mBeginY = 0;
            mDestHeight = mSourceHeight;
        } else {
            // Keeps the last rows. For example, a height of 1000 in a 600 view begins at 400.
            mBeginY = mSourceHeight - mViewHeight;
            mDestHeight = mViewHeight;
        }
    }

    private void centerY() {
        if (mSourceHeight <= mViewHeight) {
            mBeginY = 0;
            mDestHeight = mSourceHeight;
        } else {
            // Integer division sends an odd leftover row below the crop. For example, (1001 - 600)
            // / 2 = 200 leaves 201 rows under it.
            mBeginY = (mSourceHeight - mViewHeight) / 2;
            mDestHeight = mViewHeight;
        }
    }

    private void left() {
        mBeginX = 0;
        // The crop is pinned to the left edge and its width is clamped to the smaller of the
        // source and view widths.
        mDestWidth = Math.min(mSourceWidth, mViewWidth);
    }

    private void right() {
        if (mSourceWidth <= mViewWidth) {
            mBeginX = 0;
            mDestWidth = mSourceWidth;
        } else {
            mBeginX = mSourceWidth - mViewWidth;
            mDestWidth = mViewWidth;
        }
    }

    private void centerX() {
        if (mSourceWidth <= mViewWidth) {
            mBeginX = 0;
            mDestWidth = mSourceWidth;
        } else {
            mBeginX = (mSourceWidth - mViewWidth) / 2;
            mDestWidth = mViewWidth;
        }
    }
}
