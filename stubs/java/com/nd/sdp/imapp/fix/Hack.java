// Stand-in for the host app's hot-fix marker class, which the hand-kept R classes name and never
// run.
package com.nd.sdp.imapp.fix;

public final class Hack {
    private Hack() {
    }
}
