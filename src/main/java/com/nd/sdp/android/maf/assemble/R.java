package com.nd.sdp.android.maf.assemble;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 资源ID，构造方法中保留对Hack的引用（永不执行）
 *
 */
public final class R {
    public R() {
    	if (Boolean.FALSE)
        	System.out.println(Hack.class);
	}

    public static final class array {
        public static final int error_code_message = 0x7F0A0035;
        public static final int error_code_string = 0x7F0A0036;
        public static final int status_code_values = 0x7F0A0043;

        public array() {
        	if (Boolean.FALSE)
            	System.out.println(Hack.class);
		}
    }
}
