// Stand-in for the cloud base library's TreeList: the top rows of a tree, each holding its children.
package com.nd.cloud.base.adapter.tree;

import java.util.ArrayList;

public class TreeList extends ArrayList<TreeNode> {
}
