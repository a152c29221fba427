package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the GifView library (com.cunoraz.gifview.library.GifView, jitpack
 * com.github.Cutta:GifView), which no served registry holds: a View that plays a GIF resource.
 * Only the members the app calls: setGifResource(int), play() and pause().
 */
public class GifView extends View {
    private static final int DEFAULT_FRAME_MS = 1000;
    private Movie movie;
    private long movieStart;
    private int currentTime;
    private boolean paused;
    private float scale = 1f;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Decodes the GIF in the given raw or drawable resource and starts it from its first frame. */
    public void setGifResource(int resId) {
        InputStream in = getResources().openRawResource(resId);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        movieStart = SystemClock.uptimeMillis();
        currentTime = 0;
        requestLayout();
        invalidate();
    }

    /** Resumes from the frame where the animation was paused. */
    public void play() {
        if (paused) {
            paused = false;
            movieStart = SystemClock.uptimeMillis() - currentTime;
            invalidate();
        }
    }

    /** Keeps showing the current frame. */
    public void pause() {
        if (!paused) {
            paused = true;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int w = resolveSize(movie.width(), widthMeasureSpec);
        int h = resolveSize(movie.height(), heightMeasureSpec);
        scale = Math.min((float) w / movie.width(), (float) h / movie.height());
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        if (!paused) {
            int duration = movie.duration() > 0 ? movie.duration() : DEFAULT_FRAME_MS;
            currentTime = (int) ((SystemClock.uptimeMillis() - movieStart) % duration);
        }
        movie.setTime(currentTime);
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (!paused && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
