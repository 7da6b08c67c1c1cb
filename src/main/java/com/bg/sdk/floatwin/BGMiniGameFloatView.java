/*
 * Draws a draggable floating mini-game button on an activity's decor view, with a red dot that
 * pulses by fading its alpha. The icon is a bitmap downloaded from the static miniGameUrl or, when
 * that is empty, a bundled drawable. Dragging keeps the view inside the stored screen bounds. On
 * release the state is set to the left or right half. A press released within 200 ms counts as a
 * tap: it hides the button and opens a web view. A timer thread drives the blink and posts redraws
 * to the main handler, and onDestroy stops it and frees the bitmap.
 */
package com.bg.sdk.floatwin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGDeviceHelper;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.common.ui.BGWebview;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class BGMiniGameFloatView extends ImageView {

    /**
     * Static and shared by every instance; it is passed unchanged to the web view on a tap,
     * together with miniGameType.
     */
    public static Map<String, Object> miniGameCustm;
    public static String miniGameType = "";
    private Timer redPointTimer = null;
    /**
     * Current alpha of the red dot, changed on the timer thread and read in onDraw; it swings
     * between 51 and 255 in steps of 12.
     */
    private int alpha = 255;
    private Paint paint;
    /**
     * True while the dot is fading out, false while it is fading in.
     */
    private boolean isLight = true;
    private FloatState mState;
    /**
     * Bounds used to clamp dragging and to pick a side on release; they are read once from the
     * decor view in the constructor.
     */
    private int screenWidth;
    private int screenHeight;
    private RelativeLayout mCloseTips;
    private TextView mTvTips;
    private Bitmap bitmap;
    /**
     * URL of the last download attempt, compared against the init model's icon URL by
     * needUpdateFloatIcon.
     */
    private String tempFloatIconUrl;
    /**
     * When non-empty, the icon is downloaded from here instead of using the bundled drawable.
     */
    public static String miniGameUrl = "";

    enum FloatState {
        FLOAT_STATE_SHOW_LEFT, FLOAT_STATE_SHOW_RIGHT, FLOAT_STATE_HIDE_LEFT, FLOAT_STATE_HIDE_RIGHT
    }

    public FloatState getState() {
        return mState;
    }

    public BGMiniGameFloatView(Activity context) {
        super(context);

        paint = new Paint();

        this.setAlpha(0.8f);

        updateFloatIcon();

        int width = BGDeviceHelper.deviceWidth(context);
        int height = BGDeviceHelper.deviceHeight(context);
        int shortSide = Math.min(width, height);
        // The square side is 115/1200 of the shorter screen side, in integer math: for 1080 px
        // that is 124200 / 1200 = 103 px.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(shortSide * 115 / 1200,
                shortSide * 115 / 1200);
        this.setLayoutParams(lp);

        // 标记逻辑层坐标位置
        ViewGroup decorView = (ViewGroup) context.getWindow().getDecorView();
        screenWidth = decorView.getWidth();
        screenHeight = decorView.getHeight();
        // Starts at 65% of the decor height, and the initial SHOW_LEFT state matches the default x
        // of zero.
        this.setY((float) (screenHeight * 0.65));
        mState = FloatState.FLOAT_STATE_SHOW_LEFT;

        mCloseTips = new RelativeLayout(context);
        // A fixed 300 x 200 px box centred in the decor view; it is attached hidden, and
        // onFinishMoving hides it again after each gesture.
        FrameLayout.LayoutParams rllp = new FrameLayout.LayoutParams(300, 200);
        rllp.gravity = Gravity.CENTER;
        mCloseTips.setLayoutParams(rllp);
        mCloseTips.setBackgroundResource(BGUIHelper.drawableID("ibiguo_shape_float_close_bg"));

        mTvTips = new TextView(context);
        RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mTvTips.setLayoutParams(tvlp);
        mTvTips.setTextColor(Color.WHITE);
        mTvTips.setText(" 拖动到此\n关闭悬浮窗");
        // setTextAlignment exists only from API 17, so older versions keep the default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mTvTips.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        mTvTips.setTextSize(11);
        mCloseTips.addView(mTvTips);

        decorView.addView(mCloseTips);
        mCloseTips.setVisibility(View.GONE);

        redPointTimer = new Timer();
        // Every 50 ms the alpha moves by 12. From 255 it drops for 17 ticks to 51, where isLight
        // flips, then rises for 17 ticks back to 255, so one pulse takes about 1.7 s. The redraw
        // is posted because invalidate must run on the main thread.
        redPointTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isLight) {
                    alpha -= 12;
                    isLight = alpha > 55;
                } else {
                    alpha += 12;
                    isLight = alpha >= 255;
                }
                BGSession.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }

        }, 0, 50);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.RED);
        paint.setAlpha(alpha);
        // The dot radius is 15% of the width, truncated: a 103 px button gets 15 px.
        int radius = (int) (this.getWidth() * 0.15);
        paint.setAntiAlias(true);
        // Right-side states put the dot in the top-left corner, inset 5 px to match the padding.
        // Other states put it flush in the top-right, so the dot faces the screen centre.
        if (mState == FloatState.FLOAT_STATE_HIDE_RIGHT || mState == FloatState.FLOAT_STATE_SHOW_RIGHT) {
            canvas.drawCircle(5 + radius, 5 + radius, radius, paint);
        } else {
            canvas.drawCircle(getWidth() - radius, radius, radius, paint);
        }
    }

    public void showRed() {
        invalidate();
    }

    public void hideRed() {
        invalidate();
    }

    float downX, downY;
    long downTime;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler's result is ignored; this method decides consumption itself.
        super.onTouchEvent(event);
        // Returning true while enabled keeps MOVE and UP events coming to this view; a disabled
        // view returns false and lets the gesture pass on.
        if (isEnabled()) {
            boolean isLeft;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downTime = System.currentTimeMillis();
                    updateFloatIcon();
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateFloatIcon();
                    // Moves by the delta since the previous event, then stores the current raw
                    // point. So downX and downY track the last position, not the press point,
                    // while downTime keeps the press time.
                    float moveX = event.getRawX() - downX + getX();
                    float moveY = event.getRawY() - downY + getY();
                    downX = event.getRawX();
                    downY = event.getRawY();
                    if (moveX < 0) moveX = 0;
                    if (moveY < 0) moveY = 0;

                    // Clamps so the whole view stays within the stored screen size: with a width
                    // of 1080 and a 103 px button, x ends at most 977.
                    if (moveX >= screenWidth - this.getWidth()) moveX = screenWidth - this.getWidth();
                    if (moveY >= screenHeight - this.getHeight()) moveY = screenHeight - this.getHeight();

                    this.setX(moveX);
                    this.setY(moveY);
                    break;
                case MotionEvent.ACTION_UP:
                    // The side is chosen by the view's centre: x 400 with width 103 gives 451.5,
                    // below 540 on a 1080 px screen, so left.
                    if (this.getX() + this.getWidth() * 0.5 < screenWidth * 0.5) {
                        isLeft = true;
                    } else {
                        isLeft = false;
                    }

                    if (isLeft) {
                        mState = FloatState.FLOAT_STATE_SHOW_LEFT;
                    } else {
                        mState = FloatState.FLOAT_STATE_SHOW_RIGHT;
                    }
                    onFinishMoving();
                    break;
            }
            return true;
        }else {
            return false;
        }
    }

    private void onFinishMoving() {
        mTvTips.setTextColor(Color.WHITE);
        mCloseTips.setVisibility(View.GONE);
        // A tap is judged only by the time since ACTION_DOWN: 200 ms or less counts even if the
        // finger moved.
        if (System.currentTimeMillis() - downTime <= 200) {
            hideFloatView();

            BGWebview.getInstance().show("http://h5.minigame.example/dialog/integral",miniGameType, miniGameCustm);
        }
    }

    /**
     * 是否是新的悬浮窗图片
     */
    public boolean needUpdateFloatIcon() {
        // No configured icon URL means there is nothing to update. No earlier download means an
        // update is needed. Otherwise only a different URL counts.
        if (BGSession.getInitModel().getFloat_icon_url() == null) return false;
        if (tempFloatIconUrl == null) return true;
        return !tempFloatIconUrl.equals(BGSession.getInitModel().getFloat_icon_url());
    }

    public void updateFloatIcon() {
        this.setPadding(5, 5, 5, 5);

        // Called from the constructor and on every DOWN and MOVE event. While no bitmap is cached,
        // each call starts a download thread; once one is cached, later calls just re-post it.
        if (miniGameUrl != null && !"".equals(miniGameUrl)) {
            if (bitmap == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HttpURLConnection connection = null;
                        InputStream is = null;
                        try {
                            // Records the URL before connecting, so needUpdateFloatIcon sees it
                            // even if the download fails.
                            tempFloatIconUrl = miniGameUrl;
                            URL url = new URL(tempFloatIconUrl);
                            connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestMethod("GET");
                            // 3 s for connecting and 3 s for reading bound how long the thread can
                            // block.
                            connection.setConnectTimeout(3000);
                            connection.setReadTimeout(3000);
                            connection.connect();
                            int responseCode = connection.getResponseCode();
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                is = connection.getInputStream();
                                // decodeStream returns null for data it cannot decode; bitmap then
                                // stays null and the next call downloads again.
                                bitmap = BitmapFactory.decodeStream(is);
                                if (bitmap != null) {
                                    // setImageBitmap is posted to the main handler because views
                                    // may only be changed on the UI thread.
                                    BGSession.getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setImageBitmap(bitmap);
                                        }
                                    });
                                }
                            } else {
                                BGLog.e("获取悬浮窗icon资源失败：" + responseCode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BGLog.e("更新悬浮窗icon失败：" + e.toString());
                        } finally {
                            if (connection != null) {
                                connection.disconnect();
                            }
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();
            } else {
                BGSession.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(bitmap);
                    }
                });
            }
        } else {
            // A null or empty miniGameUrl falls back to the bundled icon.
            setImageResource(BGUIHelper.drawableID("ibiguo_mini_game_float_icon"));
        }
    }

    public void hideFloatView() {
        this.setVisibility(View.GONE);
    }

    public void showFloatView() {
        this.setVisibility(View.VISIBLE);
    }

    public void onDestroy() {
        // Cancelling stops the blink ticks, so no more redraws are posted; purge drops the
        // cancelled task.
        if (redPointTimer != null) {
            redPointTimer.cancel();
            redPointTimer.purge();
            redPointTimer = null;
        }
        // A recycled bitmap can no longer be drawn, so this must run only after the view stops
        // showing it.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

}
