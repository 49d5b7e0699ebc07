package app.bralatra.live.activities;

import app.bralatra.live.rests.ApiClientFactory;

public final class ChannelLoadRunnable implements Runnable {
    public final ActivityCategoryDetail detail;
    public final int page;
    public final int mode;
    public ChannelLoadRunnable(ActivityCategoryDetail detail, int page, int mode) {
        this.mode = mode;
        this.detail = detail;
        this.page = page;
    }

    @Override
    public void run() {
        // Mode 0 requests recent channels and keeps no call reference; any other mode requests the
        // category page and keeps the call in call. Both fetch 12 per page.
        switch (mode){
            case 0 -> {
                ActivityCategoryDetail dd = detail;
                var cll = ApiClientFactory.createApi(dd.settings.y())
                        .getRecentChannel(page,  12, "YOUR_API_KEY");
                cll.enqueue(new CategoryDetailCallback(dd, page, 1));
            }
            default ->  {
                ActivityCategoryDetail dd = detail;
                var cll = ApiClientFactory.createApi(dd.settings.y())
                        .getChannelByCategory(dd.category.cid, page, 12, "YOUR_API_KEY");
                dd.call = cll;
                cll.enqueue(new CategoryDetailCallback(dd, page, 0));
            }
        }
    }
}
