package com.obdetix.service.activity.work.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Fragment of a pager tab that loads late: lazyInit runs once, the first time the fragment is shown
 * with its view created (tabs the pager builds ahead stay unloaded until the user turns to them).
 */
public abstract class LazyFragment extends Fragment {

    /**
     * Set before lazyInit is called, so lazyInit runs at most once per instance even when both
     * callbacks pass the check.
     */
    private boolean lazyInitDone = false;

    /**
     * Told of each edit of the data the fragment shows (the inspection forms' bad-item records).
     */
    public interface DataChangeListener {
        void onDataChange(Object data);
    }

    protected DataChangeListener mDataChangeListener;

    /**
     * The first load of the fragment's data.
     */
    protected abstract void lazyInit();

    /**
     * Data handed down by the hosting screen; the fragments that take some override this.
     */
    public void setData(Object data) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The visibility hint can arrive before the view exists, so the check is repeated once the
        // view is created.
        tryLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyInit();
    }

    private void tryLazyInit() {
        // Both are needed: visible to the user and the view created.
        if (!lazyInitDone && getUserVisibleHint() && getView() != null) {
            lazyInitDone = true;
            lazyInit();
        }
    }
}
