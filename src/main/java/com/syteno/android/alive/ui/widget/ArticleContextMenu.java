/*
 * Builds a fixed-width vertical popup menu for one article and forwards each button tap to a
 * single listener, together with the article last passed to bindToItem. The modify button is wired
 * directly in initViews. Cancel, delete and report are wired by ButterKnife when the view is
 * attached to a window. toggleMode chooses which actions are visible, and dismiss removes the menu
 * from its parent.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.util.UIUtils;

public class ArticleContextMenu extends LinearLayout {

    /**
     * Menu width: 240 dp converted to pixels once, when the class loads, and used as the layout
     * width in initViews.
     */
    private static final int menuWidth = UIUtils.dpToPx(240);

    private Article article;
    private View reportButton, deleteButton, modifyButton;
    private OnArticleContextMenuItemClickListener listener;

    public interface OnArticleContextMenuItemClickListener {
        void onModifyClick(Article article);
        void onDeleteClick(Article article);
        void onReportClick(Article article);
        void onCancelClick(Article article);
    }

    public ArticleContextMenu(Context context) {
        super(context);

        initViews();
    }

    public ArticleContextMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public ArticleContextMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // With attachToRoot set to true, the layout's children are added to this view and the call
        // returns this view, so the lookups below search this menu.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_article_context_menu, this, true);

        deleteButton = view.findViewById(R.id.btnDelete);
        reportButton = view.findViewById(R.id.btnReport);
        modifyButton = view.findViewById(R.id.btnModify);
        // Modify is wired here rather than through @OnClick, so a tap before bindToItem passes a
        // null article.
        modifyButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onModifyClick(article);
            }
        });

        setBackgroundResource(R.drawable.bg_container_shadow);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindToItem(Article article) {
        this.article = article;
    }

    /**
     * Requires the menu to have a parent ViewGroup; removing it from the window fires any detach
     * listeners, such as the one the manager registers.
     */
    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Binds the @OnClick methods below to btnCancel, btnDelete and btnReport each time the
        // menu is attached.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btnCancel)
    public void onCancelClick() {
        if (listener != null) {
            listener.onCancelClick(article);
        }
    }

    @OnClick(R.id.btnDelete)
    public void onDeleteClick() {
        if (listener != null) {
            listener.onDeleteClick(article);
        }
    }

    @OnClick(R.id.btnReport)
    public void onReportClick() {
        if (listener != null) {
            listener.onReportClick(article);
        }
    }

    public void setOnFeedMenuItemClickListener(OnArticleContextMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With deleteMode true, delete and modify are shown and report is hidden; with false, only
     * report is shown. Cancel is left as the layout defines it.
     */
    public void toggleMode(boolean deleteMode) {
        deleteButton.setVisibility(deleteMode ? VISIBLE : GONE);
        modifyButton.setVisibility(deleteMode ? VISIBLE : GONE);
        reportButton.setVisibility(deleteMode ? GONE : VISIBLE);
    }
}
