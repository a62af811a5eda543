package com.rensazo.mods.glgl.mod;

import java.io.Serializable;
import java.util.List;

/**
 * A mod as the mods API sends it. The lists carry the short form; the page (getPage) adds text,
 * images and downloads. Passed between screens and services as a Serializable extra.
 */
public class Mod implements Serializable {

    private String title;
    private String support;
    private String category;
    private String image;
    private String rates;
    private String url;
    private String cookie;
    private String text;
    private List<Image> images;
    private List<Download> downloads;

    public String getTitle() {
        return title;
    }

    public String getSupport() {
        return support;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getRates() {
        return rates;
    }

    public String getUrl() {
        return url;
    }

    public String getCookie() {
        return cookie;
    }

    public String getText() {
        return text;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Download> getDownloads() {
        return downloads;
    }
}
