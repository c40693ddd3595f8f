/*
 * Mutable holder for one path string, read and written through a getter and setter.
 */
package com.evtavia.totalvideoconverter;

public class PathHolder {

    private String path;
    private int startOffset = 0;
    private int endOffset = 0;
    private int progress = 0;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
