package app.editor;

import io.reactivex.functions.Consumer;

/**
 * Error end of the editor's preview-render stream (kind 1): the render is over, so the active job
 * and the progress (and with it the progress dialog) are cleared. A cancelled render ends with an
 * InterruptedException and is not reported; any other failure goes to the view model's errors.
 */
public final class ViewModelCallback implements Consumer<Throwable> {
    public final EditorFragment viewModel;
    public final int kind;

    public ViewModelCallback(EditorFragment viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) throws Exception {
        EditorFragment viewModel = this.viewModel;
        viewModel.activeRenderJob = null;
        viewModel.frameInfo.postValue(null);
        if (!(error instanceof InterruptedException)) {
            viewModel.errorConsumer.accept(error);
        }
    }
}
