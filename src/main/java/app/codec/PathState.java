/*
 * Holds one candidate encoding: its segment chain, its current mode, the length of a pending byte
 * run and the bit cost so far. Every operation returns a new state and leaves this one unchanged.
 * advance grows the pending run, flushRun turns it into a byte-run segment, withModeSwitch and
 * withCodeBits append fixed fields, and isCostAtMost compares two candidates. Each entry in
 * EncodingTables.costs packs a code together with its bit length.
 */
package app.codec;

public final class PathState {
    public final static PathState EMPTY = new PathState(EncodingNode.ROOT, 0, 0, 0);

    public final EncodingNode node;
    public final int mode;
    public final int count;
    public final int cost;

    public PathState(EncodingNode node, int mode, int count, int cost) {
        this.node = node;
        this.mode = mode;
        this.count = count;
        this.cost = cost;
    }

    /**
     * Adds one byte to the pending run, first leaving mode 4 or 2 through costs[mode][0]. The
     * charge is 18 bits when the run is empty or at 31, 9 at 62 and 8 otherwise, so count 5 adds
     * 8. At 2078 bytes the run is flushed at startPosition + 1.
     */
    public PathState advance(int startPosition) {
        int nodeMode = mode;

        EncodingNode newNode = node;
        int newCost = cost;

        if (nodeMode == 4 || nodeMode == 2) {
            // Table entries hold the code in the low 16 bits and its bit length in the high 16 bits.
            int bits = EncodingTables.costs[nodeMode][0];
            newNode = newNode.append(bits & 0xffff, bits >> 16);
            nodeMode = 0;
            newCost += (bits >> 16);
        }

        int keepSize = (count == 0 || count == 31)
                ? 18
                : (count == 62) ? 9 : 8;

        var advanced = new PathState(newNode,
                nodeMode,
                count + 1,
                newCost + keepSize);

        return (advanced.count == 2078) ? advanced.flushRun(startPosition + 1) : advanced;
    }

    /**
     * Closes the pending run as a byte segment ending just before startPosition, so startPosition
     * 10 with count 3 covers bytes 7 to 9. Cost is unchanged because advance already charged for
     * each byte.
     */
    public PathState flushRun(int startPosition) {
        int bytes = count;

        if (bytes == 0) {
            return this;
        }

        return new PathState(new SegmentNode(node, startPosition - bytes, bytes, 0),
                mode,
                0,
                cost);
    }

    /**
     * True when this state, after paying to switch into other's mode plus 10 bits if other has a
     * pending run and this has none or a longer one, costs no more than other; equal costs count
     * as true.
     */
    public boolean isCostAtMost(PathState other) {
        int tailCost = cost + (EncodingTables.costs[mode][other.mode] >> 16);

        if (other.count > 0 && (count == 0 || count > other.count)) {
            tailCost += 10;
        }

        return tailCost <= other.cost;
    }

    public PathState withModeSwitch(int targetMode, int startPosition) {
        int newCost = cost;
        EncodingNode newNode = node;

        final int sourceMode = mode;
        if (targetMode != sourceMode) {
            int bits = EncodingTables.costs[sourceMode][targetMode];
            newNode = newNode.append(bits & 0xffff, bits >> 16);
            newCost += (bits >> 16);
        }

        // Mode 2 writes startPosition in 4 bits; every other mode uses 5.
        int bits = (targetMode == 2) ? 4 : 5;
        newNode = newNode.append(startPosition, bits);

        return new PathState(newNode, targetMode, 0, newCost + bits);
    }

    public PathState withCodeBits(int bits, int code) {
        int tokenBits = (mode == 2)
                ? 4
                : 5;

        var node = this.node;
        // Cost grows by the token width plus 5, so 9 bits in mode 2 and 10 otherwise.
        node = node.append(EncodingTables.codeBits[mode][bits], tokenBits);
        node = node.append(code, 5);

        return new PathState(node, mode, 0, cost + tokenBits + 5);
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d", EncodingTables.modeNames[mode], cost, count);
    }
}
