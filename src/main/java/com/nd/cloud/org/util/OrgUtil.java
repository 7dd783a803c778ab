package com.nd.cloud.org.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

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
        float scale = Math.min(1f, (float) max / Math.max(src.getWidth(), src.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * scale), Math.round(src.getHeight() * scale), true);
        File file = new File(ctx.getCacheDir(), "scaled_" + new File(path).getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    public static byte[] readFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
