/*
 * Shows and hides one ProfileContextMenu at a time over the activity content, through a lazily
 * created shared instance. Toggling creates the menu and adds it to the root content view. On its
 * first pre-draw it is positioned near the source view and scaled up from its top-right corner.
 * Toggling again shrinks it and removes it. The showing and hiding flags block re-entry while an
 * animation runs. The detach listener clears the menu reference once the menu leaves the window,
 * so the next toggle builds a new one.
 */
package com.syteno.android.alive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.syteno.android.alive.util.UIUtils;

public class ProfileContextMenuManager implements View.OnAttachStateChangeListener {

  /**
   * Created on the first getInstance call and kept in a static field, so all callers share its
   * menu and flags.
   */
  private static ProfileContextMenuManager instance;
  private ProfileContextMenu contextMenu;
  private boolean showing;
  private boolean hiding;

  private ProfileContextMenuManager() {
  }

  public static ProfileContextMenuManager getInstance() {
    if (instance == null) {
      instance = new ProfileContextMenuManager();
    }
    return instance;
  }

  public View getContextMenuView() {
    return contextMenu;
  }

  public void hideContextMenu() {
    if (!hiding) {
      hiding = true;
      animateHide();
    }
  }

  public boolean isContextMenuShowing() {
    // True only after the show animation has ended and until the menu is detached. It returns
    // false during the scale-up.
    return contextMenu != null && !showing;
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    // Detaching follows dismiss removing the menu, so clearing the reference here lets the next
    // toggle build a fresh menu.
    this.contextMenu = null;
  }

  @Override
  public void onViewAttachedToWindow(View v) {
  }

  public void toggleContextMenuFromView(View fromView, int followerCount, int followingCount,
      ProfileContextMenu.OnProfileContextMenuItemClickListener listener) {

    // The choice depends on whether a menu reference exists, not on the flags.
    if (contextMenu == null) {
      showContextMenu(fromView, followerCount, followingCount, listener);
    } else {
      hideContextMenu();
    }
  }

  private void animateShow() {

    // With the pivot at the top-right corner, the card grows from that corner. It starts at one
    // tenth size and overshoots slightly before settling at full size after 150 ms.
    contextMenu.setPivotX(contextMenu.getWidth());
    contextMenu.setPivotY(0);
    contextMenu.setScaleX(.1f);
    contextMenu.setScaleY(.1f);

    contextMenu.animate()
        .scaleX(1f)
        .scaleY(1f)
        .setDuration(150)
        .setInterpolator(new OvershootInterpolator())
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            showing = false;
          }
        });
  }

  private void showContextMenu(View fromView, int followerCount, int followingCount,
      ProfileContextMenu.OnProfileContextMenuItemClickListener listener) {
    // A call made while a menu is still scaling up does nothing.
    if (!showing) {
      showing = true;

      contextMenu = new ProfileContextMenu(fromView.getContext());
      contextMenu.bindToItem(followerCount, followingCount);

      contextMenu.addOnAttachStateChangeListener(this);
      contextMenu.setOnFeedMenuItemClickListener(listener);

      ((ViewGroup) fromView.getRootView().findViewById(android.R.id.content)).addView(contextMenu);

      // position and animate once the menu has been measured
      contextMenu.getViewTreeObserver()
          .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
              // Removing the listener first limits this to the first frame. Returning false
              // cancels that frame's draw, so the menu is never drawn before it is positioned and
              // scaled down.
              contextMenu.getViewTreeObserver().removeOnPreDrawListener(this);
              positionMenu(fromView);
              animateShow();
              return false;
            }
          });
    }
  }

  private void positionMenu(View fromView) {
    int[] location = new int[2];
    fromView.getLocationOnScreen(location);

    // Places the menu's right edge 24 dp past the source view's left edge. For example, a source
    // at x 900 with a 510 px menu and 24 dp as 72 px gives 900 - 510 + 72 = 462.
    contextMenu.setTranslationX(
        location[0] - contextMenu.getWidth() + UIUtils.dpToPx(24));
    contextMenu.setTranslationY(location[1]);
  }

  private void animateHide() {
    contextMenu.setPivotX(contextMenu.getWidth());
    contextMenu.setPivotY(0);

    // After a 100 ms delay, the card shrinks to one tenth in 150 ms toward its top-right corner.
    // It is then removed and the hiding flag is cleared.
    contextMenu.animate()
        .scaleX(.1f)
        .scaleY(.1f)
        .setDuration(150)
        .setInterpolator(new AccelerateInterpolator())
        .setStartDelay(100)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // The reference may already be null if the menu was detached during the animation.
            if (contextMenu != null) {
              contextMenu.dismiss();
            }
            hiding = false;
          }
        });
  }
}
