/*
 * An area entry; of its fields, only the name has an accessor.
 */
package com.nd.cloud.org.entity;

public class Area {
    private int id;
    private int pId;
    private int level;
    private String name;

    public String getName() {
        return name;
    }
}
