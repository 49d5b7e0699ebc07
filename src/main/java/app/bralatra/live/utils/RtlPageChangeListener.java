/*
 * Wraps a page-change listener for RtlViewPager. When the pager is right-to-left and has an
 * adapter, it mirrors the positions and offsets it reports, so the wrapped listener sees
 * right-to-left indices.
 */
package app.bralatra.live.utils;

public final class RtlPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    public final RtlViewPager pager;
    public final androidx.viewpager.widget.ViewPager.OnPageChangeListener listener;

    public RtlPageChangeListener(RtlViewPager pager, androidx.viewpager.widget.ViewPager.OnPageChangeListener listener) {
        this.pager = pager;
        this.listener = listener;
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        float x = positionOffset;
        int pos = position;
        int offset = positionOffsetPixels;
        int width = pager.getWidth();
        androidx.viewpager.widget.PagerAdapter adapter = RtlViewPager.getAdapterForScroll(pager);
        if (pager.isRtl()) {
            if (adapter != null) {
                final int pagesSize = adapter.getCount();

                // Walks forward from the reported page, subtracting page widths, to find the page
                // the visible offset falls on. Example: three full-width pages, width 1000,
                // position 0 and 300 pixels. offsetRtl is 300; one step gives pos 1 and -700, so
                // offset becomes 700, pos mirrors to 3 - 1 - 1 = 1, and x is 700 / 1000 = 0.7.
                int offsetRtl = (int) ((1f - adapter.getPageWidth(pos)) * width) + offset;
                while (pos < pagesSize && offsetRtl > 0) {
                    pos++;
                    offsetRtl -= (int) (adapter.getPageWidth(pos) * width);
                }

                offset = -offsetRtl;
                x = offset / (adapter.getPageWidth(pos = pagesSize - pos - 1) * width);
            }

        }

        // Without right-to-left layout or an adapter, the values pass through unchanged.
        listener.onPageScrolled(pos, x, offset);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        listener.onPageScrollStateChanged(state);
    }

    @Override
    public final void onPageSelected(int position) {
        int positionRtl = position;
        androidx.viewpager.widget.PagerAdapter adapter = RtlViewPager.getAdapterForSelection(pager);
        if (pager.isRtl()) {
            if (adapter != null) {
                // Mirrors the index: with five pages, 0 becomes 4 and 4 becomes 0.
                positionRtl = adapter.getCount() - position - 1;
            }
        }

        listener.onPageSelected(positionRtl);
    }

}
