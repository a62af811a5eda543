/*
 * Counts with one Runnable posted on a main-thread Handler. Each run shows the current value, then
 * either adds 10 and reposts itself after 100 ms or, at 100, starts MainActivity and finishes. The
 * shown values run 0, 10, … 100: eleven runs, about one second in all.
 */
package com.rensazo.mods.glgl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Launcher screen: counts its progress up to 100 % in item_title, then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.item_title)
    TextView progressIndex;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int progress;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            progressIndex.setText(progress + " %");
            if (progress < 100) {
                progress += 10;
                handler.postDelayed(this, 100);
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // bind comes first so that progressIndex is set by the time step runs.
        handler.post(step);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending step keeps a destroyed splash from starting MainActivity later.
        handler.removeCallbacks(step);
        super.onDestroy();
    }
}
