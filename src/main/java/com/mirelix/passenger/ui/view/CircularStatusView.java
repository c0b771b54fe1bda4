/*
 * Draws a square progress dial. A background bitmap is stretched over the view's square, and on
 * top of it a pie wedge is filled with a second bitmap; the wedge's sweep grows with a value from
 * 0 to 100. The bitmaps come from the back_image and progress_image attributes, or from default
 * drawables when those are unset. setValue jumps straight to a new angle, setValueAnimator steps
 * mAngle frame by frame through a ValueAnimator, and reset zeroes the state. onDraw then
 * recomputes the square's size, offset and bitmap scale before painting the wedge.
 */
package com.mirelix.passenger.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mirelix.passenger.R;

public class CircularStatusView extends View {
    @SuppressWarnings("unused")
    private final String TAG = CircularStatusView.class.getSimpleName();

    /**
     * Upper bound of the value scale. Larger inputs are clamped to it, and an angle is the value
     * divided by it times 360.
     */
    private final int MAX_VALUE = 100;
    private final float mMaxValue = MAX_VALUE;

    public enum VIEW_STATUS {
        STATUS_READY, STATUS_RUNNING
    }

    private VIEW_STATUS mStatus = VIEW_STATUS.STATUS_READY;

    private Bitmap backBitmap;
    private Bitmap runBitmap;

    private ValueAnimator mProgressAnimator = null;

    private Drawable backImageResource = null;
    private Drawable progressImageResource = null;


    private int mBackGroundColor = 0;
    @SuppressWarnings("unused")
    private int mValueColor = 0xFFCCCCCC;
    @SuppressWarnings("unused")
    private int mUnitColor = 0xFFCCCCCC;

    /**
     * Sweep in degrees of the drawn wedge, read by onDrawRunning. At 0 only the background shows,
     * and at 360 the wedge is a full disc.
     */
    private float mAngle = 0;

    private float mPreAngle = 0;

    private float mCurValue = 0;

    private float mPreValue = 0;

    private RectF mOval;
    private Paint mBackPaint;
    private Paint mRunPaint;
    /**
     * Canvas angles start at three o'clock and run clockwise, so -90 starts the wedge at twelve
     * o'clock.
     */
    private float mAngleOffset = -90;
    /**
     * Added to the start angle and subtracted from the 360-degree range; at 0 the wedge can cover
     * the whole circle.
     */
    private float mAngleSweep = 0;

    private Paint mTextValuePaint;
    private int mTextValueSize = 200;

    private Paint mTextUnitPaint;
    private int mTextUnitSize = 200;

    private String mTextUnit = "\u5206";

    private float mScale = 1.0f;

    private int margin = 0;

    private Paint mTestColorPaint;

    private int mNewViewWidth = 0;

    private int mXOffset = 0, mYOffset = 0;
    private int mX0 = margin;
    private int mY0 = margin;


    /**
     * Reads the image attributes before init runs, so that init can prefer them over the defaults.
     */
    public CircularStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBar(context, attrs);
        init();
    }


    public CircularStatusView(Context context) {
        super(context);
        init();
    }


    /**
     * An attribute left unset yields null here, which makes init fall back to the default
     * drawable.
     */
    private void initBar(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.DrawableProgressBar);
        backImageResource = a.getDrawable(R.styleable.DrawableProgressBar_back_image);
        progressImageResource = a.getDrawable(R.styleable.DrawableProgressBar_progress_image);
        a.recycle();
    }


    public void init() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inScaled false keeps the decoded defaults at their pixel size instead of scaling them
        // for screen density.
        o.inScaled = false;

        if (backImageResource != null) {
            // The attribute must reference a bitmap drawable, because it is cast without a check.
            BitmapDrawable bmDrawable = (BitmapDrawable) backImageResource;
            backBitmap = bmDrawable.getBitmap();
        } else {
            backBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.device_state_bg_2, o);
        }

        if (progressImageResource != null) {
            BitmapDrawable bmDrawable = (BitmapDrawable) progressImageResource;
            runBitmap = bmDrawable.getBitmap();
        } else {
            runBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.device_state_run_2, o);
        }
        // mBackPaint later receives the shader that fills the wedge; mRunPaint only adds
        // anti-aliasing when the background bitmap is drawn.
        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextValueSize = this.getResources().getDimensionPixelSize(R.dimen.device_status_text_value_size);
        mTextValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextValuePaint.setTextSize(mTextValueSize);
        mTextValuePaint.setTextAlign(Paint.Align.CENTER);
        mTextValuePaint.setColor(mValueColor);
        mTextValuePaint.setTypeface(Typeface.DEFAULT);
        mTextUnitSize = this.getResources().getDimensionPixelSize(R.dimen.device_status_text_unit_size);
        mTextUnitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextUnitPaint.setTextSize(mTextUnitSize);
        mTextUnitPaint.setTextAlign(Paint.Align.CENTER);
        mTextUnitPaint.setColor(mUnitColor);
        mTextUnitPaint.setTypeface(Typeface.DEFAULT);
        mTestColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTestColorPaint.setColor(Color.BLUE);
    }

    private void onDrawRunning(Canvas canvas) {

        // The shader paints the progress bitmap wherever the wedge covers, and CLAMP repeats its
        // edge pixels beyond its bounds.
        BitmapShader shader = new BitmapShader(runBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Scaling comes first and translation second, so the bitmap is sized to the square and
        // then placed at the square's top-left corner.
        matrix.postScale(mScale, mScale);
        matrix.postTranslate(margin + mXOffset, margin + mYOffset);
        shader.setLocalMatrix(matrix);
        mBackPaint.setShader(shader);


        if (backBitmap != null) {
            // A null source rectangle stretches the whole background bitmap over the square.
            RectF bmpRect = new RectF(0, 0, mNewViewWidth, mNewViewWidth);
            bmpRect.offset(mXOffset + margin, mYOffset + margin);
            canvas.drawBitmap(backBitmap, null, bmpRect, mRunPaint);
        }

        //画圆形 起始角度
        float startArc = mAngleOffset + mAngleSweep;
        mOval = new RectF(0, 0, mNewViewWidth, mNewViewWidth);
        mOval.offset(mXOffset + margin, mYOffset + margin);
        // useCenter true closes the arc through the centre, giving a pie wedge; with mAngle at 90
        // it spans from twelve to three o'clock.
        canvas.drawArc(mOval, startArc, mAngle, true, mBackPaint);
        canvas.save();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();

        // Largest square that fits, shrunk by margin on each side.
        mNewViewWidth = width < height ? width : height;

        mNewViewWidth = mNewViewWidth - margin * 2;

        // The square is centred horizontally and pushed to the bottom: for a 300 by 400 view the
        // side is 300, mXOffset is 0 and mYOffset is 100.
        mXOffset = (width - mNewViewWidth) / 2;
        mYOffset = height - mNewViewWidth;

        // A 600-pixel-wide progress bitmap on a 300-pixel side gives mScale 0.5, and the same
        // factor scales its height.
        mScale = (float) mNewViewWidth / runBitmap.getWidth();
        mX0 = mXOffset;
        mY0 = mYOffset;

        onDrawRunning(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The measure modes are not consulted: both sides take the smaller offered size, so specs
        // of 400 and 300 measure as 300 by 300.
        int min = widthSize < heightSize ? widthSize : heightSize;

        setMeasuredDimension(min, min);
    }


    public void setValue(float value) {
        // Only values above 100 are clamped. setValue(150) draws a full circle, while negative
        // values pass through unchanged.
        if (Float.compare(value, mMaxValue) > 0)
            value = mMaxValue;

        if (Float.compare(mCurValue, value) != 0) {

            mPreValue = mCurValue;
            mCurValue = value;

            mPreAngle = mAngle;
            // Unlike the animated path, the new angle takes effect at once and is drawn on the
            // next frame.
            mAngle = this.getAngle();
            this.invalidate();
        }

    }

    /**
     * Animates linearly from the previous value to the new one. The listener fires on end, but not
     * when the value is unchanged, nor when a newer call replaces the animation.
     */
    public void setValueAnimator(float value, long duration, final OnProgressFinieshed listener) {

        if (Float.compare(value, mMaxValue) > 0)
            value = mMaxValue;

        if (Float.compare(mCurValue, value) != 0) {

            mPreValue = mCurValue;
            mCurValue = value;
            mPreAngle = mAngle;

            if (null != mProgressAnimator) {
                // The running animation and its listener give way to the new one.
                mProgressAnimator.removeAllListeners();
                mProgressAnimator.cancel();
                mProgressAnimator = null;
            }

            // The animation starts from the previous target, not from the angle on screen if an
            // earlier animation was cut short.
            mProgressAnimator = ValueAnimator.ofFloat(mPreValue, mCurValue);
            mProgressAnimator.setInterpolator(new LinearInterpolator());
            mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame converts the interpolated value to degrees and redraws, so the
                    // wedge grows smoothly.
                    Float value = (Float) (animation.getAnimatedValue());
                    mAngle = getAngle(value);
                    invalidate();
                }
            });

            mProgressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (listener != null)
                        listener.onCompleted();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            mProgressAnimator.setDuration(duration);
            mProgressAnimator.start();
        }
    }

    public interface OnProgressFinieshed {
        void onCompleted();
    }

    private float getAngle() {
        // With mAngleSweep at 0, an mCurValue of 25 gives 25 / 100 * 360 = 90 degrees.
        return (mCurValue / mMaxValue) * (360 - mAngleSweep);
    }

    private float getAngle(float value) {
        return (value / mMaxValue) * (360 - mAngleSweep);
    }

    private void resetData() {
        mAngle = 0;
        mPreAngle = 0;
        mCurValue = 0;
        mPreValue = 0;
    }

    private void resetAnimator() {
        if (null != mProgressAnimator) {
            // cancel() still fires onAnimationEnd, so a pending listener gets onCompleted, but it
            // does not move the cleared angle to the animation's end value.
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
    }

    public void reset() {
        // Values are cleared before the animator stops, and the final invalidate redraws with a
        // zero-degree wedge, so only the background shows.
        this.resetData();
        this.resetAnimator();
        this.invalidate();
    }

}
