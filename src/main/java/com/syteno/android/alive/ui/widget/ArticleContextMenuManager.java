/*
 * Shows a single article context menu over the tapped view's root content and closes it with scale
 * animations, through a lazily created shared instance. toggleContextMenuFromView is the entry
 * point. With no menu, it builds one, adds it to the android.R.id.content container, then
 * positions and animates it in on its first pre-draw; otherwise it animates the current menu out
 * and dismisses it. The opening and hiding flags drop repeated requests while an animation runs.
 * The menu reference is cleared only when the menu detaches from the window.
 */
package com.syteno.android.alive.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.util.UIUtils;

/**
 * Shows and hides the article context menu next to a view.
 */
public class ArticleContextMenuManager implements View.OnAttachStateChangeListener {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ArticleContextMenuManager instance;

    private ArticleContextMenu contextMenu;
    /**
     * hiding is true from hideContextMenu until the hide animation ends; opening is true from
     * showContextMenu until the show animation ends.
     */
    private boolean hiding;
    private boolean opening;

    private ArticleContextMenuManager() {
    }

    public static ArticleContextMenuManager getInstance() {
        if (instance == null) {
            instance = new ArticleContextMenuManager();
        }
        return instance;
    }

    public View getContextMenuView() {
        return contextMenu;
    }

    /**
     * A menu must exist, because animateHide uses it directly; calls made while a hide is already
     * running are ignored.
     */
    public void hideContextMenu() {
        if (!hiding) {
            hiding = true;

            animateHide();
        }
    }

    /**
     * Reports false while the open animation is still running, even though the menu is already in
     * the view hierarchy.
     */
    public boolean isContextMenuShowing() {
        return contextMenu != null && !opening;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    /**
     * Runs when dismiss removes the menu from the window; clearing the reference lets the next
     * toggle open a new menu.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        // dismissed
        contextMenu = null;
    }

    /**
     * Opens a menu for the article when none exists, otherwise starts hiding the current one; in
     * the hide case, the other arguments are ignored.
     */
    public void toggleContextMenuFromView(View view, boolean deleteMode, Article article, ArticleContextMenu.OnArticleContextMenuItemClickListener listener) {
        if (contextMenu == null) {
            showContextMenu(view, deleteMode, article, listener);
        } else {
            hideContextMenu();
        }
    }

    private void animateHide() {
        LinearLayout menu = contextMenu;
        // Pivot is the top-right corner, so the menu shrinks toward that corner.
        menu.setPivotX(menu.getWidth());
        contextMenu.setPivotY(0);

        // Shrinks to 10% over 150 ms after a 100 ms delay; the menu is removed only in
        // onAnimationEnd.
        contextMenu.animate().
                scaleX(0.1f).
                scaleY(0.1f).
                setDuration(150).
                setInterpolator(new AccelerateInterpolator()).
                setStartDelay(100).
                setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The reference may already have been cleared by onViewDetachedFromWindow,
                        // hence the null check before dismissing.
                        if (contextMenu != null) {
                            contextMenu.dismiss();
                        }
                        hiding = false;
                    }
                });
    }

    private void animateShow() {
        LinearLayout menu = contextMenu;
        menu.setPivotX(menu.getWidth());
        contextMenu.setPivotY(0);
        // Starts at 10% scale, so the overshoot animation grows the menu to full size from the
        // top-right pivot.
        contextMenu.setScaleX(0.1f);
        contextMenu.setScaleY(0.1f);
        contextMenu.animate().
                scaleX(1f).
                scaleY(1f).
                setDuration(150).
                setInterpolator(new OvershootInterpolator()).
                setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        opening = false;
                    }
                });
    }

    private void positionMenu(View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        LinearLayout menu = contextMenu;
        // Places the menu's right edge 24 dp right of the view's left edge, and its top at the
        // view's top, using screen coordinates. For example, a view at x 600, a menu 720 px wide
        // and 24 dp of 72 px give translationX -48.
        menu.setTranslationX(location[0] - menu.getWidth() + UIUtils.dpToPx(24));
        contextMenu.setTranslationY(location[1]);
    }

    private void showContextMenu(final View view, boolean deleteMode, Article article, ArticleContextMenu.OnArticleContextMenuItemClickListener listener) {
        if (!opening) {
            opening = true;

            // A new menu is built on each open, bound to this article and mode, with this manager
            // listening for its detach.
            contextMenu = new ArticleContextMenu(view.getContext());
            contextMenu.bindToItem(article);
            contextMenu.toggleMode(deleteMode);
            contextMenu.addOnAttachStateChangeListener(this);
            contextMenu.setOnFeedMenuItemClickListener(listener);
            ((ViewGroup) view.getRootView().findViewById(android.R.id.content)).addView(contextMenu);
            // The menu's width is known only after layout, so positioning and animation wait for
            // the first pre-draw; the listener removes itself so this runs once.
            contextMenu.getViewTreeObserver().
                    addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            contextMenu.getViewTreeObserver().removeOnPreDrawListener(this);

                            positionMenu(view);
                            animateShow();

                            // Returning false cancels this frame's draw, so the menu is not drawn
                            // unscaled before its translation and scale are set.
                            return false;
                        }
                    });
        }
    }
}
