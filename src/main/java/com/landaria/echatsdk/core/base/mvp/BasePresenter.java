package com.landaria.echatsdk.core.base.mvp;

import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The logic of one screen part: bound to its view by {@link BaseView#addPresenter}, told of the
 * screen's results and end; its models (data holders) are made on first use.
 */
public abstract class BasePresenter<V extends BaseView<?>> {

    private V view;
    private final Map<Class<?>, Object> models = new HashMap<>();

    void bindView(V boundView) {
        this.view = boundView;
        onBindView();
    }

    public V getView() {
        return view;
    }

    /** Called once the view is bound. */
    public abstract void onBindView();

    @SuppressWarnings("unchecked")
    public <M> M getModel(Class<M> modelClass) {
        Object model = models.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create model " + modelClass.getName(), e);
            }
            models.put(modelClass, model);
        }
        return (M) model;
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    public void onDestroy() {
        models.clear();
    }
}
