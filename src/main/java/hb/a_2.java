package hb;

/**
 * The owner of ActionRunnable kind 2 (app's own class, kept under the name ActionRunnable uses).
 * When the Rx chain the runnable is attached to ends, the runnable calls q(false) on its owner, so
 * q takes the owner's on/off state for that work: the chain passes false once it has finished.
 * Only q(boolean) is called on it; the owner decides what the state drives.
 */
public interface a_2 {
    void q(boolean active);
}
