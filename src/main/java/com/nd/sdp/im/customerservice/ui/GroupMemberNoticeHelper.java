/*
 * Builds notice text for customer-service group events (members removed, members added, operator
 * removed, group created) from a conversation's JSON extension. Each builder reads the group id
 * and the user URIs, resolves display names through the contact cache, and returns an Observable
 * of a pair: a boolean flag and the formatted text. When no group id can be found, the builder
 * returns null instead of an Observable. Each resolved name is a NameValue whose first is a
 * boolean and whose second is the display text. joinNames and allFlagsTrue combine lists of these
 * values. The member builders use combineLatest, which emits once both the member names and the
 * operator name have arrived, and again whenever either source emits.
 */
package com.nd.sdp.im.customerservice.ui;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.sdp.im.customerservice.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class GroupMemberNoticeHelper {
    /**
     * Requires a non-empty "gid" at the top level, with no fallback to "info", so callers must
     * check for a null result. The returned flag is the operator's own flag, and the text lists
     * the removed members.
     */
    public static Observable<Pair<Boolean, CharSequence>> buildMemberRemovedMessage(final Context context, JSONObject conversationExt) {
        String groupId = conversationExt.optString("gid");
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        // Returns an empty list when "members" is missing or is not an array.
        ArrayList<String> memberUris = parseMembers(conversationExt);
        String operatorUri = conversationExt.optString("operator");

        ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.USER);
        // getDisplayNames yields (uri, NameValue) pairs. The map keeps only the NameValue of each
        // pair, in the order the pairs are emitted.
        Observable<List<NameValue>> membersNames = ContactCacheManagerProxy.getInstance()
                .getDisplayNames(ContactCacheType.USER, memberUris.toArray(new String[memberUris.size()]))
                .map(new Func1<List<Pair<String, NameValue>>, List<NameValue>>() {
                    @Override
                    public List<NameValue> call(List<Pair<String, NameValue>> pairs) {
                        List<NameValue> names = new ArrayList<>();
                        for (Pair<String, NameValue> pair : pairs) {
                            names.add(pair.second);
                        }
                        return names;
                    }
                });

        Observable<NameValue> operatorName = ContactCacheManagerProxy.getInstance()
                .getDisplayNameValue(ContactCacheType.USER, operatorUri);

        return Observable.combineLatest(membersNames, operatorName, new Func2<List<NameValue>, NameValue, Pair<Boolean, CharSequence>>() {
            @Override
            public Pair<Boolean, CharSequence> call(List<NameValue> members, NameValue operator) {
                CharSequence memberList = joinNames(members);
                String operatorName = operator.second.toString();
                boolean hasDepartmentMember = operator.first && allFlagsTrue(members);
                String content = context.getString(R.string.im_customer_service_member_removed, memberList);
                return Pair.create(operator.first, content);
            }
        });
    }



    /**
     * Looks for the group id at the top level first, then under "info". Only when both are empty
     * does the method return null.
     */
    public static Observable<Pair<Boolean, CharSequence>> buildMemberAddedMessage(final Context context, final JSONObject conversationExt) {
        String groupId = conversationExt.optString("gid");

        if (TextUtils.isEmpty(groupId)) {
            JSONObject groupInfo = conversationExt.optJSONObject("info");
            if (groupInfo != null) {
                groupId = groupInfo.optString("gid");
            }
        }

        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        String operatorUri = conversationExt.optString("operator");
        ArrayList<String> memberUris = parseMembers(conversationExt);


        Observable<List<NameValue>> membersNames = ContactCacheManagerProxy.getInstance()
                .getDisplayNames(ContactCacheType.USER, memberUris.toArray(new String[memberUris.size()]))
                .map(new Func1<List<Pair<String, NameValue>>, List<NameValue>>() {
                    @Override
                    public List<NameValue> call(List<Pair<String, NameValue>> pairs) {
                        List<NameValue> names = new ArrayList<>();
                        for (Pair<String, NameValue> pair : pairs) {
                            names.add(pair.second);
                        }
                        return names;
                    }

                });

        Observable<NameValue> operatorName = ContactCacheManagerProxy.getInstance()
                .getDisplayNameValue(ContactCacheType.USER, operatorUri);

        return Observable.combineLatest(membersNames, operatorName, new Func2<List<NameValue>, NameValue, Pair<Boolean, CharSequence>>() {
            @Override
            public Pair<Boolean, CharSequence> call(List<NameValue> members, NameValue operator) {
                CharSequence memberList = joinNames(members);
                String operatorName = operator.second.toString();
                boolean hasDepartmentMember = operator.first && allFlagsTrue(members);
                // optInt gives 0 when "has_more" is absent, so the ellipsis is added only for an
                // explicit 1. For example, "Ann,Bob" becomes "Ann,Bob...".
                if (conversationExt.optInt("has_more") == 1) {
                    StringBuilder builder = new StringBuilder(memberList);
                    builder.append("...");
                    memberList = builder;
                }
                String content = context.getString(R.string.im_customer_service_member_added_invite, memberList);
                // The flag is true only when the operator's flag and every member's flag are true.
                // An empty member list counts as all true, so the operator's flag alone decides
                // it.
                return Pair.create(hasDepartmentMember, content);
            }
        });
    }

    /**
     * Resolves only the operator's name and fills it into the same member-removed string used by
     * buildMemberRemovedMessage. The operator's flag is returned as the flag.
     */
    public static Observable<Pair<Boolean, CharSequence>> buildOperatorRemovedMessage(final Context context, JSONObject conversationExt) {
        String groupId = conversationExt.optString("gid");
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        String operatorUri = conversationExt.optString("operator");


        return ContactCacheManagerProxy.getInstance()
                .getDisplayNameValue(ContactCacheType.USER, operatorUri)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue operator) {

                        String operatorName = operator.second.toString();
                        String content = context.getString(R.string.im_customer_service_member_removed, operatorName);
                        boolean hasDepartment = operator.first;
                        return Pair.create(hasDepartment, content);
                    }
                });

    }

    /**
     * Needs an "info" object, because the owner URI and group name come from it. The group id is
     * taken from the top level, or from info.gid when the top-level value is empty.
     */
    public static Observable<Pair<Boolean, CharSequence>> buildGroupCreatedMessage(final Context context, final JSONObject conversationObject) {
        String currentGroupId = conversationObject.optString("gid");
        JSONObject groupInfo = conversationObject.optJSONObject("info");
        if (groupInfo == null) {
            return null;
        }
        final String groupId = TextUtils.isEmpty(currentGroupId) ? groupInfo.optString("gid") : currentGroupId;
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        ArrayList<String> memberUris = parseMembers(conversationObject);
        String operatorUri = groupInfo.optString("owner_uri");
        final String groupName = groupInfo.optString("gname");
        // With no members, the text uses the group-created string with the group name, and only
        // the owner's name lookup supplies the flag. With members, the text uses the member-added
        // string with the joined member names.
        if (memberUris.isEmpty()) {
            return ContactCacheManagerProxy.getInstance()
                    .getDisplayNameValue(ContactCacheType.USER, operatorUri)
                    .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                        @Override
                        public Pair<Boolean, CharSequence> call(NameValue operator) {
                            String content = context.getString(R.string.im_customer_service_created, groupName);
                            boolean operatorHasDepartment = operator.first;
                            return Pair.create(operatorHasDepartment, content);
                        }
                    });

        } else {
            Observable<List<NameValue>> membersNames = ContactCacheManagerProxy.getInstance()
                    .getDisplayNames(ContactCacheType.USER, memberUris.toArray(new String[memberUris.size()]))

                    .map(new Func1<List<Pair<String, NameValue>>, List<NameValue>>() {
                        @Override
                        public List<NameValue> call(List<Pair<String, NameValue>> pairs) {
                            List<NameValue> names = new ArrayList<>();
                            for (Pair<String, NameValue> pair : pairs) {
                                names.add(pair.second);
                            }
                            return names;
                        }

                    });

            Observable<NameValue> operatorName = ContactCacheManagerProxy.getInstance()
                    .getDisplayNameValue(ContactCacheType.USER, operatorUri);

            return Observable.combineLatest(membersNames, operatorName, new Func2<List<NameValue>, NameValue, Pair<Boolean, CharSequence>>() {
                @Override
                public Pair<Boolean, CharSequence> call(List<NameValue> members, NameValue operator) {
                    CharSequence memberList = joinNames(members);
                    String operatorName = operator.second.toString();
                    boolean hasDepartmentMember = operator.first && allFlagsTrue(members);
                    String content = context.getString(R.string.im_customer_service_member_added_invite, memberList.toString());
                    // The flag here is the owner's flag alone, not combined with the members'
                    // flags.
                    return Pair.create(operator.first, content);
                }
            });
        }

    }
    /**
     * getJSONArray throws JSONException when "members" is absent or is not an array. The exception
     * is caught, leaving the list empty. Each element is passed through String.valueOf, so a
     * numeric entry such as 123 becomes "123".
     */
    private static ArrayList<String> parseMembers(JSONObject conversationExt) {
        ArrayList<String> memberUris = new ArrayList<>();
        try {
            JSONArray membersArray = conversationExt.getJSONArray("members");
            if (membersArray != null && membersArray.length() > 0) {
                for (int i = 0; i < membersArray.length(); i++) {
                    memberUris.add(String.valueOf(membersArray.get(i)));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return memberUris;
    }

    /**
     * Joins the names with a bare comma and no space. For example, Ann, Bob and Cy become
     * "Ann,Bob,Cy", and an empty list gives an empty builder. The StringBuilder itself is returned
     * as the CharSequence.
     */
    public static CharSequence joinNames(List<NameValue> list) {
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        for (int i = 0;i < size; i++) {
            builder.append(list.get(i).second);
            if ((i != (size - 1))) {
                builder.append(",");
            }
        }
        return builder;
    }

    /**
     * Returns false at the first entry whose flag is false. An empty list returns true.
     */
    public static boolean allFlagsTrue(List<NameValue> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (!list.get(i).first) return false;
        }
        return true;
    }
}
