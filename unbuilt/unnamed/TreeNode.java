/*
 * Plain tree node with parent and child links, segment patches, a leaf flag, a parser and type
 * info.
 */
package unnamed;

import java.util.ArrayList;

public final class TreeNode {

    public TreeNode parent;
    public ArrayList children;
    public Segment[] patches;

    public boolean leaf;
    public Parser parser;

    public TypeInfo type;
}
