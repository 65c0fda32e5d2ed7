/*
 * Lists locally stored messages and events in a RecyclerView and keeps the list current by
 * watching Message.CONTENT_URI while the fragment is resumed. onCreate builds the observer,
 * onCreateView binds the views and builds the adapter, onResume reloads the list and registers the
 * observer, and onPause unregisters it. Refresh and load-more ask SyncAdapter for server data, and
 * the resulting store changes reach the list through the observer. Item clicks from MessageAdapter
 * open articles, images, groups, profiles or links, or ask the host to change page.
 */
package com.syteno.android.alive.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Event;
import com.syteno.android.alive.model.Message;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.ui.activity.ArticleActivity;
import com.syteno.android.alive.ui.activity.BaseActivity;
import com.syteno.android.alive.ui.activity.GroupUserActivity;
import com.syteno.android.alive.ui.activity.ImageDetailActivity;
import com.syteno.android.alive.ui.activity.UserProfileActivity;
import com.syteno.android.alive.ui.adapter.MessageAdapter;
import com.syteno.android.alive.util.MessageHelper;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import java.util.List;

import timber.log.Timber;

public class NotificationFragment extends BaseFragment implements MessageAdapter.OnNotificationItemClickListener {

    @BindView(R.id.fragment_notification_entry_no_message)
    View ivNoMessage;
    @BindView(R.id.fragment_notification_entry_message_list)
    RecyclerView rvMessage;

    private MessageAdapter adapter;

    private ContentObserver contentObserver;

    public NotificationFragment() {

    }

    /**
     * Stores the page position under FRAGMENT_ARG_POSITION so it survives fragment recreation.
     */
    public static BaseFragment newInstance(int position) {
        NotificationFragment f = new NotificationFragment();

        Bundle b = new Bundle();
        b.putInt(FRAGMENT_ARG_POSITION, position);
        f.setArguments(b);

        return f;
    }

    @Override
    public boolean canScrollVertically() {
        // A direction of -1 asks whether the list can still scroll up, which is true whenever it
        // is not at the top.
        return rvMessage.canScrollVertically(-1);
    }

    @Override
    public boolean isEmptyContent() {
        // Reads the message store directly rather than the adapter, so it can be asked before the
        // view exists.
        return Utils.isEmpty(Message.getMessageList());
    }

    @Override
    public void onArticleItemClick(View view, String articleId) {
        String userId = PrefHelper.getInstance().getUserKey();
        ArticleActivity.startActivityWithArticleId(articleId, userId, getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentObserver();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        mUnBinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDataLoadMore() {

        // The adapter is null until onCreateView has run.
        if (adapter == null) {
            return;
        }

        // Posting defers the adapter update until after the scroll callback that triggered
        // load-more, because RecyclerView rejects adapter changes during a scroll.
        rvMessage.post(new Runnable() {
            @Override
            public void run() {
                adapter.updateLoadingState(true);
            }
        });

        // The oldest stored message id is the paging cursor; when it is empty there is nothing to
        // page from, so the spinner is cleared and no sync is requested.
        String oldestMessageKey = Message.getLastMessageId();
        if (TextUtils.isEmpty(oldestMessageKey)) {
            rvMessage.post(new Runnable() {
                @Override
                public void run() {
                    adapter.updateLoadingState(false);
                }
            });
            return;
        }
        SyncAdapter.requestSyncMessage(oldestMessageKey, -1);
    }

    @Override
    public void onDataRefresh() {
        // Local messages are cleared first, and the sync is requested with an empty key; the
        // observer then reloads the list as new rows arrive.
        Message.deleteAll();
        SyncAdapter.requestSyncMessage("", 0);
    }

    @Override
    public void onEventClick(View view, String eventId) {
        Event event = Event.getEvent(eventId);

        // Only the five event types handled below do anything; any other type returns without
        // action.
        switch (event.getEventType()) {
            case A:
                ArticleActivity.startActivityWithArticleId(event.value, PrefHelper.getInstance().getUserKey(), getActivity());
                return;
            case I:
                ImageDetailActivity.startActivityWithUri(event.value, true, getActivity());
                return;
            case W:
                GroupUserActivity.startActivityWithGroupId(event.name, event.imagePath, event.value, getActivity());
                return;
            case U:
                UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(view), event.value, getActivity());
                return;

            case L:
                // Opens the event value as a URI; when no installed app handles it, the failure is
                // logged and no crash occurs.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.value)));
                } catch (ActivityNotFoundException e) {
                    Timber.w(e, "No activity to open %s", event.value);
                }
                return;
        }
    }

    @Override
    public void onFollowClick(View view, String userId, boolean followed) {
        // Local state is flipped before the sync request, so the UI shows the new follow state
        // without waiting for the server.
        UserInfo.updateFollowUser(userId, !followed);
        SyncAdapter.requestUpdateFollow(userId, !followed);
    }

    @Override
    public void onPageScrolled() {
        Timber.d("onPageScrolled");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public void onProfileClick(View view, String userId) {

        String myKey = PrefHelper.getInstance().getUserKey();
        // Tapping your own profile asks the host to switch to page 0 instead of opening a profile
        // activity; an empty stored key never matches.
        if (!TextUtils.isEmpty(myKey) && myKey.equals(userId)) {

            if (getActivity() instanceof FragmentStateChangeListener) {
                ((FragmentStateChangeListener) getActivity()).onPageChangeRequest(0);
            }

            return;
        }
        UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(view), userId, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on resume because the observer is unregistered while paused, so changes made
        // during the pause would otherwise be missed.
        updateMessages();

        if (getActivity() != null) {
            // Passing true also reports changes to any URI below Message.CONTENT_URI.
            getActivity().getContentResolver().registerContentObserver(Message.CONTENT_URI, true, contentObserver);
        }
    }

    @Override
    public void onUploadingMessageClick() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onCreateClick();
        }
    }

    @Override
    public void scrollToTop() {
        rvMessage.smoothScrollToPosition(0);
    }

    private void setupRecyclerView() {
        adapter = new MessageAdapter(getActivity(), 0);
        adapter.setOnNotificationItemClickListener(this);

        // Events are loaded once here, while messages are loaded on each resume and on each
        // content change.
        adapter.updateEventList(Event.getEventList());

        LinearLayoutManager umlm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        rvMessage.setLayoutManager(umlm);
        rvMessage.setAdapter(adapter);
    }

    private void updateMessages() {
        if (adapter == null) {
            return;
        }
        List<Message> list = Message.getMessageList();

        MessageHelper.processRepeat(list);
        adapter.updateMessageList(list);

        // The view is null after unbinding, so the empty-state toggle is skipped when no view is
        // bound.
        if (ivNoMessage != null) {
            ivNoMessage.setVisibility(Utils.isEmpty(list) ? View.VISIBLE : View.GONE);
        }
    }

    private void initContentObserver() {

        // new Handler() binds to the looper of the thread running onCreate, which is the main
        // thread, so onChange can update views directly.
        contentObserver = new ContentObserver(new Handler()) {

            @Override
            public void onChange(boolean selfChange) {
                // The older callback forwards with Message.CONTENT_URI, so the two-argument
                // version always has a URI to log.
                onChange(selfChange, Message.CONTENT_URI);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Timber.i("Content onChange, selfChange: %s, uri: %s", selfChange, uri.toString());
                if (getActivity() instanceof FragmentStateChangeListener) {
                    ((FragmentStateChangeListener) getActivity()).onSyncResponse();
                }
                updateMessages();
            }
        };
    }
}
