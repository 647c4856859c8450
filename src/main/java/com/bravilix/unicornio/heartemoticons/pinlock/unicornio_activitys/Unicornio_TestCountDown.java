/*
 * Shows a countdown from now to a fixed calendar date, updating a TextView once per second as
 * days:hours:minutes:seconds and showing "Finish!" when the timer ends.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bravilix.unicornio.heartemoticons.pinlock.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class Unicornio_TestCountDown extends Activity {
    TextView tv_countdown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_countdown_unicor);
        tv_countdown = findViewById(R.id.your_textview_id);
        Calendar start_calendar = Calendar.getInstance();
        Calendar end_calendar = Calendar.getInstance();
        // The current time of day is kept, so the span is a whole number of days.
        end_calendar.set(2017,Calendar.NOVEMBER,12);
        long start_millis = start_calendar.getTimeInMillis();
        long end_millis = end_calendar.getTimeInMillis();
        // The span is positive only while the current moment is before the target date.
        long total_millis = (end_millis - start_millis);

        // The second argument is the tick interval in milliseconds, so onTick fires about once per
        // second.
        CountDownTimer cdt = new CountDownTimer(total_millis, 1000) {
            public void onTick(long millisUntilFinished) {
                // Each unit is removed before the next is taken. For example, 90,061,000 ms gives
                // 1 day with 3,661,000 left, then 1 hour with 61,000 left, then 1 minute with
                // 1,000 left, then 1 second, shown as "1:1:1:1".
                long day = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                millisUntilFinished -= TimeUnit.DAYS.toMillis(day);

                long hour = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                millisUntilFinished -= TimeUnit.HOURS.toMillis(hour);

                long minute = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                millisUntilFinished -= TimeUnit.MINUTES.toMillis(minute);

                long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);


                // Fields are not zero-padded, so five seconds shows as "5", not "05".
                tv_countdown.setText(day + ":" + hour + ":" + minute + ":" + second);
            }

            public void onFinish() {
                tv_countdown.setText("Finish!");
            }
        };
        cdt.start();

    }
}
