package com.nd.cloud.org;

import com.nd.cloud.org.util.HttpClientGetter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The org server's industry and scale lists, read once.
 */
public class PublicDataStore {
    private static final PublicDataStore INSTANCE = new PublicDataStore();

    private Map<?, ?> mData;

    public static PublicDataStore getInstance() {
        return INSTANCE;
    }

    /** The id of the industry at the position, or the fallback when there is none. */
    public int getIndustryId(int position, int fallback) {
        return id("Industries", position, fallback);
    }

    public int getScaleId(int position, int fallback) {
        return id("Scales", position, fallback);
    }

    private synchronized int id(String list, int position, int fallback) {
        if (mData == null) {
            try {
                mData = HttpClientGetter.INSTANCE.getInstance().get(HttpClientGetter.api("public/dicts"), Map.class);
            } catch (IOException e) {
                e.printStackTrace();
                return fallback;
            }
        }
        List<?> items = (List<?>) mData.get(list);
        return items != null && position < items.size() ? ((Number) ((Map<?, ?>) items.get(position)).get("Id")).intValue() : fallback;
    }
}
