/*
 * Static helpers let app code fetch user records, query the signed-in account and show a user's
 * display name in a TextView. getUser and getUsers block and go to the provider from
 * GetUserFactory, and getUserObservable wraps getUser so the subscriber chooses the thread.
 * displayUser first tries getUserFromMemory; on a miss it shows placeholder text, tags the view
 * with the uid and loads on the io scheduler. The loaded name is applied on the main thread only
 * if the view still carries that uid. Naming, birthday and account queries pass straight to
 * UserInfoUtil and UCManager.
 */
package com.nd.sdp.cq.commonres.user;

import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.widget.TextView;

import com.nd.android.im.userinfo_extend.UserInfoUtil;
import com.nd.sdp.android.org.server.adapter.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.social3.org.UserInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * uic-server-adapter 提供给app端访问的帮助类
 * 注意：getUser与getUsers两个方法需要在线程里面调用
 */
@Keep
public class UserAdapterHelper {

    public UserAdapterHelper(){
    }

    /**
     * 获取用户信息
     * 注意：该方法在worker中使用
     * @return 用户信息
     */
    @Nullable
    @WorkerThread
    public static UserInfo getUser(long uid) {
        return GetUserFactory.getIGetUser().getUser(uid);
    }

    /**
     * 根据uid获取用户信息
     * @param uid 用户id uid
     */
    public static Observable<UserInfo> getUserObservable(final long uid) {
        // Nothing runs until subscription, and each subscriber triggers its own getUser call on
        // the subscribing thread. A null lookup result is emitted as a null item followed by
        // completion, not as an error.
        return Observable.create(new Observable.OnSubscribe<UserInfo>() {
            @Override
            public void call(Subscriber<? super UserInfo> subscriber) {
                // An exception from getUser, or one thrown by the subscriber's onNext, goes to
                // onError instead of escaping from create.
                try {
                    subscriber.onNext(getUser(uid));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 批量获取用户信息
     * 注意：该方法在worker中使用
     * @return 用户信息列表
     */
    @Nullable
    @WorkerThread
    public static List<UserInfo> getUsers(List<Long> uids) {
        return GetUserFactory.getIGetUser().getUsers(uids);
    }

    /**
     * 获取用户显示的昵称
     * 注意：getDisplayName只在主线程里面执行
     */
    @MainThread
    public static String getDisplayName(UserInfo user) {
        return UserInfoUtil.getDisplayName(user);
    }

    /**
     * 判断用户的生日是否是今天
     */
    @MainThread
    public static boolean isBirthdayToday(UserInfo user) {
        return UserInfoUtil.isBirthdayToday(user);
    }

    /**
     * 根据生日及其是否是农历，返回生日是否是今天
     */
    @MainThread
    public static boolean isBirthdayToday(String birthday, boolean isLunarCalendar) {
        return UserInfoUtil.isBirthdayToday(birthday, isLunarCalendar);
    }

    /**
     * 获取当前用户的id
     * @return  当前用户uid
     */
    @MainThread
    public static long getCurrentUserUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    /**
     * 判断是否是游客模式
     * @return 是/否
     */
    @MainThread
    public static boolean isGuestMode() {
        return UCManager.getInstance().isGuest();
    }

    // 用于解决列表滑动中TextView错位的问题
    private static final int TAGID = R.id.org_server_adapter_tagid;

    /**
     * 自动显示用户名称
     * 注意：该方法必须在主线程调用
     */
    @MainThread
    public static void displayUser(final long uid, TextView textView) {
        // The placeholder is the uid in decimal: uid 10086 shows "10086" until the name is known.
        displayUser(uid, textView, Long.toString(uid), null);
    }

    /**
     * 自动显示用户名称
     * 注意：该方法必须在主线程调用
     *
     * @param defaultDisplay 默认显示的内容
     */
    @MainThread
    public static void displayUser(final long uid, TextView textView, String defaultDisplay) {
        displayUser(uid, textView, defaultDisplay, null);
    }

    /**
     * 自动显示用户名称
     * 注意：该方法必须在主线程调用
     *
     * @param displayNameListener 外部需要处理名字显示
     */
    @MainThread
    public static void displayUser(final long uid, TextView textView, DisplayNameListener displayNameListener) {
        // As in the two-argument form, the decimal uid is the default text, and it is passed
        // through the listener's filter.
        displayUser(uid, textView, Long.toString(uid), displayNameListener);
    }

    /**
     * @param defaultDisplay     默认显示的内容
     * @param displayNameListener 外部需要处理名字显示
     */
    @MainThread
    public static void displayUser(final long uid, TextView textView, String defaultDisplay, DisplayNameListener displayNameListener) {
        // A memory hit is shown at once with no background work. Only a miss starts a load.
        UserInfo user = GetUserFactory.getIGetUser().getUserFromMemory(uid);
        if (user != null) {
            // The tag follows the view's current uid here too, so a load still pending for an
            // earlier uid of a recycled view no longer matches.
            textView.setTag(TAGID, uid);
            // The listener receives the computed display name and the full user, and its result
            // replaces the plain name.
            if (displayNameListener != null) {
                CharSequence filterName = displayNameListener.filter(getDisplayName(user), user);
                textView.setText(filterName);
            } else {
                textView.setText(getDisplayName(user));
            }
        } else {
            // 设置TextView的tag为uid，用户信息加载好之后再进行显示
            if (displayNameListener != null) {
                // Here user is null, so a listener must accept a null userInfo when it filters the
                // default text.
                CharSequence filterDefaultName = displayNameListener.filter(defaultDisplay, user);
                textView.setText(filterDefaultName);
            } else {
                textView.setText(defaultDisplay);
            }
            textView.setTag(TAGID, uid);

            // The weak reference keeps a pending load from holding the view. If the view has been
            // collected by delivery time, the result is dropped.
            final WeakReference<TextView> wrTextView = new WeakReference<>(textView);
            // The returned subscription is not kept. Only the weak reference and the tag check
            // keep a late result from reaching the wrong view.
            getUserObservable(uid).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        // A failed load leaves the placeholder text in place.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserInfo user) {
                            TextView tvInWr = wrTextView.get();
                            // The tag is a boxed uid set by this method. Example: a row bound to
                            // uid 5 is recycled and rebound to uid 7. The result for 5 then
                            // arrives, 5 != 7, and the text is left alone.
                            if (tvInWr != null && user != null
                                    && user.getUid() ==  (long)tvInWr.getTag(TAGID)) {
                                if (displayNameListener != null) {
                                    CharSequence filterName = displayNameListener.filter(getDisplayName(user), user);
                                    tvInWr.setText(filterName);
                                } else {
                                    tvInWr.setText(getDisplayName(user));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 从内存中取用户信息
     * @param uid 用户uid
     */
    public static UserInfo getUserInfoFromCache(final long uid){
        // Same lookup as the first step of displayUser; it starts no load, so a miss gives null.
        return GetUserFactory.getIGetUser().getUserFromMemory(uid);
    }
    /**
     * 处理名字显示的接口
     */
    public interface DisplayNameListener {
        /**
         * Called on the main thread with either the resolved display name or the default text.
         * userInfo is null in the default case.
         */
        CharSequence filter(String name, UserInfo userInfo);
    }



}
