package com.mivaro.mobile.microshop.custom.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.mivaro.mobile.microshop.custom.photoview.fling.FlingScroller;
import com.mivaro.mobile.microshop.custom.photoview.fling.OverScrollerFling;
import com.mivaro.mobile.microshop.custom.photoview.gestures.GestureDetector;
import com.mivaro.mobile.microshop.custom.photoview.gestures.GestureDetectorFactory;
import com.mivaro.mobile.microshop.custom.photoview.gestures.OnGestureListener;

/**
 * Gives an ImageView pinch zoom, drag and fling by drawing it through a matrix. The picture is
 * first fitted to the view (centered), then the user's scale and translation are applied on top
 * and kept inside the view's bounds. Inside a pager the parent takes over the drag once the
 * picture's edge is reached. A single tap on the picture reports its position to the
 * OnPhotoTapListener, a double tap zooms in or back out, and a long press runs the view's own
 * long-click listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;

	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private final ImageView imageView;
	private final GestureDetector scaleDragDetector;
	private final android.view.GestureDetector tapDetector;

	// baseMatrix fits the drawable into the view; suppMatrix holds the user's zoom and pan.
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];

	private int scrollEdge = EDGE_BOTH;
	private FlingRunnable currentFling;
	private OnPhotoTapListener photoTapListener;

	// What the base matrix was last computed for; a change in any of them recomputes it.
	private Drawable lastDrawable;
	private int lastViewWidth, lastViewHeight, lastDrawableWidth, lastDrawableHeight;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		imageView.setScaleType(ScaleType.MATRIX);

		Context context = imageView.getContext();
		scaleDragDetector = GestureDetectorFactory.create(context, this);
		tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (photoTapListener != null && rect != null) {
					float x = e.getX() - PhotoViewAttacher.this.imageView.getPaddingLeft();
					float y = e.getY() - PhotoViewAttacher.this.imageView.getPaddingTop();
					// Only a tap on the picture itself is reported, as fractions of its size.
					if (rect.contains(x, y)) {
						photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
								(x - rect.left) / rect.width(), (y - rect.top) / rect.height());
					}
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float x = e.getX() - PhotoViewAttacher.this.imageView.getPaddingLeft();
				float y = e.getY() - PhotoViewAttacher.this.imageView.getPaddingTop();
				if (getScale() < MID_SCALE) {
					scaleTo(MID_SCALE, x, y);
				} else {
					scaleTo(MIN_SCALE, x, y);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				PhotoViewAttacher.this.imageView.performLongClick();
			}
		});
		updateBaseMatrix();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The parent may only intercept again once onDrag finds the picture's edge.
			ViewParent parent = v.getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			cancelFling();
		}
		tapDetector.onTouchEvent(ev);
		scaleDragDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (scaleDragDetector.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();

		// At an edge, a drag further in that direction goes to the parent (e.g. the pager).
		ViewParent parent = imageView.getParent();
		if (parent != null && (scrollEdge == EDGE_BOTH
				|| (scrollEdge == EDGE_LEFT && dx >= 1f)
				|| (scrollEdge == EDGE_RIGHT && dx <= -1f))) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		currentFling = new FlingRunnable(imageView.getContext());
		currentFling.fling(getViewWidth(), getViewHeight(), (int) velocityX, (int) velocityY);
		imageView.post(currentFling);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// The result is kept between MIN_SCALE and MAX_SCALE.
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
		if (target != scale) {
			float factor = target / scale;
			suppMatrix.postScale(factor, factor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	@Override
	public void onGlobalLayout() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return;
		}
		if (drawable != lastDrawable || getViewWidth() != lastViewWidth || getViewHeight() != lastViewHeight
				|| drawable.getIntrinsicWidth() != lastDrawableWidth
				|| drawable.getIntrinsicHeight() != lastDrawableHeight) {
			updateBaseMatrix();
		}
	}

	private void scaleTo(float scale, float focusX, float focusY) {
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, focusX, focusY);
		checkAndDisplayMatrix();
	}

	private float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	private void cancelFling() {
		if (currentFling != null) {
			currentFling.cancelFling();
			currentFling = null;
		}
	}

	private int getViewWidth() {
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int getViewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}

	/**
	 * Fits the drawable into the view, centered, and drops any zoom and pan.
	 */
	private void updateBaseMatrix() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return;
		}
		int viewWidth = getViewWidth();
		int viewHeight = getViewHeight();
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
			return;
		}
		lastDrawable = drawable;
		lastViewWidth = viewWidth;
		lastViewHeight = viewHeight;
		lastDrawableWidth = drawableWidth;
		lastDrawableHeight = drawableHeight;

		baseMatrix.reset();
		baseMatrix.setRectToRect(new RectF(0, 0, drawableWidth, drawableHeight),
				new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		suppMatrix.reset();
		checkAndDisplayMatrix();
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/**
	 * The drawable's bounds as drawn, in the view's content coordinates; null without a drawable.
	 */
	private RectF getDisplayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}

	private void checkAndDisplayMatrix() {
		checkMatrixBounds();
		imageView.setImageMatrix(getDrawMatrix());
	}

	/**
	 * Moves the picture back inside the view: centered along an axis where it is smaller than the
	 * view, otherwise with no gap at either edge. Records which horizontal edge it touches.
	 */
	private void checkMatrixBounds() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		float deltaX = 0, deltaY = 0;
		int viewHeight = getViewHeight();
		if (rect.height() <= viewHeight) {
			deltaY = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		int viewWidth = getViewWidth();
		if (rect.width() <= viewWidth) {
			deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			scrollEdge = EDGE_BOTH;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
			scrollEdge = EDGE_LEFT;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
			scrollEdge = EDGE_RIGHT;
		} else {
			scrollEdge = EDGE_NONE;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * Moves the picture frame by frame while the scroller runs.
	 */
	private class FlingRunnable implements Runnable {

		private final FlingScroller scroller;
		private int currentX, currentY;

		FlingRunnable(Context context) {
			scroller = new OverScrollerFling(context);
		}

		void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
			RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			int startX = Math.round(-rect.left);
			int startY = Math.round(-rect.top);
			int minX, maxX, minY, maxY;
			if (viewWidth < rect.width()) {
				minX = 0;
				maxX = Math.round(rect.width() - viewWidth);
			} else {
				minX = maxX = startX;
			}
			if (viewHeight < rect.height()) {
				minY = 0;
				maxY = Math.round(rect.height() - viewHeight);
			} else {
				minY = maxY = startY;
			}
			currentX = startX;
			currentY = startY;
			// Nothing to fling when the picture fits the view on both axes.
			if (minX != maxX || minY != maxY) {
				scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
			}
		}

		void cancelFling() {
			scroller.forceFinished(true);
		}

		@Override
		public void run() {
			if (scroller.isFinished()) {
				return;
			}
			if (scroller.computeScrollOffset()) {
				int newX = scroller.getCurrX();
				int newY = scroller.getCurrY();
				suppMatrix.postTranslate(currentX - newX, currentY - newY);
				checkAndDisplayMatrix();
				currentX = newX;
				currentY = newY;
				imageView.postOnAnimation(this);
			}
		}
	}

	public interface OnPhotoTapListener {

		/**
		 * x and y are the tap's position as fractions (0..1) of the picture's width and height.
		 */
		void onPhotoTap(View view, float x, float y);
	}
}
