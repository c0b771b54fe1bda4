/*
 * Draws a semicircular pop-out menu as a custom Android view: a round button that, when tapped,
 * shows a pie-shaped wedge cut from a menu image, with four tappable items on that wedge. onDraw
 * recomputes the square drawing area, centre and image scale on each pass, and onTouchEvent
 * hit-tests against those values. mStatus links the two: clickButton and the start methods set it,
 * and onDraw uses it to choose what to paint. Item presses swap the wedge image for a highlighted
 * one until the finger lifts, and every open, close or item press is reported through
 * OnMenuSelectedListener.
 */
package com.mirelix.passenger.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.mirelix.passenger.R;
import com.mirelix.passenger.utils.LogUtils;

public class RotateMenuView extends View {
    private final String TAG = RotateMenuView.class.getSimpleName();
    private final int SPEED_MAX = 180;
    private final float mMaxValue = 180;
    private RectF mOval;
    private Paint mBackPaint, mBtnPaint;
    private Bitmap backBitmap, btnNormalBitmap, btnPressedBitmap;
    private OnMenuSelectedListener mMenuListener = null;
    /**
     * Drives both drawing and touch handling. READY paints only the closed button, while SELECTED,
     * OPENING and CLOSING also paint the wedge. startOpen and startClose set the final state at
     * once, so OPENING and CLOSING last only inside clickButton or while startAnimator runs.
     */
    private MENU_STATUS mStatus = MENU_STATUS.STATUS_READY;
    /**
     * Sweep of the painted wedge in degrees. startOpen sets it to mMaxAngle, and startAnimator
     * moves it frame by frame.
     */
    private float mAngle = 0;
    private float mPreAngle = 0;
    private float mCurValue = 0, mPreValue = 0;
    private float mAngleOffset = 22, mAngleSweep = 120, mScale = 1;
    private long mTime = 0;
    private int mRpm = 0;
    private int mViewWidth = 0, mXOffset = 0, mYOffset = 0, mX0 = 0, mY0 = 0;
    private int mXCenter = 0, mYCenter = 0;
    private int mBtnWidth = 0;
    private float mHardMargin = 25;
    private boolean mIsClickButton = false;

    /**
     * Wedge sweep when fully open: 210 degrees starting at 142 reaches 352, covering the left
     * side, the top and almost all of the right side.
     */
    private int mMaxAngle = 210;
    /**
     * Side of the square button hit area in unscaled image pixels. onTouchEvent multiplies it by
     * mScale.
     */
    private float mButtonEnableWidth = 140;
    /**
     * Distance from the centre to each item's hit box, in unscaled image pixels.
     */
    private float mMenuRadius = 160;
    /**
     * Side of each item's square hit box, in unscaled image pixels.
     */
    private float mMenuWidth = 70;
    private float mStartAngle = 5; //开始角度，最左边
    private float mIntervalAngle = 40;  // 角度间距
    private int mAnimatorLong = 800;//动画时间
    /**
     * When false, onDraw paints nothing, and the centre and scale keep their last values.
     */
    private boolean mIsShow = true;
    private boolean mIsMoving = false;
    /**
     * Set by an item press and cleared on the next ACTION_UP, so the highlighted image shows only
     * while the finger is down.
     */
    private boolean mIsClickMenu = false;

    public enum MENU_ITEM {
        ITEM_1,
        ITEM_2,
        ITEM_3,
        ITEM_4,
        ITEM_5,

        MENU_CLOSED,
        MENU_OPEN
    }

    public enum MENU_STATUS {
        STATUS_READY,
        STATUS_OPENING,
        STATUS_CLOSING,
        STATUS_NORMAL,
        STATUS_PRESSED,
        STATUS_SELECTED,
    }

    public interface OnMenuSelectedListener {
        public void onSelected(MENU_ITEM id);
    }

    public RotateMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotateMenuView(Context context) {
        super(context);
        init();
    }

    public void registerMenuListener(OnMenuSelectedListener listener) {
        this.mMenuListener = listener;
    }

    public void init() {
        loadResource();
    }

    /**
     * With inScaled false, the images decode at their own pixel size rather than being scaled for
     * screen density, so onDraw's scale of viewWidth / backBitmap width maps image pixels straight
     * onto the drawn square.
     */
    private void loadResource() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        backBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rotate_menu_item_1, options);
        btnNormalBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rotate_menu_button_off, options);//!!旋转菜单能被用户点击的张开按钮图片
        btnPressedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rotate_menu_button_on, options);//!!旋转菜单能被用户点击的关闭按钮图片
        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿
        mBtnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public boolean performClick() {
        // While setMove(true) is in effect, clicks are consumed here without calling super, so no
        // click listener runs.
        if (mIsMoving) {
            return true;
        }

        if (mStatus == MENU_STATUS.STATUS_NORMAL) {
            mStatus = MENU_STATUS.STATUS_PRESSED;
            invalidate();
        } else if (mStatus == MENU_STATUS.STATUS_OPENING) {

        }
        return super.performClick();
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit tests run on the down action only, so one press acts once; the items are tested only
        // while the menu is open. Button and item coordinates come from the last onDraw, so before
        // the first draw the centre is still (0, 0).
        if (mStatus != MENU_STATUS.STATUS_OPENING && mStatus != MENU_STATUS.STATUS_CLOSING) {  // 只有非动画状态才响应点击事
            if (mStatus != MENU_STATUS.STATUS_OPENING && event.getAction() == MotionEvent.ACTION_DOWN) {
                try {
                    float distanceMargin;
                    int menuX = (int) event.getX();
                    int menuY = (int) event.getY();
                    distanceMargin = Math.abs(menuX - mXCenter);
                    float distanceWidthY = Math.abs(menuY - mYCenter);
                    // The button's hit area is a square centred on the view centre. For example,
                    // with mScale 0.5 the touch must be within 35 px of the centre on both axes.
                    if (distanceMargin < mButtonEnableWidth * mScale / 2 && distanceWidthY < mButtonEnableWidth * mScale / 2) {
                        clickButton();
                    }

                    // The status is checked on each pass, so items respond only while the menu is
                    // open. A button tap from READY switches to SELECTED before this loop, but the
                    // item boxes sit at least 124 scaled pixels off centre on one axis, while the
                    // button box reaches only 70. So a single press never both opens the menu and
                    // picks an item.
                    for (int i = 0; i < 4 && mStatus == MENU_STATUS.STATUS_SELECTED; i++) {
                        // Item centres lie on a circle at 5, 45, 85 and 125 degrees, measured from
                        // the left and going up. For example, i = 1 with mScale 1 gives (mXCenter
                        // - 113.1, mYCenter - 113.1), up and to the left of the centre.
                        double radian = Math.toRadians(mStartAngle + i * mIntervalAngle);
                        double x = mXCenter - (double) mMenuRadius * mScale * Math.cos(radian);
                        double y = mYCenter - (double) mMenuRadius * mScale * Math.sin(radian);
                        distanceMargin = Math.abs(event.getX() - (float) x);
                        distanceWidthY = Math.abs(event.getY() - (float) y);
                        if (distanceMargin < mMenuWidth * mScale / 2 && distanceWidthY < mMenuWidth * mScale / 2) {
                            switch (i) {
                                case 0:
                                    clickItem1();
                                    break;
                                case 1:
                                    clickItem2();
                                    break;
                                case 2:
                                    clickItem3();
                                    break;

                                case 3:
                                    clickItem4();
                                    break;
                                default:
                                    break;
                            }
                            // Only the first item whose box contains the touch is handled.
                            break;
                        }
                    }
                } catch (java.lang.IllegalArgumentException e) {
                } //无法处理的错误
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouchEvent: down");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onTouchEvent: move");
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouchEvent: up");
                // Restores the default wedge image after an item press.
                if (mIsClickMenu) {
                    releaseClick();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops any scrolling or intercepting parent from taking the gesture away, so moves and
        // the final ACTION_UP still reach this view.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }


    private void onDrawReady(Canvas canvas) {
        Log.d(TAG, "onDrawReady: ");
        _drawButton(canvas, btnNormalBitmap);
        canvas.save();
    }

    /**
     * 绘制按钮
     *
     * @param canvas
     */
    private void _drawButton(Canvas canvas, Bitmap btnBitmap) {
        // The button is drawn as a square whose side is the button image's width times mScale. Its
        // height is ignored, so a non-square image is stretched to fit.
        mBtnWidth = (int) (btnBitmap.getWidth() * mScale);
        RectF dst = new RectF(mXCenter - mBtnWidth / 2, mYCenter - mBtnWidth / 2, mXCenter + mBtnWidth / 2, mYCenter + mBtnWidth / 2);
        canvas.drawBitmap(btnBitmap, null, dst, mBtnPaint);
    }

    private void onDrawRunning(Canvas canvas) {
        Log.d(TAG, "onDrawRunning: ");
        /**
         * 绘制按钮
         */
        _drawButton(canvas, btnPressedBitmap);

        canvas.save();
        // A shader that samples backBitmap is used instead of drawing the bitmap directly, so only
        // the pie slice shows the image.
        Shader shader = new BitmapShader(backBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix localMatrix = new Matrix();
        // The shader is first scaled by mScale and then shifted by the square's offset, so image
        // pixel (0,0) lands on the square's top-left corner, matching mOval.
        localMatrix.postScale(mScale, mScale);// 用于缩放

        // 保证shader和控件对齐
        localMatrix.postTranslate(mXOffset, mYOffset);
        shader.setLocalMatrix(localMatrix);
        mBackPaint.setShader(shader);

        // The oval is the same square the image was fitted to, so the wedge shows the matching
        // part of the menu image.
        mOval = new RectF(0, 0, mViewWidth, mViewWidth);
        mOval.offset(mXOffset, mYOffset);
        // Android arc angles run clockwise from the positive x axis. The wedge starts at 142
        // degrees (lower left) and sweeps mAngle degrees through the left and top.
        float startAngle = mAngleOffset + mAngleSweep;
        canvas.drawArc(mOval, startAngle, mAngle, true, mBackPaint);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsShow) {
            int width = getWidth();
            int height = getHeight();

            // The drawing area is the largest square that fits the view.
            if (width < height) {
                mViewWidth = width;
            } else {
                mViewWidth = height;
            }
            mXOffset = ((width - mViewWidth) / 2);
            // The square is centred horizontally and aligned to the bottom edge. For example, a
            // 400x600 view gives mXOffset 0 and mYOffset 200, with the centre at (200, 400).
            mYOffset = (height - mViewWidth);

            // For example, a 400 px square and an 800 px wide image give mScale 0.5, which scales
            // every drawn size and hit area.
            mScale = (float) mViewWidth / (float) backBitmap.getWidth();
            mX0 = mXOffset;
            mY0 = mYOffset;
            mXCenter = mViewWidth / 2 + mXOffset;
            mYCenter = mViewWidth / 2 + mYOffset;
            LogUtils.i(TAG, "onDraw w=" + width + ", h=" + height);
            // NORMAL and PRESSED match no branch, so nothing is painted in those states.
            if (mStatus == MENU_STATUS.STATUS_READY) {
                onDrawReady(canvas);
            } else if (mStatus == MENU_STATUS.STATUS_OPENING || mStatus == MENU_STATUS.STATUS_CLOSING) {
                onDrawRunning(canvas);
            } else if (mStatus == MENU_STATUS.STATUS_SELECTED) {
                onDrawRunning(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewStyledSize = 0;
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Measure-spec modes are ignored: the view always measures as a square with side equal to
        // the smaller of the two sizes.
        viewStyledSize = measuredWidth <= measuredHeight ? measuredWidth : measuredHeight;
        setMeasuredDimension(viewStyledSize, viewStyledSize);
        LogUtils.i(TAG, "onMeasure w=" + viewStyledSize + ", h=" + viewStyledSize);
    }

    private void clickButton() {
        LogUtils.d(TAG, "click button");
        // Opening jumps straight to SELECTED through startOpen, with no animation. Closing jumps
        // straight back to READY through startClose.
        if (mStatus == MENU_STATUS.STATUS_READY) {
            mStatus = MENU_STATUS.STATUS_OPENING;
            startOpen();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            // The wedge image is reset to the default so that each opening starts without an item
            // highlighted.
            backBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rotate_menu_item_1, options);
            if (this.mMenuListener != null) {
                this.mMenuListener.onSelected(MENU_ITEM.MENU_OPEN);
            }
        } else if (mStatus == MENU_STATUS.STATUS_SELECTED) {
            mStatus = MENU_STATUS.STATUS_CLOSING;
            startClose();
            if (this.mMenuListener != null) {
                this.mMenuListener.onSelected(MENU_ITEM.MENU_CLOSED);
            }
        }
    }

    private void clickItem4() {
        // Marks an item press so the next ACTION_UP calls releaseClick. The item's highlighted
        // image is decoded fresh on every press.
        mIsClickMenu = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        backBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rotate_menu_item_4, options);
        invalidate();
        if (this.mMenuListener != null) {
            this.mMenuListener.onSelected(MENU_ITEM.ITEM_4);
        }

    }

    private void clickItem1() {
        mIsClickMenu = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        backBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rotate_menu_item_1, options);
        invalidate();
        if (this.mMenuListener != null) {
            this.mMenuListener.onSelected(MENU_ITEM.ITEM_1);
        }
    }

    private void clickItem2() {
        mIsClickMenu = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        backBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rotate_menu_item_2, options);
        invalidate();
        if (this.mMenuListener != null) {
            this.mMenuListener.onSelected(MENU_ITEM.ITEM_2);
        }
    }

    private void clickItem3() {
        mIsClickMenu = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        backBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rotate_menu_item_3, options);
        invalidate();
        if (this.mMenuListener != null) {
            this.mMenuListener.onSelected(MENU_ITEM.ITEM_3);
        }
    }

    private void releaseClick() {
        mIsClickMenu = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        backBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rotate_menu_item_1, options);
        invalidate();
    }

    private void startOpenning() {
        startAnimator(0, mMaxAngle);
    }

    private void startClosing() {
        startAnimator(mMaxAngle, 0);
    }

    private void startOpen() {
        mAngle = mMaxAngle;
        mStatus = MENU_STATUS.STATUS_SELECTED;
        invalidate();
    }

    private void startClose() {
        mAngle = mMaxAngle;
        mStatus = MENU_STATUS.STATUS_READY;
        invalidate();
    }

    /**
     * Animates mAngle between two sweeps over mAnimatorLong ms, redrawing on every frame. When the
     * animation ends, OPENING becomes SELECTED and CLOSING becomes READY.
     */
    private void startAnimator(int start, int end) {
        this.mPreValue = start;
        this.mCurValue = end;
        ValueAnimator animator = ValueAnimator.ofFloat(mPreValue, mCurValue);
        // A shrinking sweep starts fast and slows down, while a growing sweep starts slowly and
        // speeds up.
        if (mPreValue > mCurValue) {
            animator.setInterpolator(new DecelerateInterpolator());
        } else {
            animator.setInterpolator(new AccelerateInterpolator());
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(
                    ValueAnimator animation) {
                // 获取改变后的值
                float speed = (Float) animation.getAnimatedValue();
                mAngle = speed;
                invalidate();
            }
        });
        animator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d(TAG, "animator end");
                // Only the transient states are advanced, so any other status set during the run
                // is left as it is.
                if (mStatus == MENU_STATUS.STATUS_OPENING) {
                    mStatus = MENU_STATUS.STATUS_SELECTED;
                } else if (mStatus == MENU_STATUS.STATUS_CLOSING) {
                    mStatus = MENU_STATUS.STATUS_READY;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        animator.setDuration(mAnimatorLong);
        animator.start();
    }

    /**
     * Stores the value and requests a redraw.
     */
    public void setTime(long t) {
        this.mTime = t;
        invalidate();
    }

    public void setRpm(int r) {
        this.mRpm = r;
    }

    private float getAngle() {
        // Maps a value in 0..180 onto 0..240 degrees. For example, mCurValue 90 gives 90 / 180 *
        // 240 = 120.
        return mCurValue / mMaxValue * (360 - mAngleSweep);
    }

    private float getAngle(float value) {
        return value / mMaxValue * (360 - mAngleSweep);
    }

    public MENU_STATUS getSpeedStatus() {
        return mStatus;
    }

    private void resetData() {
        this.mAngle = 0;
        this.mPreAngle = 0;
        this.mCurValue = 0;
        this.mPreValue = 0;
    }

    /**
     * While true, performClick consumes clicks without acting on them.
     */
    public void setMove(boolean isMove) {
        this.mIsMoving = isMove;
    }
}
