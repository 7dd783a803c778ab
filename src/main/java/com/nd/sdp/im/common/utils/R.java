package com.nd.sdp.im.common.utils;

public final class R {
    public static final class string {
        /**
         * 网络不可达时发送消息的提示
         */
        public static final int im_chat_network_unavailable=2131298842;
    }
    public static final class array {

        public static final int error_code_message=2131361845;
        // 错误代码表的string数组
        public static final int error_code_string=2131361846;
        /**
         * 用户状态的数组
         */
        public static final int status_code_values=2131361859;
    }
}
