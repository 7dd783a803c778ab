// Stand-in for the contacts cache's kinds of contact.
package com.nd.im.contactscache;

public enum ContactCacheType {
    USER
}
