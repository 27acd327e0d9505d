/*
 * Loads a downscaled bitmap in two passes over the file. The first pass reads only the image size,
 * and the second decodes with a sample size chosen from that size.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class GetBitmapFromFile {

    /**
     * The image in the file, decoded down by a power of two to about width x height; null when
     * the file is no image.
     */
    public static Bitmap getBitmapFromFile(File file, int width, int height, Context context) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        // Doubles the sample size while halving once more still meets both targets. For example,
        // 4000x3000 aimed at 1000x750 gives 4, while 1999x1999 aimed at 1000x1000 stays at 1.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
