/*
 * Holds one status entry: a type label, a title (the file name) and a full path or URI string. All
 * three are set by the constructor and read through getters.
 */
package com.velvilio.videosaver.model;

public class StatusModel {

    String type;

    String title;

    String fullPath;

    public StatusModel(String type, String title, String fullPath) {

        this.type = type;

        this.title = title;

        this.fullPath = fullPath;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getFullPath() {
        return fullPath;
    }
}
