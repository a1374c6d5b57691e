// Stand-in for InfiniteCycleViewPager (com.gigamole.infinitecycleviewpager): a ViewPager whose
// pages repeat without end in both directions. setCurrentItem and getRealItem speak in the
// adapter's own positions; the page in the centre is drawn at the max scale, the side pages shrink
// towards the min scale, move in by the offsets and, if enabled, fade.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class HorizontalInfiniteCycleViewPager extends ViewPager {

    /** How many times the real pages repeat in the virtual range. */
    private static final int CYCLES = 1000;

    private PagerAdapter realAdapter;
    private Interpolator interpolator;
    private int scrollDuration = 500;
    private float centerPageScaleOffset;
    private float minPageScaleOffset;
    private float maxPageScale = 1f;
    private float minPageScale = 1f;
    private boolean mediumScaled = true;
    private boolean enableAlphaTransformer;

    public HorizontalInfiniteCycleViewPager(Context context) {
        this(context, null);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, this::transformPage);
    }

    private void transformPage(View page, float position) {
        float distance = Math.abs(position);
        // with medium scaling the direct neighbours stop half way between max and min
        float neighbourScale = mediumScaled ? (maxPageScale + minPageScale) / 2 : minPageScale;
        float scale = distance <= 1
                ? maxPageScale + (neighbourScale - maxPageScale) * distance
                : neighbourScale + (minPageScale - neighbourScale) * Math.min(1, distance - 1);
        page.setScaleX(scale);
        page.setScaleY(scale);
        float shift = centerPageScaleOffset * Math.min(1, distance) + minPageScaleOffset * Math.max(0, distance - 1);
        page.setTranslationX(-Math.signum(position) * shift);
        page.setAlpha(enableAlphaTransformer ? 1 - 0.5f * Math.min(1, distance) : 1);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        super.setAdapter(adapter == null ? null : new CycleAdapter(adapter));
        if (adapter != null) super.setCurrentItem(getRealCount() > 1 ? getRealCount() * (CYCLES / 2) : 0, false);
    }

    private int getRealCount() {
        return realAdapter == null ? 0 : realAdapter.getCount();
    }

    /** The adapter position of the page shown. */
    public int getRealItem() {
        int count = getRealCount();
        return count == 0 ? 0 : getCurrentItem() % count;
    }

    /**
     * Moves to the adapter position item; one past the last goes on forward to the first, one
     * before the first goes back to the last.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = getRealCount();
        if (count <= 1) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        int target = getCurrentItem() + item - getRealItem();
        if (target < count || target >= count * (CYCLES - 1)) {
            // near either end of the virtual range: jump back to its middle
            target = count * (CYCLES / 2) + Math.floorMod(item, count);
            smoothScroll = false;
        }
        super.setCurrentItem(target, smoothScroll);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        installScroller();
    }

    /** Duration of a page change in ms. */
    public void setScrollDuration(int duration) {
        scrollDuration = duration;
        installScroller();
    }

    /** Puts a scroller with the set interpolator and duration into ViewPager's private field. */
    private void installScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, scrollDuration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // ViewPager keeps its own scroller
        }
    }

    public void setCenterPageScaleOffset(float offset) {
        centerPageScaleOffset = offset;
    }

    public void setMinPageScaleOffset(float offset) {
        minPageScaleOffset = offset;
    }

    public void setMaxPageScale(float scale) {
        maxPageScale = scale;
    }

    public void setMinPageScale(float scale) {
        minPageScale = scale;
    }

    public void setMediumScaled(boolean mediumScaled) {
        this.mediumScaled = mediumScaled;
    }

    public void setEnableAlphaTransformer(boolean enable) {
        enableAlphaTransformer = enable;
    }

    /** Shows the real adapter's pages again and again. */
    private static class CycleAdapter extends PagerAdapter {

        private final PagerAdapter real;

        CycleAdapter(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = real.getCount();
            return count > 1 ? count * CYCLES : count;
        }

        private int realPosition(int position) {
            return position % real.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, realPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, realPosition(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            real.setPrimaryItem(container, realPosition(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return real.getItemPosition(object);
        }
    }
}
