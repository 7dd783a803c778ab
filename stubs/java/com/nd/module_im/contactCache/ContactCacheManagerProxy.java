// Stand-in for the IM module's contact cache: users' display names through the project's
// UserAdapterHelper, kept per kind of contact; the flag is set for users of the org directory.
package com.nd.module_im.contactCache;

import android.support.v4.util.Pair;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

public final class ContactCacheManagerProxy {
    private static final ContactCacheManagerProxy INSTANCE = new ContactCacheManagerProxy();

    private final Map<ContactCacheType, Map<String, NameValue>> mCaches = new ConcurrentHashMap<>();

    private ContactCacheManagerProxy() {
    }

    public static ContactCacheManagerProxy getInstance() {
        return INSTANCE;
    }

    public Map<String, NameValue> getCache(ContactCacheType type) {
        return mCaches.computeIfAbsent(type, t -> new ConcurrentHashMap<>());
    }

    public Observable<NameValue> getDisplayNameValue(ContactCacheType type, String uri) {
        return Observable.fromCallable(() -> lookUp(type, uri));
    }

    public Observable<List<Pair<String, NameValue>>> getDisplayNames(ContactCacheType type, String... uris) {
        return Observable.fromCallable(() -> {
            List<Pair<String, NameValue>> names = new ArrayList<>();
            for (String uri : uris) {
                names.add(Pair.create(uri, lookUp(type, uri)));
            }
            return names;
        });
    }

    /** A user not found (yet) shows as the uri, unflagged and not cached. */
    private NameValue lookUp(ContactCacheType type, String uri) {
        NameValue name = getCache(type).get(uri);
        if (name == null) {
            UserInfo user = uri.matches("\\d+") ? UserAdapterHelper.getUser(Long.parseLong(uri)) : null;
            if (user == null) {
                return new NameValue(false, uri);
            }
            name = new NameValue(true, UserAdapterHelper.getDisplayName(user));
            getCache(type).put(uri, name);
        }
        return name;
    }
}
