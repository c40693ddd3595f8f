/*
 * Serializable record of one video: index, file path and duration.
 */
package com.evtavia.totalvideoconverter;

import java.io.Serializable;

//Video item
public class VideoItem implements Serializable{
    public int index;
    public String path;
    public long duration;
}
