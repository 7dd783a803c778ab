/*
 * Tests the area lookups against the demo server. GetAreaByKeyWord searches by keyword at a level,
 * optionally capped by a count, and GetAreaByPId lists the children of a parent id. Cancelling a
 * request, whether before it runs or while it waits on the server, keeps the listener from hearing
 * anything. Requests run on the test thread, except the mid-request cancel, which needs a worker.
 */
package com.nd.cloud.org;

import com.nd.cloud.org.entity.Area;
import com.nd.cloud.org.runnable.GetAreaByKeyWord;
import com.nd.cloud.org.runnable.GetAreaByPId;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AreaRequestsTest extends OrgTestBase {

    /**
     * Names of the delivered areas in order; it throws NullPointerException if the listener never
     * got a success.
     */
    private static List<String> names(Heard<List<Area>> heard) {
        List<String> names = new ArrayList<>();
        for (Area area : heard.result) {
            names.add(area.getName());
        }
        return names;
    }

    @Test
    public void getAreaByKeyWordFindsAtMostLimitAreasOfTheLevel() {
        Heard<List<Area>> all = new Heard<>(), one = new Heard<>(), province = new Heard<>(), cancelled = new Heard<>();
        new GetAreaByKeyWord(all, "州", 2).run();
        new GetAreaByKeyWord(province, "广", 1).run();
        // Same search as all, but capped at 1 result, so only the first match 广州市 is kept.
        new GetAreaByKeyWord(one, "州", 2, 1).run();
        GetAreaByKeyWord request = new GetAreaByKeyWord(cancelled, "州", 2);
        // Cancelled before run, so the request must not reach the listener at all.
        request.cancel();
        request.run();
        assertEquals(List.of("广州市", "福州市"), names(all));
        assertEquals(List.of("广州市"), names(one));
        assertEquals(List.of("广东省"), names(province));
        assertEquals(List.of(), cancelled.calls);
    }

    @Test
    public void getAreaByPIdGivesTheAreasUnderTheParent() {
        Heard<List<Area>> heard = new Heard<>();
        new GetAreaByPId(heard, 1).run();
        assertEquals(List.of("广州市", "深圳市"), names(heard));
    }

    @Test
    public void aCancelDuringTheRequestDropsTheResult() throws Exception {
        Heard<List<Area>> heard = new Heard<>();
        GetAreaByPId request = new GetAreaByPId(heard, 1);
        Thread worker = new Thread(request);
        synchronized (server) { // the server answers once this is released
            worker.start();
            // The 200 ms sleep gives the worker time to send and block, so the cancel lands while
            // the request is in flight.
            Thread.sleep(200);
            request.cancel();
        }
        worker.join(5000);
        // Drains main-thread posts, so a result delivered despite the cancel would show up before
        // the assertion.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), heard.calls);
    }
}
