package com.rensazo.mods.glgl;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * Where a mod's file is saved: the app's files folder, which the FileProvider shares with the
     * game.
     */
    public static File getFile(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName);
    }
}
