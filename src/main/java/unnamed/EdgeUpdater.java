package unnamed;

import com.alreno.arplan.measure_ar.ar_objects.ArWallObject;

/**
 * Keeps a door or window on its wall edge: when the edge's pose is recomputed, the object's axes
 * are taken from the new pose and its nodes are rebuilt from their edge-local copies
 * (screenNodes2), as the older wall quadrangles' wall listener does.
 */
public final class EdgeUpdater implements EdgeListener {
    public final ArWallObject owner;
    public final byte kind;

    public EdgeUpdater(ArWallObject owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onEdgeUpdated() {
        final ArWallObject o = owner;
        if (o.edge == null || o.edge.pose == null) return;
        o.normalAxis = new Vector3(o.edge.pose.getZAxis());
        o.xAxis = new Vector3(o.edge.pose.getXAxis());
        // Runs only after finishInit, which fills screenNodes2 with one entry per node.
        if (o.nodes == null || o.screenNodes2.size() != o.nodes.size()) return;
        for (int i = 0; i < o.screenNodes2.size(); i++)
            o.nodes.get(i).set(new Vector3(o.edge.pose.transformPoint(o.screenNodes2.get(i).toArray())));
    }
}
