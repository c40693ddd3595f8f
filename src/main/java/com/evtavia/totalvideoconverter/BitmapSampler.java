package com.evtavia.totalvideoconverter;

import android.graphics.BitmapFactory;

public class BitmapSampler {
    /**
     * Returns the largest power of two that still leaves both dimensions at or above the requested
     * size. Returns 1 when the image already fits.
     */
    public static int computeInSampleSize(BitmapFactory.Options Options,int ReqWith,int ReqHight){
        int inSampleSize=1;
        int height=Options.outHeight;
        int with=Options.outWidth;
        if (height>ReqHight || with>ReqWith){
            final int halfHeight=height/2;
            final int halfWidth=with/2;
            while ((halfHeight / inSampleSize) > ReqHight && (halfWidth / inSampleSize) > ReqWith) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
