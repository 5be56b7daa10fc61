/*
 * Shows a full-screen page with one centred white 20sp title taken from the intent extras. When a
 * positive timeout is passed, the page closes itself after that many milliseconds with RESULT_OK
 * and an extra whose key is read from prefs. It also writes the "newbies" value to "dominic",
 * which lets mariah's onResume keep mariah open when this page returns.
 */
package com.Pridebex.Amoledbackgroundsimages;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class normal extends Activity {

    Bundle extras;
    long timeoutMillis;
    String resultKey, titleText;
    SharedPreferences prefs;
    CountDownTimer mCountDownTimer;

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();


        if(extras == null)

        {

            timeoutMillis = 0;

            titleText = "";

        } else {

            // A missing "nevada" extra gives 0, which skips the timer, so the page then stays
            // until the user closes it.
            timeoutMillis = extras.getLong("nevada");

            titleText = extras.getString("townhouse");


        }

        prefs = this.getSharedPreferences("agreeing", MODE_PRIVATE);

        resultKey = prefs.getString("vaughn", "");

        // set the loader text
        prefs.edit().putString("dominic", prefs.getString("newbies", "")).apply();

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout mylinLayout = new RelativeLayout(this);
        final TextView myTv = new TextView(this);

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mylinLayout.setLayoutParams(rl);
        myTv.setText(titleText);
        myTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        myTv.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams rt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rt.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mylinLayout.addView(myTv, rt);
        setContentView(mylinLayout);

        if (timeoutMillis > 0) {

            // With the tick interval equal to the whole duration, onTick does no useful work and
            // onFinish fires once after timeoutMillis; for example, 3000 closes the page about 3
            // seconds after onCreate.
            mCountDownTimer = new CountDownTimer( timeoutMillis, timeoutMillis) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    Intent homeIntent = new Intent();
                    // The key comes from "vaughn", and the value is always the empty string.
                    homeIntent.putExtra(resultKey, "");


                    setResult(Activity.RESULT_OK, homeIntent);

                    finish();

                }


            };

            mCountDownTimer.start();


        }

    }




    protected void onDestroy() {

        // Cancelling stops onFinish from setting a result and finishing after the activity is
        // already gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();

    }

    protected void onResume() {


        super.onResume();

    }

}
