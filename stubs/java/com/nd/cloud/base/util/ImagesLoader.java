// Stand-in for the cloud base library's ImagesLoader: keeps the images it shows in a cache folder, one
// file per id; invalidate replaces an id's cached image with the new bytes.
package com.nd.cloud.base.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class ImagesLoader {
    private final File mDir;

    private ImagesLoader(File dir) {
        mDir = dir;
    }

    public static ImagesLoader getInstance(Context ctx) {
        return new ImagesLoader(new File(ctx.getCacheDir(), "images"));
    }

    public void invalidate(long id, byte[] data) throws IOException {
        mDir.mkdirs();
        Files.write(new File(mDir, String.valueOf(id)).toPath(), data);
    }
}
