package com.nd.cloud.org.entity;

import com.nd.cloud.base.adapter.tree.TreeNode;

/**
 * A separator row in the organisation tree.
 */
public class OrgEmpty extends TreeNode {
}
