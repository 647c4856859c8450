/*
 * Builds each page of the vertical lock pager from its layout class. instantiateItem inflates and
 * opens the page and returns the page view itself as its key. destroyItem calls closeLayout on
 * whichever page class the object is.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts.Unicornio_CameraLockScreenDefault;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts.Unicornio_LockScreenLayout;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts.Unicornio_PatternPassS8;

/**
 * The three pages of the lock overlay: 0 the pattern, 1 the clock and slide text, 2 the camera.
 */
public class Goku_LockScreenViewPagerAdapter extends PagerAdapter {
    private Context mContext;

    public Goku_LockScreenViewPagerAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Fixed count, so positions run from 0 to 2.
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pattern and clock pages add themselves to the container in openLayout.
        if (position == 0) {
            Unicornio_PatternPassS8 patternPass = Unicornio_PatternPassS8.getLayoutFromXml(mContext, container);
            patternPass.openLayout();
            return patternPass;
        } else if (position == 1) {
            Unicornio_LockScreenLayout lockScreenLayout = Unicornio_LockScreenLayout.getLayoutFromXml(mContext, container);
            lockScreenLayout.openLayout();
            return lockScreenLayout;
        }
        // Every position other than 0 and 1 falls through to the camera page, which, unlike the
        // others, is added to the container here.
        Unicornio_CameraLockScreenDefault camera = Unicornio_CameraLockScreenDefault.getLayoutFromXml(mContext, container);
        container.addView(camera);
        return camera;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof Unicornio_PatternPassS8) {
            ((Unicornio_PatternPassS8) object).closeLayout();
        } else if (object instanceof Unicornio_LockScreenLayout) {
            ((Unicornio_LockScreenLayout) object).closeLayout();
        } else {
            // The camera page's closeLayout only drops focus.
            ((Unicornio_CameraLockScreenDefault) object).closeLayout();
            // Only the camera page is removed from the container here, matching the only page that
            // is added here.
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so identity is the match ViewPager needs.
        return view == object;
    }
}
