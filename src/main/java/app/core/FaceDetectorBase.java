/*
 * Abstract binder stub for the face detector creator interface, with DEFAULT_FLAGS fixed at 0.
 */
package app.core;

public abstract class FaceDetectorBase extends BinderStub implements FaceDetectorCreator {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
