/*
 * Image and stream helpers. scaleBitmap decodes an image, shrinks it so its longer side is at most
 * max, and writes a JPEG into the app's cache directory. readFile and readStream load a whole
 * source into a byte array; readStream also reads HttpClient's error bodies.
 */
package com.nd.cloud.org.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class OrgUtil {
    private OrgUtil() {
    }

    /**
     * Writes a JPEG copy of the image, no larger than max on its longer side, into the cache folder and
     * returns its path.
     */
    public static String scaleBitmap(Context ctx, String path, int max) throws IOException {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            throw new IOException("无法读取图片: " + path);
        }
        // The scale is capped at 1, so small images are never enlarged. For example, 4000x3000
        // with max 1000 gives 0.25 and a 1000x750 copy. A max of 0 gives a zero size, which
        // createScaledBitmap rejects.
        float scale = Math.min(1f, (float) max / Math.max(src.getWidth(), src.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * scale), Math.round(src.getHeight() * scale), true);
        // The name comes from the source file's name, so scaling the same file again overwrites
        // the earlier copy.
        File file = new File(ctx.getCacheDir(), "scaled_" + new File(path).getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    public static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        }
    }

    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies 8 KB at a time until the end of the stream; the caller owns and closes in.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
