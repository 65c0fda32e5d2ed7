/*
 * Walks from the owner's own class up toward Object and looks at each generic superclass for a
 * type argument that is a BasePresenter class. The first match is built through its no-argument
 * constructor and attached to the owner when the owner is a BaseView.
 */
package com.syteno.android.alive.component.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter named by the type argument of a fragment's generic superclass
 * (e.g. FeedbackPresenter for FeedbackFragment : BaseFragment&lt;FeedbackPresenter&gt;) and
 * attaches the fragment to it as its view.
 */
final class Presenters {

    private Presenters() {
    }

    @SuppressWarnings("unchecked")
    static <P extends BasePresenter> P create(Object owner) {
        Class<?> type = owner.getClass();
        // For a subclass of FeedbackFragment, the first generic superclass is the plain class
        // FeedbackFragment, so the loop goes up one level and finds FeedbackPresenter there.
        while (type != null && type != Object.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                    // Type variables and parameterized arguments are not Class instances and are
                    // skipped.
                    if (argument instanceof Class && BasePresenter.class.isAssignableFrom((Class<?>) argument)) {
                        P presenter = newInstance((Class<P>) argument);
                        if (owner instanceof BaseView) {
                            presenter.attachView((BaseView) owner);
                        }
                        return presenter;
                    }
                }
            }
            type = type.getSuperclass();
        }
        // No level named a presenter class; the fragment bases null-check mPresenter for this
        // case.
        return null;
    }

    private static <P> P newInstance(Class<P> presenterClass) {
        try {
            return presenterClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Runs while the fragment's fields are initialised, so a presenter without an
            // accessible no-argument constructor fails fragment construction.
            throw new IllegalStateException("Cannot create " + presenterClass.getName(), e);
        }
    }
}
