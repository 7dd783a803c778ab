/*
 * Looks up user info by uid. getUser and getUsers may query a source on a worker thread, while
 * getUserFromMemory only reads what is held.
 */
package com.nd.sdp.cq.commonres.user;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.nd.social3.org.UserInfo;

import java.util.List;

/**
 * 用户信息的获取：内存中没有时向用户源查询
 */
public interface IGetUser {

    @Nullable
    @WorkerThread
    UserInfo getUser(long uid);

    @WorkerThread
    List<UserInfo> getUsers(List<Long> uids);

    /**
     * 只读内存，不查询
     */
    @Nullable
    UserInfo getUserFromMemory(long uid);
}
