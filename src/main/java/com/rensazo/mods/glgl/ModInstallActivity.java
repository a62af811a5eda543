/*
 * Reads the Mod passed by showActivity and lists only those of its downloads whose file already
 * exists under FileUtil.getFile. A tap on a row goes to openInGame, which shares the file through
 * the FileProvider as a content URI and asks another app to view it. The "mod" key written in
 * showActivity is the one onCreate reads back, and the Mod must carry a downloads list.
 */
package com.rensazo.mods.glgl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rensazo.mods.glgl.mod.Download;
import com.rensazo.mods.glgl.mod.Mod;

import java.io.File;

/**
 * Install screen: the steps, and a row for each downloaded file of the mod; a tap hands the file
 * to the game.
 */
public class ModInstallActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.item1)
    LinearLayout item1;
    @BindView(R.id.item2)
    LinearLayout item2;
    @BindView(R.id.item3)
    LinearLayout item3;
    @BindView(R.id.layout_downloads)
    LinearLayout layoutDownloads;
    @BindView(R.id.my_template)
    TemplateView templateView;

    /**
     * Mod is Serializable, so the whole object, downloads included, travels inside the Intent.
     */
    public static void showActivity(Context context, Mod mod) {
        Intent intent = new Intent(context, ModInstallActivity.class);
        intent.putExtra("mod", mod);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_install);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Mod mod = (Mod) getIntent().getSerializableExtra("mod");
        getSupportActionBar().setTitle(mod.getTitle());
        for (Download download : mod.getDownloads()) {
            final File file = FileUtil.getFile(this, download.getFileName());
            // Downloads not yet saved get no row, and with no saved files the list stays empty.
            // For example, a Mod with two downloads of which only cars-addon.mcaddon is on disk
            // shows one row.
            if (file.exists()) {
                TextView row = (TextView) LayoutInflater.from(this)
                        .inflate(android.R.layout.simple_list_item_1, layoutDownloads, false);
                row.setText(download.getTitle());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openInGame(file);
                    }
                });
                layoutDownloads.addView(row);
            }
        }

        // The ad is set only if App already holds one; otherwise the template keeps what the
        // layout gives it.
        if (App.getInstance().unifiedNativeAd != null) {
            templateView.setNativeAd(App.getInstance().unifiedNativeAd);
        }
    }

    private void openInGame(File file) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/octet-stream");
        // Without this flag the receiving app could not read the content URI, since the file sits
        // in this app's own files folder.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Install the game first", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
