// Stand-in for the contacts cache's NameValue: a display name (second) with its department flag
// (first).
package com.nd.im.contactscache;

import android.support.v4.util.Pair;

public class NameValue extends Pair<Boolean, CharSequence> {
    public NameValue(boolean first, CharSequence second) {
        super(first, second);
    }
}
