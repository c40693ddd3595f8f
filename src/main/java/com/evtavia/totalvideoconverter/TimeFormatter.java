/*
 * Converts between player milliseconds and a 0–100 bar value, and formats milliseconds as
 * minutes:seconds, with hours in front when there are any.
 */
package com.evtavia.totalvideoconverter;

public class TimeFormatter {

    public int toProgress(long progress, long duration) {
        // Both values are cut to whole seconds first: 90500 of 181000 ms becomes 90/181, so 49.
        double currentTime = (int) (progress / 1000);
        double totalTime = (int) (duration / 1000);
        double position = (currentTime / totalTime)*100;
        return (int) position;
    }

    public int toSeekPosition(int progress, int duration) {
        // Bar 50 on a 181000 ms track gives 0.5 × 181 = 90.5, cut to 90 seconds, so 90000 ms.
        int currentTime = (int) ((progress / 100.0)*(duration/1000));
        return currentTime*1000;
    }

    public String formatTime(long duration) {
        String time = "";
        // 3723000 ms splits into 1 hour, 2 minutes and 3 seconds and prints 1:2:03; only the
        // seconds get a leading zero.
        int hours = (int) (duration / (3600 * 1000));
        int remainingMinutes = (int) ((duration - hours * 3600 * 1000) / (60 * 1000));
        int remainingSeconds = (int) ((duration - hours * 3600 * 1000 - remainingMinutes * 60 * 1000) / 1000);

        if (hours > 0) {
            time += hours + ":";
        }
        time +=  remainingMinutes + ":";
        time += (remainingSeconds < 10 ? "0" : "") + remainingSeconds;
        return time;
    }
}
