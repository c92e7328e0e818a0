package com.evvalio.unlock.boss.client.ui.activities.signTask;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays drawable frames on an ImageView, one frame per interval, looping until stop(); it tells
 * its listeners about each frame shown and about the stop. One container per ImageView.
 */
public class FasterAnimationsContainer {
    private static FasterAnimationsContainer instance;

    public interface OnAnimationStoppedListener {
        void onAnimationStopped();
    }

    public interface OnAnimationFrameChangedListener {
        void onAnimationFrameChanged(int index);
    }

    private final WeakReference<ImageView> imageView;
    private final List<int[]> frames = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int index;
    private boolean running;
    private OnAnimationStoppedListener stoppedListener;
    private OnAnimationFrameChangedListener frameChangedListener;

    private FasterAnimationsContainer(ImageView imageView) {
        this.imageView = new WeakReference<>(imageView);
    }

    public static FasterAnimationsContainer getInstance(ImageView imageView) {
        if (instance == null || instance.imageView.get() != imageView) {
            if (instance != null)
                instance.stop();
            instance = new FasterAnimationsContainer(imageView);
        }
        return instance;
    }

    public void addAllFrames(int[] resIds, int interval) {
        for (int resId : resIds) {
            frames.add(new int[]{resId, interval});
        }
    }

    public void start() {
        if (running || frames.isEmpty())
            return;
        running = true;
        index = -1;
        handler.post(next);
    }

    public void stop() {
        if (!running)
            return;
        running = false;
        handler.removeCallbacks(next);
        if (stoppedListener != null)
            stoppedListener.onAnimationStopped();
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            ImageView view = imageView.get();
            if (!running || view == null) {
                running = false;
                return;
            }
            index = (index + 1) % frames.size();
            view.setImageResource(frames.get(index)[0]);
            if (frameChangedListener != null)
                frameChangedListener.onAnimationFrameChanged(index);
            if (running)
                handler.postDelayed(this, frames.get(index)[1]);
        }
    };

    public void setOnAnimationStoppedListener(OnAnimationStoppedListener listener) {
        this.stoppedListener = listener;
    }

    public void setOnAnimationFrameChangedListener(OnAnimationFrameChangedListener listener) {
        this.frameChangedListener = listener;
    }
}
