/*
 * Receives the outcome of an OkHttp Call, either an IOException or a Response.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface NetworkCallback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
