package com.mivaro.mobile.epa.NetworkKits.net;

public final class R {
    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131755335;

        public static final int generic_server_error = 2131756194;
        public static final int click_refresh = 2131755644;
        public static final int networkerror = 2131756828;
        public static final int no_network = 2131756845;

        public static final int netWorkTimeOut = 2131756818;

        public static final int slow_network_speed = 2131757844;

        public static final int no_internet = 2131756844;

        public static final int network_response_parse_error = 2131756826;
    }

}
