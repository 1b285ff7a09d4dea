/*
 * Shows a plain white loading screen with a centred label, then immediately starts a new
 * MainActivity and finishes itself. After a language change, this makes the main screen be created
 * again, so its resources are loaded with the saved locale.
 */
package com.valnevia.gpsmaps.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.drivingroutedirections.R;

public class TransitionActivity extends Activity {
    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout loadingLayout = new RelativeLayout(this);
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingLayout.setLayoutParams(layoutParams);

        TextView textView = new TextView(this);
        textView.setText(getResources().getString(R.string.text_ProgressBar_Loading));
        textView.setTextAppearance(this, R.style.style_tLarge);
        textView.setTextColor(getResources().getColor(R.color.color_dark_grey));
        textView.setTypeface(Typeface.SERIF, Typeface.BOLD);
        textView.setGravity(Gravity.CENTER);

        LayoutParams tParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingLayout.addView(textView, tParams);
        setContentView(loadingLayout);
        // Starting the main screen and then finishing leaves only the new MainActivity in the
        // task.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Back is ignored, so this screen cannot be left before the main screen opens.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
}
