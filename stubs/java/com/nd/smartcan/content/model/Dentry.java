// Stand-in for the content service SDK's Dentry: a stored file's entry, read from the upload's answer.
package com.nd.smartcan.content.model;

public class Dentry {
    private String path;

    public String getPath() {
        return path;
    }
}
