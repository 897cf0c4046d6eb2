package com.dk.view.drop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drags a WaterDrop over the window: while the finger moves, a copy of the drop follows it on a
 * cover view, joined to its place by a band that thins with the distance. Let go farther than the
 * max drag distance, the drop bursts (fades out over the explosion time) and its listener is told;
 * let go nearer, it goes back to its place.
 */
public class DropTouchManager {
    private static final DropTouchManager INSTANCE = new DropTouchManager();

    private ViewGroup windowView;
    private CoverView cover;
    private int maxDragDistance = 100;
    private int explosionTime = 200;
    private boolean busy;

    public static DropTouchManager getInstance() {
        return INSTANCE;
    }

    /** Uses the window of this activity for the cover. */
    public void init(Activity activity) {
        windowView = (ViewGroup) activity.getWindow().getDecorView();
    }

    public void setMaxDragDistance(int maxDragDistance) {
        this.maxDragDistance = maxDragDistance;
    }

    public void setExplosionTime(int explosionTime) {
        this.explosionTime = explosionTime;
    }

    public boolean isBusy() {
        return busy;
    }

    void startDrag(WaterDrop drop, DropListener listener) {
        if (windowView == null || drop.getWidth() == 0 || drop.getHeight() == 0) {
            return;
        }
        busy = true;
        Bitmap bitmap = Bitmap.createBitmap(drop.getWidth(), drop.getHeight(), Bitmap.Config.ARGB_8888);
        drop.draw(new Canvas(bitmap));
        int[] dropPos = new int[2];
        int[] windowPos = new int[2];
        drop.getLocationOnScreen(dropPos);
        windowView.getLocationOnScreen(windowPos);
        cover = new CoverView(drop.getContext(), bitmap, listener, windowPos,
                dropPos[0] + drop.getWidth() / 2f, dropPos[1] + drop.getHeight() / 2f);
        windowView.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        drop.setVisibility(View.INVISIBLE);
    }

    void move(float rawX, float rawY) {
        if (cover != null) {
            cover.moveTo(rawX, rawY);
        }
    }

    void endDrag(final WaterDrop drop, float rawX, float rawY) {
        final CoverView current = cover;
        cover = null;
        if (current == null) {
            busy = false;
            return;
        }
        double distance = Math.hypot(rawX - current.startX, rawY - current.startY);
        if (distance > maxDragDistance) {
            current.moveTo(rawX, rawY);
            current.animate().alpha(0f).scaleX(1.5f).scaleY(1.5f).setDuration(explosionTime)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            remove(current);
                            if (current.listener != null) {
                                current.listener.onDrop();
                            }
                        }
                    }).start();
        } else {
            remove(current);
            drop.setVisibility(View.VISIBLE);
        }
    }

    private void remove(CoverView view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        busy = false;
    }

    /** Draws the dragged drop and the band back to where it started. */
    private class CoverView extends View {
        private final Bitmap bitmap;
        private final DropListener listener;
        private final int[] windowPos;
        private final float startX;
        private final float startY;
        private float x;
        private float y;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        CoverView(Context context, Bitmap bitmap, DropListener listener, int[] windowPos, float startX, float startY) {
            super(context);
            this.bitmap = bitmap;
            this.listener = listener;
            this.windowPos = windowPos;
            this.startX = startX;
            this.startY = startY;
            this.x = startX;
            this.y = startY;
            int center = bitmap.getPixel(bitmap.getWidth() / 2, Math.min(bitmap.getHeight() - 1, 2 + bitmap.getHeight() / 4));
            paint.setColor(center == 0 ? 0xFFFF0000 : center | 0xFF000000);
        }

        void moveTo(float rawX, float rawY) {
            x = rawX;
            y = rawY;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float sx = startX - windowPos[0];
            float sy = startY - windowPos[1];
            float ex = x - windowPos[0];
            float ey = y - windowPos[1];
            double distance = Math.hypot(ex - sx, ey - sy);
            float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
            if (distance <= maxDragDistance && distance > 0) {
                // The band between the two circles narrows as the drop is pulled away.
                float startRadius = (float) (radius * (1 - distance / maxDragDistance)) + 2;
                double angle = Math.atan2(ey - sy, ex - sx) + Math.PI / 2;
                float dx = (float) Math.cos(angle);
                float dy = (float) Math.sin(angle);
                float mx = (sx + ex) / 2;
                float my = (sy + ey) / 2;
                path.reset();
                path.moveTo(sx + dx * startRadius, sy + dy * startRadius);
                path.quadTo(mx, my, ex + dx * radius, ey + dy * radius);
                path.lineTo(ex - dx * radius, ey - dy * radius);
                path.quadTo(mx, my, sx - dx * startRadius, sy - dy * startRadius);
                path.close();
                canvas.drawPath(path, paint);
                canvas.drawCircle(sx, sy, startRadius, paint);
            }
            canvas.drawBitmap(bitmap, ex - bitmap.getWidth() / 2f, ey - bitmap.getHeight() / 2f, null);
        }
    }
}
