/*
 * Keeps a suspended generatePreview call's state: J$0 and L$0 to L$4 hold locals across the pause,
 * label the resume point, result the value delivered on resumption.
 */
package unnamed;

import java.io.File;

public final class FileWriteContinuation extends lo1 {
    public long J$0;
    public PreviewSpec L$0;
    public PreviewPage L$1;
    public File L$2;
    public PreviewSink L$3;
    public Throwable L$4;
    public int label;
    public Object result;
    public final IncludedPagesSelectionViewModel this$0;

    public FileWriteContinuation(IncludedPagesSelectionViewModel includedPagesSelectionViewModel, lo1 completion) {
        super(completion);
        this.this$0 = includedPagesSelectionViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label marks this re-entry as a resumption rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.generatePreview(null, 0L, this);
    }
}
