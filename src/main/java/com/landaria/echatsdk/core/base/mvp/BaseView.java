package com.landaria.echatsdk.core.base.mvp;

import androidx.fragment.app.FragmentActivity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of one screen part: it owns presenters ({@link #addPresenter}) and follows the
 * activity's life cycle (pause, and destroy, which ends the presenters).
 */
public abstract class BaseView<V extends BaseView<V>> {

    private final FragmentActivity activity;
    private final List<BasePresenter<?>> presenters = new ArrayList<>();

    public BaseView(@NonNull FragmentActivity activity) {
        this.activity = activity;
        {
            activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    onPause();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    onDestroy();
                }
            });
        }
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    @SuppressWarnings("unchecked")
    public <P extends BasePresenter<V>> V addPresenter(P presenter) {
        presenters.add(presenter);
        presenter.bindView((V) this);
        return (V) this;
    }

    @SuppressWarnings("unchecked")
    public <P extends BasePresenter<?>> P getPresenter(Class<P> presenterClass) {
        for (BasePresenter<?> presenter : presenters) {
            if (presenterClass.isInstance(presenter)) {
                return (P) presenter;
            }
        }
        return null;
    }

    public void onPause() {
    }

    public void onDestroy() {
        for (BasePresenter<?> presenter : presenters) {
            presenter.onDestroy();
        }
        presenters.clear();
    }
}
