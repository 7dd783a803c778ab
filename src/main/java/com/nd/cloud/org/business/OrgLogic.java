/*
 * Turns a flat department list into a nested tree and gives each node its depth. convertToTree
 * first indexes the departments by id. It then attaches each department to its parent's children,
 * or to the top list when its parent is not in the list. Last, setLevel walks the result
 * recursively.
 */
package com.nd.cloud.org.business;

import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.base.adapter.tree.TreeNode;
import com.nd.cloud.org.entity.OrgDepartment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

public final class OrgLogic {
    private OrgLogic() {
    }

    /**
     * Nests each department under its parent; those without one are the top rows (level 0), each child
     * one level below its parent.
     */
    public static TreeList convertToTree(List<OrgDepartment> departments) {
        // With duplicate ids the last department wins, so children are attached to that later
        // copy.
        Map<Long, OrgDepartment> byId = new HashMap<>();
        for (OrgDepartment dep : departments) {
            byId.put(dep.getDepId(), dep);
        }
        TreeList tree = new TreeList();
        for (OrgDepartment dep : departments) {
            // A parentId of 0, or an id absent from the list, makes the department a top row. For
            // example, parent 5 not fetched puts the department at level 0.
            OrgDepartment parent = byId.get(dep.getParentId());
            if (parent == null) {
                tree.add(dep);
            } else {
                parent.addChildren(Collections.singletonList(dep));
            }
        }
        // Levels are assigned only after every link exists, so depth does not depend on the order
        // of the input list.
        setLevel(tree, 0);
        return tree;
    }

    private static void setLevel(List<TreeNode> nodes, int level) {
        for (TreeNode node : nodes) {
            node.level(level);
            setLevel(node.children(), level + 1);
        }
    }
}
