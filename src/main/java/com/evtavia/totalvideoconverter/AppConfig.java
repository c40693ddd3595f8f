/*
 * Static fields shared by the whole process, so screens can hand values to each other without
 * intents: the chosen video and file, the spinner index, the shared typeface, and the link and
 * message text used by the share and store actions.
 */
package com.evtavia.totalvideoconverter;

import android.graphics.Typeface;

public class AppConfig {
    public static int selectedPosition;
    public static String selectedFileName;
    public static String selectedTitle;
    public static String selectedPath;
    public static int spinnerIndex=1;
    public static String fontFileName="charis.ttf";
    public static Typeface typeface;
    public static String shareUrl="https://play.google.com/store/apps/details?id=com.evtavia.totalvideoconverter";
    public static String appName="Video To MP3";
    public static String shareMessage="Hey! Check Out Video To MP3,Video To MP3 App Easy Way to Video Convert into MP3 Selected Postion Such as Staring & Ending!!!";
    public static String developerUrl="https://play.google.com/store/apps/developer?id=Example+Developer";
}
