package com.calreren.videodownloader.model;

/**
 * A video quality as VideoQualityAdapter lists it: the name shown and the rank saved.
 */
public class QualityModel {
    private final String qualityName;
    private final int qualityPrefRank;

    public QualityModel(String qualityName, int qualityPrefRank) {
        this.qualityName = qualityName;
        this.qualityPrefRank = qualityPrefRank;
    }

    public String getQualityName() {
        return qualityName;
    }

    public int getQualityPrefRank() {
        return qualityPrefRank;
    }
}
