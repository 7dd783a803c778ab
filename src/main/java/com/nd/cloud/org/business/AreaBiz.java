/*
 * Blocking area lookups on the org server. Each one returns the JSON array as a fixed-size list
 * from Arrays.asList.
 */
package com.nd.cloud.org.business;

import com.nd.cloud.org.entity.Area;
import com.nd.cloud.org.util.HttpClientGetter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static com.nd.cloud.org.util.HttpClientGetter.api;

public final class AreaBiz {
    private AreaBiz() {
    }

    /** At most limit areas of the level whose name holds the keyword. */
    public static List<Area> GetAreasByKeyword(String keyword, int level, int limit) throws IOException {
        // Keyword, level and limit are sent as named parameters through api.
        return Arrays.asList(HttpClientGetter.INSTANCE.getInstance().get(api("area/search", "Keyword", keyword, "Level", level, "Limit", limit), Area[].class));
    }

    /**
     * The parent id goes into the path rather than a parameter.
     */
    public static List<Area> GetAreasByPID(int pid) throws IOException {
        return Arrays.asList(HttpClientGetter.INSTANCE.getInstance().get(api("area/children/" + pid), Area[].class));
    }
}
