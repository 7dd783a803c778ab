package com.nd.sdp.star.wallet.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.sdp.star.wallet.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 无网络时提示并返回 false
     */
    public static boolean checkNetWorkState(Context context) {
        // Built on isNetworkConnected; the toast is shown only on the false path, so callers can
        // simply return when this fails.
        if (isNetworkConnected(context)) {
            return true;
        }
        ToastUtil.show(R.string.module_wallet_net_work_err);
        return false;
    }

    /**
     * 本机的 IPv4 地址，没有时为 null
     */
    public static String getLocalIpAddress(Context context) {
        try {
            // Walks every interface and every address in the order the system lists them; with
            // several networks up, such as Wi-Fi and mobile data, the first IPv4 address that is
            // not loopback wins.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is printed, and the method falls through to
            // null.
            e.printStackTrace();
        }
        return null;
    }
}
