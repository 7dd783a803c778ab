// Stand-in for the app factory's ProtocolConstant: the environments an app can run in.
package com.nd.smartcan.appfactory.keying;

public final class ProtocolConstant {
    private ProtocolConstant() {
    }

    public enum ENV_TYPE {
        FORMAL, PRE_FORMAL, AWS, XE
    }
}
