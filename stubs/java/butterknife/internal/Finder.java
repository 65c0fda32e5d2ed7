package butterknife.internal;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for ButterKnife 8's Finder, which the older generated bindings of the first commit take
 * and ButterKnife 10 (the runtime the build uses) no longer has. VIEW looks views up under a root
 * view through ButterKnife 10's own Utils.
 */
public enum Finder {
  VIEW;

  public View findRequiredView(Object source, int id, String who) {
    return Utils.findRequiredView((View) source, id, who);
  }

  public <T> T findRequiredViewAsType(Object source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType((View) source, id, who, cls);
  }

  public <T> T castView(View view, int id, String who, Class<T> cls) {
    return Utils.castView(view, id, who, cls);
  }

  public Context getContext(Object source) {
    return ((View) source).getContext();
  }
}
