package com.rensazo.mods.glgl.mod;

import java.io.Serializable;

/**
 * One downloadable file of a mod's page: its title, the URL of the file host and the name it is
 * saved under (FileUtil.getFile).
 */
public class Download implements Serializable {

    private String title;
    private String url;
    private String fileName;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }
}
