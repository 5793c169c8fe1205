package unnamed;

public interface ResultListener3 {
    void onFailure(Request request);

    void onResult(ResultPayload payload);
}
