/*
 * Button that counts down after startCount, showing the remaining seconds through a format string
 * and re-enabling itself with 重新发送 at zero. A Timer thread decrements mCountDownTime once per
 * interval and posts to mHandler, which updates the text and notifies the listener. startCount
 * resets the count and the interval from the values read from XML, so every run starts from the
 * full time. stopCount cancels the current timer.
 */
package com.dalberix.huangjiayihao.library.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalberix.huangjiayihao.library.common.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownValidCodeButton extends Button {
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Created on the thread that builds the view, normally the UI thread, so text changes made
     * here run there and not on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mOnCountDownListener != null) {
                // The listener gets the count after the decrement, for example 89 on the first
                // tick of a 90-second run.
                mOnCountDownListener.onCountDown(CountDownValidCodeButton.this, mCountDownTime);
            }
            // At zero the timer is cancelled, so no further ticks push the count below zero.
            if (mCountDownTime == 0) {
                stopCount();
                CountDownValidCodeButton.this.setEnabled(true);
                CountDownValidCodeButton.this.setText("重新发送");
            } else {
                // mStringFormat receives the seconds through %s, giving for example 89秒后重新发送.
                CountDownValidCodeButton.this.setText(String.format(mStringFormat, mCountDownTime));
            }
        }
    };

    /**
     * 默认90秒
     */
    private volatile int mCountDownTime = 90;
    /**
     * Milliseconds between ticks.
     */
    private int mInterval = 1000;
    private String mStringFormat = "%s秒后重新发送";
    /**
     * The values from XML are kept apart from the working copies that each run counts down.
     */
    private int mCountDownTimeByUser = 90;
    private int mIntervalByUser = mInterval;
    /**
     * Enabled state while counting. It is false unless set in XML, so the button cannot be tapped
     * again until the count ends.
     */
    private boolean mEnabledOnCountingDown;

    public CountDownValidCodeButton(Context context) {
        super(context);
        init(null, 0);
    }

    public CountDownValidCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CountDownValidCodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownValidCodeButton, defStyle, 0);
        mCountDownTime = array.getInt(R.styleable.CountDownValidCodeButton_countDownTime, mCountDownTime);
        mCountDownTimeByUser = mCountDownTime;
        // The attribute is given in seconds with a default of 1, so a value of 2 becomes 2000 ms.
        mInterval = array.getInt(R.styleable.CountDownValidCodeButton_countDownInterval, 1) * 1000;
        mIntervalByUser = mInterval;
        String stringFormat = array.getString(R.styleable.CountDownValidCodeButton_countDownStringFormat);
        if (!TextUtils.isEmpty(stringFormat)) {
            mStringFormat = stringFormat;
        }
        mEnabledOnCountingDown = array.getBoolean(R.styleable.CountDownValidCodeButton_enabledOnCountingDown, false);
        array.recycle();
    }


    public void startCount() {
        // Cancels any running countdown first, so two timers never decrement the same count.
        stopCount();
        // 开始时重置为用户设置
        mInterval = mIntervalByUser;
        mCountDownTime = mCountDownTimeByUser;
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mCountDownTime--;
                mHandler.sendEmptyMessage(0);
            }
        };
        // A fresh Timer is needed for each run because a cancelled Timer cannot schedule new
        // tasks.
        mTimer = new Timer();
        setEnabled(mEnabledOnCountingDown);
        // A zero delay makes the first tick immediate, so the text shows the count minus one right
        // away.
        mTimer.schedule(mTimerTask, 0, mInterval);
    }

    public void stopCount() {
        // Both are null before the first startCount, so calling this early does nothing.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
    }


    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.mOnCountDownListener = onCountDownListener;
    }

    private OnCountDownListener mOnCountDownListener;

    public OnCountDownListener getOnCountDownListener() {
        return this.mOnCountDownListener;
    }

    public interface OnCountDownListener {
        void onCountDown(CountDownValidCodeButton sender, int countDownTime);
    }

}
