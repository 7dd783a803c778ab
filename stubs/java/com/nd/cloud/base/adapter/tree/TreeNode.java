// Stand-in for the cloud base library's tree node: a row of a tree list, with its level and children.
package com.nd.cloud.base.adapter.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TreeNode implements Serializable {
    private transient int mLevel;
    private transient List<TreeNode> mChildren = new ArrayList<>();

    public void level(int level) {
        mLevel = level;
    }

    public int level() {
        return mLevel;
    }

    public void addChildren(List<? extends TreeNode> children) {
        mChildren.addAll(children);
    }

    public List<TreeNode> children() {
        return mChildren;
    }
}
