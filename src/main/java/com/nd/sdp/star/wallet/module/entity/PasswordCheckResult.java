/*
 * Outcome of a payment-password check: whether it passed, whether the account is locked, the tries
 * left, a remaining time and the current wrong-attempt count. Every field has a setter, but
 * current_wrong_times has no getter, so it can be set yet not read through this class. Pass, lock,
 * tries left and remaining time can all be read back.
 */
package com.nd.sdp.star.wallet.module.entity;

/**
 * 支付密码校验结果
 */
public class PasswordCheckResult {
    private int current_wrong_times;
    private int left_times;
    private int remain_time;
    private boolean lock;
    private boolean pass;

    public int getLeft_times() {
        return left_times;
    }

    public int getRemain_time() {
        return remain_time;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isPass() {
        return pass;
    }

    public void setCurrent_wrong_times(int current_wrong_times) {
        this.current_wrong_times = current_wrong_times;
    }

    public void setLeft_times(int left_times) {
        this.left_times = left_times;
    }

    public void setRemain_time(int remain_time) {
        this.remain_time = remain_time;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }
}
