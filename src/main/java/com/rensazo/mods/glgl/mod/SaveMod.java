package com.rensazo.mods.glgl.mod;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A downloaded mod file, recorded by DownloadService: the whole mod as JSON, its category, the
 * download's title, image and URL, and the path of the saved file.
 */
@Entity
public class SaveMod {

    @PrimaryKey(autoGenerate = true)
    public long id;
    public String mod;
    public String cat;
    public String title;
    public String image;
    public String url;
    public String patch;

    public void setMod(String mod) {
        this.mod = mod;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPatch(String patch) {
        this.patch = patch;
    }
}
