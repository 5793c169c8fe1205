/*
 * Keeps the suspended state of MultiRoleHolder.downloadAndImport in public fields; resuming stores
 * the value in result, sets the sign bit of label and calls downloadAndImport again with null
 * arguments and this object.
 */
package unnamed;

import java.io.File;

public final class FileTaskContinuation extends lo1 {
    public ml3 block;
    public File sourceFile;
    public File targetFile;
    public Object result;
    public int label;
    public final MultiRoleHolder this$0;

    public FileTaskContinuation(MultiRoleHolder multiRoleHolder, lo1 continuation) {
        super(continuation);
        this.this$0 = multiRoleHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.downloadAndImport(null, null, null, this);
    }
}
