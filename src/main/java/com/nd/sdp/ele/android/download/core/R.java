package com.nd.sdp.ele.android.download.core;

public final class R {
    public static final class drawable {
        public static final int ele_dl_ic_notify_complete = 2130843075;
        public static final int ele_dl_ic_notify_downloading = 2130843076;
        public static final int ele_dl_ic_notify_error = 2130843077;
        public static final int ele_dl_ic_notify_pause = 2130843078;
        public static final int ele_dl_ic_notify_waiting = 2130843079;
    }
    
    public static final class id {
        public static final int ele_dl_key_mem_status = 2131755051;
    }

    public static final class string {
        public static final int app_name = 2131297391;

        public static final int ele_dl_ex_file_incomplete = 2131301673;
        public static final int ele_dl_ex_file_size_error = 2131301674;
        public static final int ele_dl_ex_network_error = 2131301675;
        public static final int ele_dl_ex_network_state_error = 2131301676;
        public static final int ele_dl_ex_permission = 2131301677;
        public static final int ele_dl_ex_repository_error = 2131301678;
        public static final int ele_dl_ex_resource_cannot_reach = 2131301679;
        public static final int ele_dl_ex_server_error = 2131301680;
        public static final int ele_dl_ex_storage_not_enough = 2131301681;
        public static final int ele_dl_ex_unknown_error = 2131301682;

        public static final int ele_dl_notify_action_text_open = 2131301683;
        public static final int ele_dl_notify_action_text_pause = 2131301684;
        public static final int ele_dl_notify_action_text_retry = 2131301685;
        public static final int ele_dl_notify_action_text_start = 2131301686;

        public static final int ele_dl_notify_complete_title = 2131301687;
        public static final int ele_dl_notify_downloading = 2131301688;
        public static final int ele_dl_notify_failed_title = 2131301689;
        public static final int ele_dl_notify_pause = 2131301690;
        public static final int ele_dl_notify_waiting = 2131301691;

        public static final int ele_dl_status_completed = 2131301696;
        public static final int ele_dl_status_downloading = 2131301697;
        public static final int ele_dl_status_error = 2131301698;
        public static final int ele_dl_status_pause = 2131301699;
        public static final int ele_dl_status_pause_for_network = 2131301700;
        public static final int ele_dl_status_pause_for_network_change = 2131301701;
        public static final int ele_dl_status_pause_for_shutdown = 2131301702;
        public static final int ele_dl_status_preparing = 2131301703;
        public static final int ele_dl_status_undefined = 2131301704;
        public static final int ele_dl_status_waiting = 2131301705;
    }
}
