/*
 * Picks a power-of-two sample size for BitmapFactory from bounds already read into the options.
 */
package com.evtavia.totalvideoconverter;

import android.graphics.BitmapFactory;

public class BitmapSampler {
    public static int computeInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight){
        int inSampleSize=1;
        int height=options.outHeight;
        int width=options.outWidth;
        if (height>reqHeight || width>reqWidth){
            final int halfHeight=height/2;
            final int halfWidth=width/2;
            // Doubles while both halved sides still exceed the box. For an image 800 high and 1000
            // wide against 100, the halves 400 and 500 pass at 1 and 2; at 4 the height gives 100,
            // which is not above 100, so 4 is returned.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
