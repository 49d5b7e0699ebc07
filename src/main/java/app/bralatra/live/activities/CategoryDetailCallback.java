/*
 * Turns a Retrofit reply for one page of a category into updates on ActivityCategoryDetail. mode
 * decides how the body is read: 0 expects CallbackDetailCategory, and any other value expects
 * CallbackChannel. Both then take the same path. Either the error is shown for position, or
 * pageNumber, totalItems and the posts are updated from the body.
 */
package app.bralatra.live.activities;

import app.bralatra.live.callbacks.CallbackChannel;
import app.bralatra.live.callbacks.CallbackDetailCategory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CategoryDetailCallback implements Callback {
    public final int mode;
    public final ActivityCategoryDetail detail;
    public final int position;

    public CategoryDetailCallback(ActivityCategoryDetail detail, int position, int mode) {
        this.mode = mode;
        this.detail = detail;
        this.position = position;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (this.mode) {
            case 0:
                // A cancelled call reports nothing, so only failures of a call that was still
                // wanted reach showError.
                if (!call.isCanceled()) {
                    ActivityCategoryDetail.showError(this.detail, this.position);
                    return;
                }
                return;
            default:
                if (!call.isCanceled()) {
                    ActivityCategoryDetail.showError(this.detail, this.position);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.mode) {
            case 0:
                CallbackDetailCategory cb = (CallbackDetailCategory) response.body();
                int i = this.position;
                ActivityCategoryDetail cd = this.detail;
                // body() is null when the server answers with a non-2xx code. That case and a
                // status other than "ok" both show the error for this position and leave
                // pageNumber and totalItems unchanged.
                if (cb == null || !cb.status.equals("ok")) {
                    ActivityCategoryDetail.showError(cd, i);
                    return;
                }
                // pageNumber moves only on success, so a failed page can be requested again with
                // the same position.
                cd.pageNumber = i;
                // totalItems is replaced by the server's count_total on every successful page, and
                // then the new posts are handed to showChannels.
                cd.totalItems = cb.count_total;
                cd.showChannels(cb.posts);
                return;
            default:
                CallbackChannel cl = (CallbackChannel) response.body();
                int i2 = this.position;
                ActivityCategoryDetail ad = this.detail;
                if (cl == null || !cl.status.equals("ok")) {
                    ActivityCategoryDetail.showError(ad, i2);
                    return;
                }
                ad.pageNumber = i2;
                ad.totalItems = cl.count_total;
                ad.showChannels(cl.posts);
                return;
        }
    }
}
