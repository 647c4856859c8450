/*
 * Turns the horizontal pager on its side. Touches are mapped so that vertical drags look
 * horizontal to ViewPager, and the page transformer moves each page so its offset shows
 * vertically.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose pages move up and down: touches are handed on with x and y swapped, and each
 * page is moved back from the side to above or below. Swiping can be turned off.
 */
public class Unicornio_VerticalViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public Unicornio_VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public Unicornio_VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Position 1, the next page, is pulled back one width to the left and moved one
                // height down.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Coordinates are swapped and scaled to the other side: in a 1080 by 1920 view, (540, 480)
        // becomes (270, 960).
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With paging off, nothing is intercepted and onTouchEvent returns false, so no swipe
        // moves pages.
        if (!pagingEnabled) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // Swapping again restores the event, so children still get the real coordinates.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(swapXY(event));
    }
}
