// Stand-in for the cloud base library's JsonDiskCache: each value is a JSON file under the app's
// files folder, one folder per organisation.
package com.nd.cloud.base.util;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;

public final class JsonDiskCache {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, Visibility.ANY);

    private final File mDir;

    private JsonDiskCache(File dir) {
        mDir = dir;
    }

    public static JsonDiskCache getInstance(Context ctx, long orgId) {
        return new JsonDiskCache(new File(ctx.getFilesDir(), "json_cache/" + orgId));
    }

    public void put(String key, Object obj) throws IOException {
        mDir.mkdirs();
        MAPPER.writeValue(new File(mDir, key + ".json"), obj);
    }
}
