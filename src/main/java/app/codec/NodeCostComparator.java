package app.codec;

import java.util.Comparator;

/**
 * Orders PathState values by ascending cost; any other argument type throws ClassCastException.
 */
public class NodeCostComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        PathState n1 = (PathState) o1;
        PathState n2 = (PathState) o2;
        return n1.cost - n2.cost;
    }

    // The creating instance is passed in but not used.
    public NodeCostComparator(EncodingTables tables) {}
}
