package com.xiaomi.ad.mediation;

/** Stand-in for the ad mediation SDK (an ad service, not rebuilt): an image of an ad, by URL. */
public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
