/*
 * A draggable FrameLayout that glides to the nearer horizontal edge when released, and that
 * watches the accelerometer and magnetometer for a large roll of the device. Touch events move the
 * view with setX/setY. On release, moveToEdge hands a target to MoveAnimator, which eases the view
 * there on the main looper and writes each position to the static floatX/floatY, so a newly built
 * instance can restore it through setPosition. During that glide, viewAnima queues a message to
 * the shared handler, which plays a left or right animation loaded lazily from resources.
 * Accelerometer samples drive getOrientation, which compares the current roll with a reference
 * roll and, on a large enough swing, calls add on the SandboxFloatDragView singleton, whose
 * stopTurnOver flag gates all sensor handling.
 */
package com.dalrevex.sdk.feature;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.common.utils.Screen;

public class FloatDragViewManager extends FrameLayout implements SensorEventListener {
    public static final int MARGIN_EDGE = 0;
    private static final String TAG = "FLOAT_SENSOR";
    /**
     * Taken from the current activity when the instance is built, not from the constructor's
     * context argument. Every resource, screen and sensor lookup below uses it, so an activity
     * must be current at construction.
     */
    private final Context context = LifecycleCallback.CREATE.getCurrentActivity();
    protected MoveAnimator moveAnimator;
    protected Animation leftAnimation;
    protected Animation rightAnimation;
    protected int screenWidth;
    /**
     * Pixel threshold on either axis beyond which an ACTION_UP counts as a drag rather than a
     * small movement.
     */
    private final int MOVE_DISTANCE = 20;
    protected static final int MES_ANIMA_LEFT = 0x00;
    protected static final int MES_ANIMA_RIGHT = 0x01;
    /**
     * Used as the postDelayed delay in milliseconds, so the edge animation messages are posted
     * with no wait.
     */
    protected static final int HIDE_FLOAT_VIEW_TIME = 0x00;
    private int screenHeight;
    private float touchStartX;
    private float touchStartY;
    private int floatPositionX;
    private int floatPositionY;
    private float nowX;
    private float nowY;
    /**
     * Y saved when the configuration turns landscape, where zero means nothing is saved.
     * moveToEdge uses a non-zero value once on a later non-landscape move, then clears it.
     */
    private float portraitY;
    private int statusBarHeight;
    private SandboxFloatDragView sandboxFloatDragView;
    // 是否紧邻左边
    private boolean isNearestLeft = true;
    /**
     * View position and raw screen touch point captured on ACTION_DOWN. Each move sets the view to
     * the original position plus the raw finger offset since then.
     */
    private float originalX = 0;
    private float originalY = 0;
    private float originalRawX = 0;
    private float originalRawY = 0;
    /**
     * Latest sensor readings. onSensorChanged replaces these references with the event's values
     * arrays instead of writing into the preallocated ones.
     */
    private float[] gravity;
    private float[] geomagnetic;
    private float[] values;
    private SensorManager sensorManager;
    /**
     * Nine entries is the 3x3 form that getRotationMatrix fills and getOrientation reads.
     */
    private float[] rotationMatrix;
    // 333 表示尚未记录初始角度
    double startDegree = 333;
    /**
     * Time of the last evaluated accelerometer sample. A value of zero lets the next sample
     * through at once.
     */
    private long timeMillis;
    /**
     * Signed roll difference with the largest magnitude seen since startDegree was set; it is
     * reset to zero after a trigger.
     */
    double endDegree;

    private Sensor accelerometerSensor;// 加速度传感器
    private Sensor magneticSensor;// 地磁场传感器

    public FloatDragViewManager(Context context) {
        this(context, null);
    }

    public FloatDragViewManager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the given layout after init, attaching its views as children of this FrameLayout.
     */
    public FloatDragViewManager(Context context, int resource) {
        this(context, null);
        inflate(context, resource, this);
    }

    public FloatDragViewManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // getWidth() is still 0 while the view is being constructed. updateSize recomputes both
        // bounds from the parent on each ACTION_DOWN and after a configuration change.
        screenWidth = Screen.getScreenWidth(context) - getWidth();
        screenHeight = Screen.getScreenHeight(context);
        moveAnimator = new MoveAnimator();
        statusBarHeight = Screen.getStatusBarHeight(context);
        setClickable(true);
        sandboxFloatDragView = SandboxFloatDragView.get();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // Three-axis input vectors, the rotation matrix, and azimuth/pitch/roll output buffers for
        // SensorManager.
        gravity = new float[3];
        rotationMatrix = new float[9];
        geomagnetic = new float[3];
        values = new float[3];
    }


    /**
     * Posted by viewAnima. Rather than animating directly, it sends MES_ANIMA_LEFT to handler, so
     * the animation always starts from handleMessage on the main looper.
     */
    protected Runnable leftRunnable = new Runnable() {
        @Override
        public void run() {
            //左划动动画
            Message message = handler.obtainMessage();
            message.what = MES_ANIMA_LEFT;
            handler.sendMessage(message);
        }
    };

    protected Runnable rightRunnable = new Runnable() {
        @Override
        public void run() {
            //右划动动画
            Message message = handler.obtainMessage();
            message.what = MES_ANIMA_RIGHT;
            handler.sendMessage(message);
        }
    };

    /**
     * Shared by both runnables. viewAnima and onAttach clear every pending callback and message on
     * it with removeCallbacksAndMessages(null).
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MES_ANIMA_LEFT: {
                    // Loaded once and cached. setFillAfter keeps the view in the animation's end
                    // state until clearAnimation runs on the next ACTION_DOWN.
                    if (leftAnimation == null) {
                        int anim = Resource.getAnim(context, "union_anim_float_view_left");
                        leftAnimation = AnimationUtils.loadAnimation(context, anim);
                        leftAnimation.setFillAfter(true);
                    }
                    startAnimation(leftAnimation);
                }
                break;
                case MES_ANIMA_RIGHT: {
                    if (rightAnimation == null) {
                        int anim = Resource.getAnim(context, "union_anim_float_view_right");
                        rightAnimation = AnimationUtils.loadAnimation(context, anim);
                        rightAnimation.setFillAfter(true);
                    }
                    startAnimation(rightAnimation);
                }
                break;
            }
        }
    };

    /**
     * Eases the view toward a destination over about 400 ms by reposting itself. It uses its own
     * main-looper handler, so removeCallbacksAndMessages on the outer handler does not cancel a
     * glide.
     */
    protected class MoveAnimator implements Runnable {

        private final Handler handler = new Handler(Looper.getMainLooper());

        private float destinationX;
        private float destinationY;
        private long startingTime;
        /**
         * Set on each unfinished frame. The first frame after a gap of over 300 ms, including the
         * very first run since it starts at 0, calls viewAnima. Later frames about a frame-time
         * apart do not, so the edge animation is queued once per glide.
         */
        private long startingAnimaTime;

        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Only moves while the topmost ancestor has a parent, which holds once the hierarchy
            // is attached to a window; otherwise the loop ends without reposting.
            if (getRootView() != null && getRootView().getParent() != null) {
                // Progress is elapsed time over 400 ms, capped at 1. Each frame moves that
                // fraction of the remaining gap from the current position: 100 ms in with 200 px
                // left moves 50 px. At 400 ms the whole remainder closes and the view lands
                // exactly on the destination.
                float progress = Math.min(1, (float) (System.currentTimeMillis() - startingTime) / 400);
                float deltaX = (destinationX - getX()) * progress;
                float deltaY = (destinationY - getY()) * progress;
                move(deltaX, deltaY);
                if (progress < 1) {
                    handler.post(this);
                    if (System.currentTimeMillis() - startingAnimaTime > 300) {
                        viewAnima();
                    }
                    startingAnimaTime = System.currentTimeMillis();
                }
            }
        }

        private void stop() {
            handler.removeCallbacks(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        nowX = event.getRawX();
        nowY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            // Records the touch offset and start positions and refreshes the bounds from the
            // parent. It also cancels any glide and any fill-after animation, so the drag starts
            // from where the view is actually shown.
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                changeOriginalTouchParams(event);
                updateSize();
                moveAnimator.stop();
                clearAnimation();
                break;
            case MotionEvent.ACTION_UP:
                // A move past MOVE_DISTANCE on either axis, such as 25 px in X, zeroes the
                // recorded local touch offsets; shorter moves keep them.
                if (((touchStartY - event.getY()) > MOVE_DISTANCE || (touchStartY - event.getY()) < -MOVE_DISTANCE)
                        || ((touchStartX - event.getX()) > MOVE_DISTANCE || (touchStartX - event.getX()) < -MOVE_DISTANCE)) {
                    touchStartY = 0;
                    touchStartX = 0;
                }
                clearPortraitY();
                // Glides to whichever side the view's left X is nearer to, using the current
                // orientation.
                moveToEdge();

                // Snaps the tracked X by which half it lies in. With screenWidth 1000, a
                // floatPositionX of 300 becomes 0, while 700 becomes 1000 minus 48 dp in pixels.
                if (screenWidth / 2 > floatPositionX) {
                    floatPositionX = 0;
                } else {
                    floatPositionX = screenWidth - Screen.dip2px(context, 48);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                break;
        }
        return true;
    }

    private void updateViewPosition(MotionEvent event) {
        // X follows the finger without bounds.
        float newX = originalX + event.getRawX() - originalRawX;
        setX(newX);
        float newY = originalY + event.getRawY() - originalRawY;
        // Y is clamped between 0 and screenHeight minus half the view height, so up to half the
        // view may sit below the bottom. With screenHeight 2000 and height 100, the maximum Y is
        // 1950.
        if (newY < 0) {
            newY = 0;
        }
        if (newY > screenHeight - getHeight() / 2.0f) {
            newY = screenHeight - getHeight() / 2.0f;
        }
        setY(newY);
        updateViewPosition();
    }

    private void changeOriginalTouchParams(MotionEvent event) {
        originalX = getX();
        originalY = getY();
        originalRawX = event.getRawX();
        originalRawY = event.getRawY();
    }

    /**
     * 变换窗口尺寸
     */
    protected void updateSize() {
        final ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        // screenWidth becomes the largest left X that keeps the view inside the parent. With no
        // parent, the previous values stay.
        screenWidth = parent.getWidth() - getWidth();
        screenHeight = parent.getHeight();
    }

    public void moveToEdge() {
        moveToEdge(isNearestLeft(), Screen.isScreenLandscape(context));
    }

    /**
     * The right-edge target is screenWidth, so the view ends flush with the right side. Y is
     * clamped to 0..screenHeight minus the full view height, which is tighter than the drag clamp
     * that allows half the view below.
     */
    public void moveToEdge(boolean isLeft, boolean isLandscape) {
        final float moveX;
        if (isLeft) {
            moveX = MARGIN_EDGE;
        } else {
            moveX = screenWidth;
        }
        float y = getY();
        if (!isLandscape && portraitY != 0) {
            y = portraitY;
            clearPortraitY();
        }
        moveAnimator.start(moveX, Math.min(Math.max(0, y), screenHeight - getHeight()));
    }

    private void clearPortraitY() {
        portraitY = 0;
    }

    /**
     * Compares the view's left X with half of screenWidth and caches the result in the field.
     * onConfigurationChanged reads that cached field rather than recomputing it.
     */
    protected boolean isNearestLeft() {
        int middle = screenWidth / 2;
        isNearestLeft = getX() < middle;
        return isNearestLeft;
    }

    /**
     * Applies a relative step and writes the new position to the static floatX/floatY, which every
     * instance shares and setPosition restores.
     */
    private void move(float deltaX, float deltaY) {
        float x = getX() + deltaX;
        float y = getY() + deltaY;
        setX(x);
        setY(y);
        FloatDragViewManager.floatX = x;
        FloatDragViewManager.floatY = y;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Y is saved before the parent relays out. The rest is posted to the parent so updateSize
        // reads its post-rotation size, then the view returns to the side it was last on.
        if (getParent() != null) {
            final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            markPortraitY(isLandscape);
            ((ViewGroup) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    updateSize();
                    moveToEdge(isNearestLeft, isLandscape);
                }
            });
        }
    }

    private void markPortraitY(boolean isLandscape) {
        if (isLandscape) {
            portraitY = getY();
        }
    }

    /**
     * 清除待执行的动画消息
     */
    public void onAttach() {
        // Drops every queued left/right animation runnable and message.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 执行动画
     */
    protected void viewAnima() {
        // Clears earlier queued animations first, so only the latest side plays.
        removeRunnable();
        if (isNearestLeft()) {
            handler.postDelayed(leftRunnable, HIDE_FLOAT_VIEW_TIME);
        } else {
            handler.postDelayed(rightRunnable, HIDE_FLOAT_VIEW_TIME);
        }
    }

    private void removeRunnable() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新浮动窗口位置参数
     */
    private void updateViewPosition() {
        // Screen position minus the touch offset inside the view. A raw X of 500 with a touch at
        // local X 30 gives 470, which is then clamped.
        floatPositionX = (int) (nowX - touchStartX);
        floatPositionY = (int) (nowY - touchStartY);
        viewMoveRestrict();
    }


    /**
     * 将浮动窗口位置参数限制在屏幕范围内
     */
    private void viewMoveRestrict() {
        // Each axis is bounded to 0..limit minus 48 dp. With screenWidth 1000 and 48 dp equal to
        // 144 px, an X over 856 becomes 856 and an X of 0 or less becomes 0.
        if (floatPositionX > screenWidth - Screen.dip2px(context, 48)) {
            floatPositionX = screenWidth - Screen.dip2px(context, 48);
        } else if (floatPositionX <= 0) {
            floatPositionX = 0;
        }
        if (floatPositionY > screenHeight - Screen.dip2px(context, 48)) {
            floatPositionY = screenHeight - Screen.dip2px(context, 48);
        } else if (floatPositionY <= 0) {
            floatPositionY = 0;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // While stopTurnOver is set, events are dropped entirely, including storing the readings.
        if (sandboxFloatDragView.stopTurnOver) {
            return;
        }
        // Magnetic readings are only stored. Orientation is computed on accelerometer events, so
        // its rate follows that sensor.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values;
            getOrientation();
        }
    }

    public void getOrientation() {
        // 第一个参数是R
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        // values receives azimuth, pitch and roll in radians; only roll drives the checks below.
        SensorManager.getOrientation(rotationMatrix, values);

        double azimuth = Math.toDegrees(values[0]);
        double pitch = Math.toDegrees(values[1]);
        double roll = Math.toDegrees(values[2]);

        // The first evaluated sample after a reset becomes the reference roll.
        if (startDegree == 333) {
            startDegree = roll;
            Log.i(TAG, "初始角度=" + startDegree);
        }
        long nowTimeMillis = System.currentTimeMillis();
        // Samples are evaluated at most once per 80 ms.
        if (nowTimeMillis - timeMillis >= 80) {
            timeMillis = nowTimeMillis;
            // The difference is wrapped into -180..180, so a small tilt across the ±180 seam
            // stays small.
            double diff = (roll - startDegree + 540) % 360 - 180;
            // Adding 540 keeps the operand positive for rolls in -180..180, so Java's % yields
            // 0..359. For example, startDegree 170 and roll -170 give (-340+540)%360-180 = 20, a
            // deviation of 20 rather than 340.
            double deviation = Math.abs(diff);
            //记录最终角度
            if (deviation > Math.abs(endDegree)) {
                endDegree = diff;
            }

            // Fires when the current swing exceeds 70° and the recorded peak reached 150°. A peak
            // of 160 with a current swing of 90 triggers; a current swing of 60 after the same
            // peak does not. The flag then blocks further events, and the tracking state is reset.
            if (deviation > 70 && Math.abs(endDegree) >= 150 && !sandboxFloatDragView.stopTurnOver) {
                sandboxFloatDragView.stopTurnOver = true;//停掉翻转
                Log.i(TAG, "命中=" + endDegree);
                startDegree = 333;
                endDegree = 0;
                timeMillis = 0;
                // Resets the shared position, so a view built next by ensureFloatingView starts at
                // 0, 60.
                floatX = 0;
                floatY = 60;
                sandboxFloatDragView.add();
            }
        }

    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void registerSensorEventListener() {
        // Unregistering first removes this listener from every sensor, so repeated calls do not
        // stack registrations.
        unregisterSensorEventListener();
        try {
            if (sensorManager != null) {
                // 注册地磁场传感器监听事件
                sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);

                // 注册加速度传感器监听事件
                sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

            }
        } catch (Exception e) {
            Log.e(TAG, "registerSensorEventListener error");
        }

    }

    public void unregisterSensorEventListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * Static so that a view built later can resume the last position written by move or by a
     * trigger reset.
     */
    public static float floatX = 0;
    public static volatile float floatY = 60;

    /**
     * Places the view at the stored spot immediately, then starts a glide to the same spot. The
     * glide's first frame still queues the edge animation through viewAnima.
     */
    public void setPosition() {
        setX(floatX);
        setY(floatY);
        moveAnimator.start(floatX, floatY);
    }
}
