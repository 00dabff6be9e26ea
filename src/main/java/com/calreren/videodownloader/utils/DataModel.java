package com.calreren.videodownloader.utils;

/**
 * One saved file of a history tab: its absolute path and its file name.
 */
public class DataModel {
    private final String path;
    private final String name;

    public DataModel(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }
}
