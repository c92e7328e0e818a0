/*
 * An image carousel in which drawables hold the pictures, index marks the one shown and direction
 * records which way the last move went. While auto-play is on, a background thread sleeps three
 * seconds per loop and posts message 1 to handler, which advances index on the UI thread and
 * animates the switch. Touch-down, scroll and long press pause auto-play, while lifting the finger
 * or flinging resume it. Pictures given as URLs are read from a cache keyed by the URL's MD5 or
 * fetched over the network, and replaceDrawable drops each one into its slot as it arrives.
 */
package com.evvalio.unlock.boss.client.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.evvalio.unlock.boss.R;
import com.evvalio.unlock.boss.client.utils.CacheUtil;
import com.galhttprequest.GalHttpRequest;
import com.obvelia.common.utils.Md5Utils;
import com.obvelia.common.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ImageSwitcher
 * 1)自动切换，每3秒切换一次
 * 2)水平滑动切换
 * 3)控制显示一张静态图，由index控制
 * 注意：当你手指点击屏幕或者双手在做持续手势时，不会自动切换，抬起屏幕时，图片自动切换
 */
public class MyImageSwitcher extends ImageSwitcher {


    /**
     * Set by the play thread after its first three-second sleep; onFling restarts auto-play only
     * once this is true.
     */
    public boolean hasStarted = false;    //判断自动播放是否开始
    /**
     * Volatile because the play thread reads it on each loop while the UI thread sets it. Clearing
     * it ends the thread after its current sleep.
     */
    private volatile boolean isSwitching = false;    //判断是否处于自动切换状态
    /**
     * Remembers across a detach whether auto-play was running, so onAttachedToWindow resumes it
     * only in that case.
     */
    private boolean resumeOnAttach = false;
    /**
     * Together with isFling this tells a tap from a swipe. onDown sets it, onFling sets isFling,
     * and onTouchEvent reports a click on finger-up only when this is set and isFling is not, then
     * clears both.
     */
    public boolean isDown = false;    //判断手指点下与抬起
    public boolean isFling = false;    //判断是否有快速滑动
    private int direction = 1;    //图片方向（1：向左滑动，下一张；-1：向右滑动，上一张）

    private Thread playThread;    //自动播放线程
    private List<Drawable> drawables;    //Drawable集合
    private GestureDetector detector;
    /**
     * Changed only on the UI thread, by auto-play ticks and by flings.
     */
    private int index = 0;    //图片index
    private SetMyOnClickListen myOnClickListen;

    private Context context;

    public MyImageSwitcher(Context context) {
        super(context);
        this.context = context;
    }

    public MyImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setDrawable(List<Drawable> drawables) {
        this.drawables = drawables;
        init(context, drawables);
    }

    List<String> imageUrls;
    /**
     * Keeps the URLs and starts filling drawables by position; the pictures fill in as the cache
     * or the network returns them.
     */
    public void setNetDrawable(List<String> imageUrls){
        this.imageUrls = new ArrayList<String>();
        this.imageUrls = imageUrls;
        getImageBitmap(imageUrls);
    }

    private void getImageBitmap(List<String> imageUrls){
        for (int i = 0; i < imageUrls.size(); i++) {
            // A cache miss is fetched only when a network is available; otherwise that slot is
            // left unfilled by this call.
            Bitmap bm = CacheUtil.getDataFromCache(context, Md5Utils.getMD5String(imageUrls.get(i)), Bitmap.class);
            if(bm == null){
                if (NetUtils.getInstance(context).hasNetWork()) {
                    getNetImg(context,i,imageUrls.get(i));
                }
            }else {
                replaceDrawable(i,bm);
            }
        }
    }

    public int getIndex() {
        return index;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finger-up turns auto-play back on after any gesture. startSwitching still does nothing
        // with fewer than two pictures or while a play thread is alive.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isSwitching = true;
            startSwitching();
            if (isDown && !isFling) {
                if (myOnClickListen != null) {
                    myOnClickListen.myClickListen(index);
                }
            }
            isDown = false;
            isFling = false;
        }
        return super.onTouchEvent(event);
    }

    public void MyOnClickListen(SetMyOnClickListen myOnClickListen) {
        this.myOnClickListen = myOnClickListen;
    }

    public interface SetMyOnClickListen {
        public void myClickListen(int i);
    }

    private void init(Context context, List<Drawable> drawables) {
        if (drawables != null && drawables.size() > 0) {
            // Gestures are wired up only when there are two or more pictures, so a single picture
            // neither swipes nor auto-plays.
            if (drawables.size() > 1) {
                detector = new GestureDetector(context, new MyOnGestureListener());
                this.setOnTouchListener(new MyOnTouchListener());
                this.setLongClickable(true);
            }
            this.setImageDrawable(drawables.get(index));    //默认状态某一张图片固定位置不变
        }
    }

    class MyFactory implements ViewSwitcher.ViewFactory {

        @Override
        public View makeView() {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundColor(Color.BLACK);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
            return imageView;
        }
    }

    /**
     * Created on the constructing thread's looper, normally the UI thread, so index and the shown
     * picture change only there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The flag is checked again here, so ticks that arrive after auto-play was
                    // paused change nothing.
                    if (isSwitching) {
                        if (direction == 1)
                            index++;
                        else
                            index--;

                        // Wrap-around example with three pictures: index 2 moving forward becomes
                        // 3 and resets to 0, and index 0 moving back becomes -1 and resets to 2.
                        if (index > drawables.size() - 1) {
                            index = 0;
                        }
                        if (index < 0) {
                            index = drawables.size() - 1;
                        }
                        setImage(direction);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 自动持续播放
     */
    private void startSwitching() {
        if (drawables != null && drawables.size() > 1) {
            // At most one play thread runs. A new one starts only when none exists or the last one
            // has left its loop.
            if (playThread == null || (!playThread.isAlive())) {
                playThread = new Thread() {
                    @Override
                    public void run() {
                        while (isSwitching) {
                            try {
                                // An interrupt from onDetachedFromWindow ends the sleep early. The
                                // message is still posted, but handler ignores it because
                                // isSwitching is already false, and the loop then exits.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            hasStarted = true;

                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                };
                playThread.start();
            }
        }
    }

    public void startSwitch() {
        isSwitching = true;
        startSwitching();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startSwitch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Auto-play stops while detached. The flag is saved for reattach, queued ticks are removed
        // and the thread is interrupted out of its sleep.
        resumeOnAttach = isSwitching;
        isSwitching = false;
        handler.removeMessages(1);
        if (playThread != null) {
            playThread.interrupt();
        }
    }

    class MyOnGestureListener implements GestureDetector.OnGestureListener {

        /**
         * 当手指触及屏幕时立马被触发此函数
         * 手指触及时停止自动播放
         */
        @Override
        public boolean onDown(MotionEvent e) {
            isDown = true;
            isSwitching = false;
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            isSwitching = true;    //恢复自动切换
            isFling = true;    //发生了快速滑动
            // The distance is start x minus end x. A finger moving left more than 10 pixels shows
            // the next picture, one moving right more than 10 shows the previous one, and anything
            // shorter changes nothing but still counts as a fling.
            float x = e1.getX() - e2.getX();
            if (x > 10) {
                direction = 1;            //设置方向
                index++;
                if (index > drawables.size() - 1) {
                    index = 0;
                }
                setImage(direction);
            } else if (x < -10) {
                direction = -1;            //设置方向
                index--;
                if (index < 0) {
                    index = drawables.size() - 1;
                }
                setImage(direction);
            }
            // The fling restarts auto-play only after the play thread has ticked at least once.
            if (hasStarted) {
                startSwitching();    //重新开始自动播放
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            isSwitching = false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            isSwitching = false;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }

    class MyOnTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops a scrolling parent from taking the horizontal swipe. detector is never null
            // here, because init sets this listener only together with it.
            getParent().requestDisallowInterceptTouchEvent(true);    //通知系统 父容器不拦截事件
            return detector.onTouchEvent(event);
        }
    }

    /**
     * 滑动切换图片函数
     *
     * @param direction 切换的方向 1：下一张 -1：上一张
     */
    private void setImage(int direction) {
        // The animations are set before the drawable changes so that this switch uses them.
        // direction 1 slides with the left animations, and any other value uses the right ones.
        if (direction == 1) {
            setInAnimation(context, R.anim.left_in);
            setOutAnimation(context, R.anim.left_out);
            this.setImageDrawable(drawables.get(index));
        } else {
            setInAnimation(context, R.anim.right_in);
            setOutAnimation(context, R.anim.right_out);
            this.setImageDrawable(drawables.get(index));
        }
    }

    private void getNetImg(final Context context, final int position, final String url) {
        // The request is started from a post to handler. The loaded bitmap goes into its slot and
        // is then saved to the cache under the same MD5 key that getImageBitmap looks up.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (url == null || url.equals("")) {
                    return;
                }
                GalHttpRequest netMessageRequest = GalHttpRequest.requestWithURL(context, url);
                netMessageRequest.startAsynRequestBitmap(new GalHttpRequest.GalHttpLoadImageCallBack() {

                    @Override
                    public void imageLoaded(Bitmap bitmap) {
                        if(bitmap != null){
                            replaceDrawable(position,bitmap);
                            CacheUtil.saveDataToCache(context,Md5Utils.getMD5String(url),bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * A position inside the list replaces that slot and a position at or beyond the size appends,
     * after empty (null) slots for the earlier positions whose pictures have not arrived yet.
     */
    private void replaceDrawable(int position,Bitmap bitmap){
        if(bitmap != null){
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            if(drawables == null){
                drawables = new ArrayList<Drawable>();
            }
            if(position < drawables.size()){
                drawables.set(position,drawable);
            }else {
                while (drawables.size() < position) {
                    drawables.add(null);
                }
                drawables.add(position, drawable);
            }
            // Only the slot being shown is redrawn at once, through a post to handler; other slots
            // appear when index reaches them.
            if (position == index) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setImageDrawable(drawables.get(index));
                    }
                });
            }
        }
    }
}
