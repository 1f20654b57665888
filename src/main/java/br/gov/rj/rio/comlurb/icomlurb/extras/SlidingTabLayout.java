/*
 * Keeps a row of text tabs in step with a ViewPager. setViewPager builds one TextView per adapter
 * page inside a horizontal LinearLayout and adds a page-change listener. A tap on a tab sets the
 * pager's current item, and each page change scrolls that tab to the centre and asks for a redraw.
 * onDraw reads the pager's current item on every draw and paints the underline below the matching
 * tab.
 */
package br.gov.rj.rio.comlurb.icomlurb.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable row of tabs bound to a ViewPager: one tab per page, titled with the adapter's
 * page title. Tapping a tab shows its page, and the tab of the current page is underlined in the
 * indicator colour. Tabs share the width when they all fit.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The only child of the scroll view; its children are the tabs in page order, so child i is
     * the tab of page i.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    /**
     * The default underline colour until setSelectedIndicatorColors replaces the array.
     */
    private int[] indicatorColors = {0xFF33B5E5};
    /**
     * 0 means no colour was chosen, and new tabs then keep the TextView default colour.
     */
    private int textColorResId;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's width when the tabs are narrower, which lets the tab
        // weights share the spare room.
        setFillViewport(true);
        // Makes sure onDraw runs for this container, since onDraw is where the underline is
        // painted.
        setWillNotDraw(false);

        // 3 dp in pixels: on a screen with density 2.0 this is 6 px; rounding keeps it a whole
        // pixel count.
        indicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);

        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * With several colours, tab i is underlined in colour i modulo their number.
     */
    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        invalidate();
    }

    /**
     * Recolours the tabs already built and stores the id for tabs that a later setViewPager
     * builds, so it works before or after that call.
     */
    public void setTextColorResId(int resId) {
        textColorResId = resId;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(), resId));
        }
    }

    /**
     * Builds the tabs from the pager's current adapter. Pages added to the adapter later get no
     * tab.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clears the tabs from any earlier call so that calling this again does not duplicate
        // them.
        tabStrip.removeAllViews();

        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the strip stays empty, but the pager is kept, so onDraw finds no tab and
        // draws nothing.
        if (adapter == null) {
            return;
        }

        // 16 dp of side padding and half that above and below; e.g. density 1.5 gives 24 px and 12
        // px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy, so each click listener captures its own tab's index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            // Set only if setTextColorResId ran before this call; otherwise the TextView default
            // colour stays.
            if (textColorResId != 0) {
                tab.setTextColor(ContextCompat.getColor(getContext(), textColorResId));
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Width wrap_content with weight 1: when all tabs fit, the extra width is split
            // equally; when they do not, the strip grows wider than the view and scrolls.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }

        // Tabs are looked up by position, so a page that has no tab just skips the scroll.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // Centres the tab: a tab at left 400 with width 200, in a view 600 wide,
                    // scrolls to 400 - (600 - 200) / 2 = 200.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                // The redraw moves the underline to the new page's tab.
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }

        // The current page is read on each draw, so the underline jumps to the selected tab
        // instead of following the swipe.
        int position = viewPager.getCurrentItem();
        View tab = tabStrip.getChildAt(position);
        // No tab for this page, such as a page added after setViewPager, or an empty colour array:
        // nothing is drawn, and the empty check also avoids a modulo by zero below.
        if (tab == null || indicatorColors.length == 0) {
            return;
        }

        // With two colours, page 3 uses 3 % 2 = 1, the second colour. The bar spans the tab's left
        // and right edges along the bottom indicatorHeight pixels of the view.
        indicatorPaint.setColor(indicatorColors[position % indicatorColors.length]);
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }
}
