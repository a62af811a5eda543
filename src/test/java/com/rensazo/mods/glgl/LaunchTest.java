package com.rensazo.mods.glgl;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;



import com.google.gson.Gson;
import com.rensazo.mods.glgl.mod.Mod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private <T extends Activity> void launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void everyScreenStarts() {
        Mod mod = new Gson().fromJson("{\"title\":\"Castle\",\"url\":\"/m/castle\",\"downloads\":[]}", Mod.class);
        Intent withMod = new Intent().putExtra("mod", mod).putExtra("item", mod);
        launch(SplashActivity.class, null);
        launch(MainActivity.class, null);
        launch(SearchActivity.class, null);
        launch(ModActivity.class, new Intent(withMod).setClass(RuntimeEnvironment.getApplication(), ModActivity.class));
        launch(DialogActivity.class, withMod);
        launch(ModInstallActivity.class, withMod);
    }
}
