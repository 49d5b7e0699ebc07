package androidx.transition;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fire-and-forget Retrofit callback: the answer is not used. Kinds 1 and 6
 * (set_kanaliim_enabled) and 2 (heartbeat) get a raw ResponseBody, which is closed to free the
 * connection; 3, 4 and 5 (update_view from the stream, web and YouTube players) get a parsed Resp.
 */
public final class i implements Callback {
    public final int a;

    public /* synthetic */ i(int kind) {
        this.a = kind;
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        switch (this.a) {
            case 1:
            case 2:
            case 6:
                Object body = response.body();
                if (body instanceof ResponseBody) {
                    ((ResponseBody) body).close();
                }
                return;
            default:
                return;
        }
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable error) {
        // Nothing is retried or shown; the next view or heartbeat is sent as usual.
    }
}
