/*
 * Shows a dialog-style screen holding the most recently loaded native ad and an install button.
 * The result is RESULT_CANCELED by default and becomes RESULT_OK only when the button is tapped,
 * which also starts loading a new native ad for the next time the screen opens.
 */
package com.rensazo.mods.glgl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensazo.mods.glgl.mod.Mod;

public class DialogActivity extends AppCompatActivity {

    @BindView(R.id.item_done)
    TextView install;

    @BindView(R.id.my_template)
    TemplateView templateView;


    /**
     * The Mod travels as a Serializable extra under the key "item".
     */
    public static void showActivity(Context context, Mod mod) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("item", mod);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_dialog);
        ButterKnife.bind(this);

        Mod mod = (Mod) getIntent().getSerializableExtra("item");

        // If no native ad has loaded yet, the template is left empty.
        if (App.getInstance().unifiedNativeAd != null) {
            templateView.setNativeAd(App.getInstance().unifiedNativeAd);
        }

        // Set as the default, so closing the screen any other way than by the button reports a
        // cancel.
        setResult(RESULT_CANCELED);

        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                // Starts loading the ad for the next dialog, since the one shown here has now been
                // used.
                App.getInstance().loadNative();
                DialogActivity.this.finish();
            }
        });
    }
}
