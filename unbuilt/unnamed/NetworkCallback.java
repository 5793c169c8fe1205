package unnamed;

import java.io.IOException;

/**
 * Every callback receives the originating Call. I/O errors arrive through onFailure as an
 * IOException.
 */
public interface NetworkCallback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
