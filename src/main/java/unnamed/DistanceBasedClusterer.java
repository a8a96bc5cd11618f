/*
 * Groups map items into clusters by nearness at a given zoom level. Items are kept in a list and
 * in a quad tree over the unit square. For each item not yet grouped, getRangeSet searches a
 * square around it and either keeps it alone or builds a new cluster. An item found by several
 * searches stays in whichever cluster centre it is nearest to, measured by squared distance.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DistanceBasedClusterer<T extends ClusterItem>
        implements ClusterAlgorithm<T> {
    public static final Scale DEFAULT_SCALE = new Scale(1.0);
    public final Collection<ClusterItemEntry<T>> items = new ArrayList<ClusterItemEntry<T>>();
    public final QuadTree<ClusterItemEntry<T>> quadTree = new QuadTree<ClusterItemEntry<T>>(0.0, 1.0, 0.0, 1.0);

    /**
     * Builds a square of side d centred on the point, for example centre (0.5, 0.5) and d 0.1 give
     * x and y both from 0.45 to 0.55.
     */
    public final Bounds getBounds(TileCoord tileCoord, double d) {
        double d2 = d / 2.0;
        return new Bounds(tileCoord.x - d2, tileCoord.x + d2, tileCoord.y - d2, tileCoord.y + d2);
    }

    /**
     * Squared distance is enough for comparing nearness and avoids a square root.
     */
    public final double distanceSquared(TileCoord tileCoord, TileCoord tileCoord2) {
        double d = tileCoord.x - tileCoord2.x;
        double d2 = tileCoord.y - tileCoord2.y;
        return d * d + d2 * d2;
    }

    @Override
    public Set<? extends Cluster<T>> getRangeSet(double d) {
        // Side length of the search box around each item at this zoom level
        double d2 = (double) 100 / Math.pow(2.0, (double) ((int) d)) / 256.0;
        // Items already placed in a cluster or kept alone; they are not used again as cluster
        // centres.
        HashSet<ClusterItemEntry<T>> hashSet = new HashSet<ClusterItemEntry<T>>();
        // The result set holds lone entries and cluster accumulators side by side.
        HashSet hashSet2 = new HashSet();
        // Squared distance from each placed item to the centre of its current cluster.
        HashMap<ClusterItemEntry<T>, Double> hashMap = new HashMap<ClusterItemEntry<T>, Double>();
        // The cluster each placed item currently belongs to, so it can be taken out if a nearer
        // centre claims it.
        HashMap<ClusterItemEntry<T>, ClusterAccumulator> hashMap2 = new HashMap<ClusterItemEntry<T>, ClusterAccumulator>();
        // The whole pass holds the quad tree's lock, so the tree cannot change partway through.
        synchronized (this.quadTree) {
            for (ClusterItemEntry<T> clusterItemEntry : this.items) {
                double d3;
                if (hashSet.contains(clusterItemEntry)) continue;
                Collection<ClusterItemEntry<T>> collection = this.quadTree.search(this.getBounds(clusterItemEntry.getPoint(), d2));
                // A search that finds a single item means the centre item has no neighbours, so it
                // stays alone with distance zero.
                if (collection.size() == 1) {
                    hashSet2.add(clusterItemEntry);
                    hashSet.add(clusterItemEntry);
                    hashMap.put(clusterItemEntry, Double.valueOf(0.0));
                    continue;
                }
                // The new cluster is placed at the position of the item whose search box found the
                // group.
                ClusterAccumulator clusterAccumulator = new ClusterAccumulator(ClusterItemEntry.getItem(clusterItemEntry).getPosition());
                hashSet2.add(clusterAccumulator);
                for (ClusterItemEntry<T> clusterItemEntry2 : collection) {
                    Double previousDistance = hashMap.get(clusterItemEntry2);
                    d3 = this.distanceSquared(clusterItemEntry2.getPoint(), clusterItemEntry.getPoint());
                    if (previousDistance != null) {
                        // Leave the item in the cluster it is already closer to
                        if (previousDistance < d3) continue;
                        hashMap2.get(clusterItemEntry2).remove(ClusterItemEntry.getItem(clusterItemEntry2));
                    }
                    hashMap.put(clusterItemEntry2, d3);
                    clusterAccumulator.add(ClusterItemEntry.getItem(clusterItemEntry2));
                    hashMap2.put(clusterItemEntry2, clusterAccumulator);
                }
                // Every item found, including any that stayed in an older cluster, is marked as
                // placed so none of them starts a cluster of its own.
                hashSet.addAll(collection);
            }
            return hashSet2;
        }
    }

    /**
     * Wraps one item as both a quad tree entry and a cluster of size one; equality and hashing go
     * by the wrapped item alone.
     */
    public static class ClusterItemEntry<T extends ClusterItem>
            implements QuadTree.QuadTreeItem, Cluster<T> {
        public T item;
        public TileCoord point;
        public LatLng position;
        public Set<T> clusterItems;

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof ClusterItemEntry)) {
                return false;
            }
            ClusterItemEntry other = (ClusterItemEntry) object;
            return other.item.equals(this.item);
        }

        public static ClusterItem getItem(ClusterItemEntry entry) {
            return entry.item;
        }

        @Override
        public TileCoord getPoint() {
            return this.point;
        }

        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public Set<T> getClusterItems() {
            return this.clusterItems;
        }

        @Override
        public LatLng getPosition() {
            return this.position;
        }

        @Override
        public int hashCode() {
            return this.item.hashCode();
        }
    }

}
