package com.rensazo.mods.glgl;

import java.io.Serializable;

/**
 * Progress of one download, broadcast by DownloadService as "message_progress": the id is the
 * file name, sizes are whole MiB.
 */
public class Download implements Serializable {

    private int progress;
    private long currentFileSize;
    private int totalFileSize;
    private String id;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public int getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
