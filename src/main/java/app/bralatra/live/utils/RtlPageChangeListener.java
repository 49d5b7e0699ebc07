package app.bralatra.live.utils;

/**
 * Forwards page-change events, mirroring positions and scroll offsets when the pager is
 * right-to-left.
 */
public final class RtlPageChangeListener implements androidx.viewpager.widget.f {
    public final RtlViewPager pager;
    public final androidx.viewpager.widget.f listener;

    public RtlPageChangeListener(RtlViewPager pager, androidx.viewpager.widget.f listener) {
        this.pager = pager;
        this.listener = listener;
    }

    @Override
    public final void a(final float positionOffset, final int position, final int positionOffsetPixels) {
        float x = positionOffset;
        int pos = position;
        int offset = positionOffsetPixels;
        int width = pager.getWidth();
        androidx.viewpager.widget.a adapter = RtlViewPager.getAdapterForScroll(pager);
        if (pager.isRtl()) {
            if (adapter != null) {
                final int pagesSize = adapter.c();

                // Walks forward from the left-to-right position, subtracting each page's width
                // (pager width times page fraction) until the remaining offset is no longer
                // positive, then mirrors that index.
                int offsetRtl = (int) ((1f - adapter.f(pos)) * width) + offset;
                while (pos < pagesSize && offsetRtl > 0) {
                    pos++;
                    offsetRtl -= (int) (adapter.f(pos) * width);
                }

                offset = -offsetRtl;
                // The offset is expressed as a fraction of the mirrored page's width.
                x = offset / (adapter.f(pos = pagesSize - pos - 1) * width);
            }

        }

        listener.a(x, pos, offset);
    }

    @Override
    public final void b(int state) {
        listener.b(state);
    }

    @Override
    public final void c(int position) {
        int positionRtl = position;
        androidx.viewpager.widget.a adapter = RtlViewPager.getAdapterForSelection(pager);
        if (pager.isRtl()) {
            if (adapter != null) {
                // Without an adapter the position is passed on unmirrored, even in right-to-left
                // mode.
                positionRtl = adapter.c() - position - 1;
            }
        }

        listener.c(positionRtl);
    }

}
