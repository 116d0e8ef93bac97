package com.dqh.basemoudle.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Lazy fragment: the view is inflated from {@link #getLayoutId()} and bound in {@link #bindView},
 * {@link #onLazyLoad()} runs once when the page is first shown to the user (resumed, visible hint
 * set and not hidden), and {@link #onPageVisible()} / {@link #onPageInVisible()} follow each change
 * of that state (ViewPager behaviours: visible hint or resume-only-current).
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private boolean lazyLoaded;
    private boolean pageVisible;

    protected abstract int getLayoutId();

    protected abstract void bindView(View rootView);

    protected abstract void onLazyLoad();

    public abstract void initParmers(Bundle bundle);

    public void onPageVisible() {
    }

    public void onPageInVisible() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initParmers(getArguments());
        bindView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePageVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        setPageVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updatePageVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updatePageVisible();
    }

    @Override
    public void onDestroyView() {
        setPageVisible(false);
        // A new view gets bound again, so the lazy load runs again for it.
        lazyLoaded = false;
        super.onDestroyView();
    }

    private void updatePageVisible() {
        setPageVisible(isResumed() && getView() != null && getUserVisibleHint() && !isHidden());
    }

    private void setPageVisible(boolean visible) {
        if (visible == pageVisible) {
            return;
        }
        pageVisible = visible;
        if (visible) {
            if (!lazyLoaded) {
                lazyLoaded = true;
                onLazyLoad();
            }
            onPageVisible();
        } else {
            onPageInVisible();
        }
    }

    protected void toast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
