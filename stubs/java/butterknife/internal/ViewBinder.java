package butterknife.internal;

import butterknife.Unbinder;

/**
 * Stand-in for ButterKnife 8's ViewBinder, which the older generated *_ViewBinder classes of the
 * first commit implement and ButterKnife 10 (the runtime the build uses) no longer has. Nothing
 * calls it: ButterKnife 10 binds through the *_ViewBinding classes.
 */
public interface ViewBinder<T> {
  Unbinder bind(Finder finder, T target, Object source);
}
