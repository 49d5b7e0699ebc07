package androidx.fragment.app;

import android.view.MenuItem;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import app.bralatra.live.R;
import app.bralatra.live.activities.MainActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * MainActivity listeners; the kind picks the role and b, c are cast to what it expects: 1 the
 * in-app review request (MainActivity, ReviewManager), 2 the bottom container's insets
 * (MainActivity, container view), 3 the bottom navigation (pager helper, ViewPager).
 */
public final class c implements OnCompleteListener, OnApplyWindowInsetsListener, NavigationBarView.OnItemSelectedListener {
    public final int a;
    public final Object b;
    public final Object c;

    public /* synthetic */ c(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // Kind 1: the review flow starts only when Play gave a ReviewInfo.
        MainActivity activity = (MainActivity) this.b;
        ReviewManager reviewManager = (ReviewManager) this.c;
        if (task.isSuccessful() && !activity.isFinishing()) {
            reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult());
        }
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Kind 2: the bottom container sits above the navigation bar.
        View bottomContainer = (View) this.c;
        if (bottomContainer != null) {
            Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            bottomContainer.setPadding(bottomContainer.getPaddingLeft(), bottomContainer.getPaddingTop(),
                    bottomContainer.getPaddingRight(), navigationBars.bottom);
        }
        return insets;
    }

    @Override // NavigationBarView.OnItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Kind 3: the tab pages follow the menu order Recent, Category, Favorite. The menu items
        // carry no ids, so they are told apart by title.
        MainActivity activity = (MainActivity) ((androidx.emoji2.viewsintegration.a) this.b).b_3;
        ViewPager viewPager = (ViewPager) this.c;
        CharSequence title = item.getTitle();
        String text = title == null ? "" : title.toString();
        if (text.equals(activity.getString(R.string.title_nav_recent))) {
            viewPager.setCurrentItem(0);
        } else if (text.equals(activity.getString(R.string.title_nav_category))) {
            viewPager.setCurrentItem(1);
        } else if (text.equals(activity.getString(R.string.title_nav_favorite))) {
            viewPager.setCurrentItem(2);
        } else {
            return false;
        }
        return true;
    }
}
