/*
 * Stores the resumed result, sets the top bit of label while keeping its lower bits, and re-enters
 * FolderRepository.getFolders with itself as the continuation.
 */
package unnamed;

public final class GetFoldersContinuation extends ContinuationImpl {
    public final FolderRepository owner;
    public int label;
    public Object result;

    public GetFoldersContinuation(FolderRepository repository, ContinuationImpl completion) {
        super(completion);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getFolders(this);
    }
}
