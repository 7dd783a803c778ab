// Stand-in for the org SDK's UserInfo: a user of the user directory, with the fields that the
// display-name and birthday rules read.
package com.nd.social3.org;

public class UserInfo {
    private final long mUid;
    private String mNickName;
    private String mRealName;
    /** yyyy-MM-dd, or MM-dd; empty when unknown. */
    private String mBirthday;
    private boolean mLunarBirthday;

    public UserInfo(long uid) {
        mUid = uid;
    }

    public long getUid() {
        return mUid;
    }

    public String getNickName() {
        return mNickName;
    }

    public UserInfo setNickName(String nickName) {
        mNickName = nickName;
        return this;
    }

    public String getRealName() {
        return mRealName;
    }

    public UserInfo setRealName(String realName) {
        mRealName = realName;
        return this;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public boolean isLunarBirthday() {
        return mLunarBirthday;
    }

    public UserInfo setBirthday(String birthday, boolean lunar) {
        mBirthday = birthday;
        mLunarBirthday = lunar;
        return this;
    }
}
