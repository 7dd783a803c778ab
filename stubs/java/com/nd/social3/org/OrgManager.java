// Stand-in for the org SDK's user lookup, which asks the user server: it answers from a user
// directory that it holds and that the host (or a test) fills.
package com.nd.social3.org;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class OrgManager {
    private static final OrgManager INSTANCE = new OrgManager();

    private final Map<Long, UserInfo> mDirectory = new ConcurrentHashMap<>();
    private final AtomicInteger mLookups = new AtomicInteger();

    private OrgManager() {
    }

    public static OrgManager getInstance() {
        return INSTANCE;
    }

    /** Puts a user into the directory, as the user server would hold it. */
    public void addUser(UserInfo user) {
        mDirectory.put(user.getUid(), user);
    }

    /** The user, or null for an unknown uid. */
    public UserInfo getUserInfo(long uid) {
        mLookups.incrementAndGet();
        return mDirectory.get(uid);
    }

    /** The known users among the uids, in their order. */
    public List<UserInfo> getUserInfos(List<Long> uids) {
        mLookups.incrementAndGet();
        List<UserInfo> users = new ArrayList<>();
        for (Long uid : uids) {
            UserInfo user = mDirectory.get(uid);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /** How many lookups reached the directory. */
    public int getLookupCount() {
        return mLookups.get();
    }
}
