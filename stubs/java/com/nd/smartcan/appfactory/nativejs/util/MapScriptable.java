// Stand-in for the app factory's MapScriptable, the map that events and their answers carry
// between components.
package com.nd.smartcan.appfactory.nativejs.util;

import java.util.HashMap;

public class MapScriptable<K, V> extends HashMap<K, V> {
}
