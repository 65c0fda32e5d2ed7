/*
 * Search results for users live in the UserInfoSummary store. onDataRefresh clears that keyword's
 * rows and requests a sync, and onDataLoadMore requests the page after the last stored user. A
 * ContentObserver, registered from onResume to onPause, reloads the adapter from the store
 * whenever rows change and tells the activity a response came. The query is set only by
 * onQuerySubmit, and the adapter is created in a post after the first layout, so every reload
 * checks for a null adapter. Row clicks open a profile or an article, or toggle a follow locally
 * and request a follow sync.
 */
package com.syteno.android.alive.ui.fragment;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.model.UserInfoSummary;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.ui.activity.ArticleActivity;
import com.syteno.android.alive.ui.activity.SearchActivity;
import com.syteno.android.alive.ui.activity.UserProfileActivity;
import com.syteno.android.alive.ui.adapter.OnSummaryItemClickListener;
import com.syteno.android.alive.ui.adapter.UserInfoSummaryAdapter;
import com.syteno.android.alive.util.UIUtils;

import timber.log.Timber;

/**
 * The users tab of the search screen: the users found for the submitted query, each with a strip of
 * their latest articles. A content observer on UserInfoSummary reloads the list after each sync.
 */
public class SearchUserFragment extends BaseFragment implements
        SearchActivity.OnQuerySubmitListener, OnSummaryItemClickListener {

    private RecyclerView rvUserList;
    private UserInfoSummaryAdapter adapter;
    private ContentObserver userObserver;
    /**
     * The last submitted query, null until the first submit. It is also the key for reading and
     * deleting stored rows.
     */
    private String query;

    public static BaseFragment newInstance(int position) {
        SearchUserFragment fragment = new SearchUserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_ARG_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // new Handler() binds to the calling thread's looper, the main thread in onCreate, so
        // onChange runs there and may touch views.
        userObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // This older callback has no URI; forwarding it makes both paths run the same
                // reload.
                onChange(selfChange, UserInfoSummary.CONTENT_URI);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Any change under the URI is reported to the activity as a sync response.
                if (getActivity() instanceof FragmentStateChangeListener) {
                    ((FragmentStateChangeListener) getActivity()).onSyncResponse();
                }
                if (adapter != null) {
                    adapter.updateUserInfoSummaryList(UserInfoSummary.getSearchUserInfoList(query));
                }
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        rvUserList = view.findViewById(R.id.alive_recycler_view);
        rvUserList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter needs the list width (a row shows three thumbnails), known after the first layout.
        rvUserList.post(() -> {
            // The post can run after the fragment is detached; then there is no activity and no
            // adapter is made.
            if (getActivity() == null) {
                return;
            }
            int margin = getResources().getDimensionPixelSize(R.dimen.default_double_margin);
            // The list width minus both side margins. For example, a 1080 px list with 32 px
            // margins gives the adapter 1016 px.
            adapter = new UserInfoSummaryAdapter(getActivity(), rvUserList.getWidth() - margin * 2);
            adapter.setOnSummaryItemClickListener(this);
            rvUserList.setAdapter(adapter);
            adapter.updateUserInfoSummaryList(UserInfoSummary.getSearchUserInfoList(query));
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on return picks up writes made while the observer was unregistered. The
        // adapter is still null if the post above has not yet run.
        if (adapter != null) {
            adapter.updateUserInfoSummaryList(UserInfoSummary.getSearchUserInfoList(query));
        }
        if (getActivity() != null) {
            // notifyForDescendants is true, so a change to any URI under CONTENT_URI triggers the
            // observer.
            getActivity().getContentResolver().registerContentObserver(UserInfoSummary.CONTENT_URI, true, userObserver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            // The observer is off while paused; onResume's reload covers what changed meanwhile.
            getActivity().getContentResolver().unregisterContentObserver(userObserver);
        }
    }

    @Override
    public void onPageScrolled() {
    }

    /**
     * Queries shorter than two characters are not searched; the activity still hears a response.
     */
    @Override
    public void onDataRefresh() {
        // For example, "a" is skipped while "ab" is searched. isEmpty also covers a null query
        // before any submit.
        if (TextUtils.isEmpty(query) || query.length() < 2) {
            if (getActivity() instanceof FragmentStateChangeListener) {
                ((FragmentStateChangeListener) getActivity()).onSyncResponse();
            }
            return;
        }
        // Old rows for this keyword are deleted first, so the refreshed list holds only the new
        // results.
        UserInfoSummary.deleteAllByKeyword(query);
        // Starts from an empty user key with DIRECTION_ELSE, unlike load-more, which passes the
        // last stored key with DIRECTION_PREV.
        SyncAdapter.requestSyncSearchUserList(query, "", UserInfoSummary.DIRECTION_ELSE);
        enableAutoLoadMore(rvUserList);
    }

    @Override
    public void onDataLoadMore() {
        // With no stored rows for the query there is nothing to continue from, so no request is
        // sent.
        String lastUserKey = UserInfoSummary.getLastSearchedUserInfoUserKey(query);
        if (TextUtils.isEmpty(lastUserKey)) {
            return;
        }
        SyncAdapter.requestSyncSearchUserList(query, lastUserKey, UserInfoSummary.DIRECTION_PREV);
    }

    @Override
    public boolean isEmptyContent() {
        // Counts as empty until the posted adapter exists.
        return adapter == null || adapter.getItemCount() == 0;
    }

    @Override
    public boolean canScrollVertically() {
        // True while the list can still scroll toward its top, meaning it is not showing its first
        // row at the top.
        return rvUserList != null && rvUserList.canScrollVertically(-1);
    }

    @Override
    public void scrollToTop() {
        if (rvUserList != null) {
            rvUserList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onQueryChange(String newText) {
        Timber.d("onQueryChange %s", newText);
    }

    @Override
    public void onQuerySubmit(String query) {
        // Only stores the query; the activity then asks for onDataRefresh.
        this.query = query;
    }

    @Override
    public void onSummaryProfileClick(View v, String userKey) {
        String loginUserKey = PrefHelper.getInstance().getUserKey();
        // the signed-in user's own row shakes instead of opening a profile
        if (!TextUtils.isEmpty(loginUserKey) && loginUserKey.equals(userKey)) {
            // The shaking view is two parents above the clicked view, so this depends on how the
            // row layout is nested.
            View friendView = (View) v.getParent().getParent();
            friendView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error));
            return;
        }
        UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(v), userKey, getActivity());
    }

    @Override
    public void onSummaryThumbnailClick(View v, String articleId) {
        ArticleActivity.startActivityWithArticleId(articleId, "", getActivity());
    }

    @Override
    public void onSummaryFollowClick(View v, String userKey, boolean isToFollowed) {
        // Both calls receive the negation of isToFollowed, so the local row and the sync request
        // store the same new follow state.
        UserInfo.updateFollowUser(userKey, !isToFollowed);
        SyncAdapter.requestUpdateFollow(userKey, !isToFollowed);
    }
}
