/*
 * Hands out one shared IGetUser that caches user info in memory. Lookups check a ConcurrentHashMap
 * keyed by uid and only ask OrgManager for ids not yet held. Fetched users are stored, so later
 * calls for them skip the SDK. Nothing is evicted, and users the SDK cannot find are not cached,
 * so they are queried again each time.
 */
package com.nd.sdp.cq.commonres.user;

import com.nd.social3.org.OrgManager;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供唯一的IGetUser实现：用户信息保存在内存中，未命中时向组织SDK查询
 */
public final class GetUserFactory {

    private static final IGetUser INSTANCE = new MemoryGetUser();

    private GetUserFactory() {
    }

    public static IGetUser getIGetUser() {
        return INSTANCE;
    }

    private static final class MemoryGetUser implements IGetUser {
        private final Map<Long, UserInfo> mUsers = new ConcurrentHashMap<>();

        @Override
        public UserInfo getUser(long uid) {
            // Two threads missing the same uid may both query the SDK; the later put simply
            // replaces the earlier entry.
            UserInfo user = mUsers.get(uid);
            if (user == null) {
                user = OrgManager.getInstance().getUserInfo(uid);
                if (user != null) {
                    mUsers.put(uid, user);
                }
            }
            return user;
        }

        @Override
        public List<UserInfo> getUsers(List<Long> uids) {
            List<Long> misses = new ArrayList<>();
            for (Long uid : uids) {
                if (!mUsers.containsKey(uid)) {
                    misses.add(uid);
                }
            }
            if (!misses.isEmpty()) {
                // Each result is stored under its own getUid, not matched to its position in
                // misses.
                for (UserInfo user : OrgManager.getInstance().getUserInfos(misses)) {
                    mUsers.put(user.getUid(), user);
                }
            }
            // The result follows the input order, drops ids still unknown, and repeats a user when
            // uids repeats an id.
            List<UserInfo> users = new ArrayList<>();
            for (Long uid : uids) {
                UserInfo user = mUsers.get(uid);
                if (user != null) {
                    users.add(user);
                }
            }
            return users;
        }

        @Override
        public UserInfo getUserFromMemory(long uid) {
            return mUsers.get(uid);
        }
    }
}
