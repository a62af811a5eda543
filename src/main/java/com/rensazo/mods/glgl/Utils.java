package com.rensazo.mods.glgl;

/**
 * Search choices of the mods API: each names array runs parallel to its values array, and the
 * first value of each is SearchActivity's default.
 */
public class Utils {

    /**
     * DownloadService passes whole MiB, so 5 gives "5 MB".
     */
    public static String readableFileSize(long size) {
        return size + " MB";
    }

    public static String[] getCat() {
        return new String[]{"all", "addons", "maps", "skins", "textures"};
    }

    public static String[] getCatNames() {
        return new String[]{"All", "Addons", "Maps", "Skins", "Textures"};
    }

    public static String[] getSort() {
        return new String[]{"latest", "popular", "title"};
    }

    public static String[] getSortNames() {
        return new String[]{"Latest", "Popular", "By name"};
    }
}
