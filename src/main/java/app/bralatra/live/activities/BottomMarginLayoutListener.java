/*
 * Lifts the activity's pillNav clear of the watched view: once that view has laid out with a
 * nonzero height and pillNav exists, the nav's bottom margin becomes the larger of offset plus
 * 24dp and the view's height plus 8dp.
 */
package app.bralatra.live.activities;

public final class BottomMarginLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;
    public final int offset;
    public final android.view.View view;


    public BottomMarginLayoutListener(MainActivity activity, android.view.View view, int offset) {
        this.activity = activity;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void onGlobalLayout() {
        int hh = view.getHeight();
        if (hh > 0 && activity.pillNav != null) {
            // Unregisters itself before changing layout, so this adjustment runs one time.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            float mm = activity.getResources().getDisplayMetrics().density;
            int dpx = (int) (24 * mm);
            int need = hh + (int) (8 * mm);
            int bmr = offset + dpx;
            android.widget.RelativeLayout.LayoutParams svp =
                    (android.widget.RelativeLayout.LayoutParams) activity.pillNav
                            .getLayoutParams();
            // At density 2, height 100 and offset 30, need is 116 and bmr is 78, so the margin is
            // 116.
            svp.bottomMargin = Math.max(bmr, need);
            activity.pillNav.setLayoutParams(svp);
        }
    }
}
