/*
 * Shows notifications as events and messages from local stores in a vertical RecyclerView, and
 * sends sync requests to fetch more. onResume reloads messages and requests a sync. A
 * pull-to-refresh clears local messages and syncs again, and loading more asks for a sync from the
 * last stored message id. The updateMessageCount hook reloads the list and stops the refresh and
 * loading indicators. Adapter clicks open articles, images, profiles, links or groups, or toggle a
 * follow.
 */
package com.syteno.android.alive.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Event;
import com.syteno.android.alive.model.Message;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.ui.adapter.MessageAdapter;
import com.syteno.android.alive.util.UIUtils;

public class MessageActivity extends BaseActivity
    implements MessageAdapter.OnNotificationItemClickListener {

  @BindView(R.id.rv_message)
  RecyclerView rvMessage;

  MessageAdapter messageAdapter;

  /**
   * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the stack instead of
   * stacking a second one.
   */
  public static void startActivity(Activity activity)  {
    Intent intent = new Intent(activity, MessageActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    activity.startActivity(intent);
    // Disable activity animation
    activity.overridePendingTransition(0,0);
  }

  @Override
  protected String getScreenName() {
    return "NotificationScreen";
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message);
    setupToolbarText(getResources().getString(R.string.text_notification));
    setupRecyclerView();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_share, menu);
    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Messages are reloaded from the local store on every resume, then a fresh sync and a
    // confirm-all request follow; events are loaded only once, in setupRecyclerView.
    messageAdapter.updateMessageList(Message.getMessageList());

    SyncAdapter.requestSyncMessage("", 0);
    SyncAdapter.requestUpdateConfirmAllMessage();
  }

  @Override
  protected void onPause() {
    super.onPause();

    // isFinishing is true only when the activity is being closed, so the animation is turned off
    // on exit, not when another screen merely covers it.
    if (isFinishing()) {
      // Disable activity animation
      overridePendingTransition(0,0);
    }
  }

  /**
   * Must run after setContentView, since rvMessage is bound there; adapter listeners route item
   * clicks back to this activity.
   */
  private void setupRecyclerView() {
    messageAdapter = new MessageAdapter(this, 1);
    messageAdapter.updateEventList(Event.getEventList());
    messageAdapter.setOnNotificationItemClickListener(this);

    LinearLayoutManager llmLinearLayoutManager = new LinearLayoutManager(this);
    llmLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvMessage.setLayoutManager(llmLinearLayoutManager);
    rvMessage.setAdapter(messageAdapter);
  }

  /**
   * Stops the refresh indicator, reloads messages, and clears the loading footer in a post so it
   * runs after the current work on the UI thread. The null check keeps this a no-op until
   * setupRecyclerView has made the adapter.
   */
  @Override
  protected void updateMessageCount() {
    super.updateMessageCount();
    onRefreshingStateChanged(false);
    if (messageAdapter != null) {
      messageAdapter.updateMessageList(Message.getMessageList());
      rvMessage.post(new Runnable() {
        @Override
        public void run() {
          messageAdapter.updateLoadingState(false);
        }
      });
    }
  }

  @Override
  public boolean canSwipeRefreshChildScrollUp() {
    // Direction -1 checks upward: true while the list is not at its top.
    return rvMessage.canScrollVertically(-1);
  }


  @Override
  protected void requestDataRefresh() {
    // Local messages are deleted before the sync, so the list afterwards holds only what the new
    // sync stores.
    super.requestDataRefresh();
    Message.deleteAll();
    SyncAdapter.requestSyncMessage("", 0);
  }

  @Override
  protected void requestDataLoad() {
    if (messageAdapter != null) {
      rvMessage.post(new Runnable() {
        @Override
        public void run() {
          messageAdapter.updateLoadingState(true);
        }
      });

      final String oldestCreateTime = Message.getLastMessageId();

      if (TextUtils.isEmpty(oldestCreateTime)) {
        rvMessage.post(new Runnable() {
          @Override
          public void run() {
            messageAdapter.updateLoadingState(false);
          }
        });
      } else {
        SyncAdapter.requestSyncMessage(
            oldestCreateTime,
            -1);
      }
    }
  }

  @Override
  public void onEventClick(View view, String eventId) {
    // The event's type picks the target screen and how event.value is used: as article id, image
    // URI, user key, a URL for ACTION_VIEW, or a group id together with the event's name and image
    // path; any other type does nothing.
    Event event = Event.getEvent(eventId);

    switch (event.getEventType()) {
      case A:
        ArticleActivity.startActivityWithArticleId(event.value, "", this);
        break;

      case I:
        ImageDetailActivity.startActivityWithUri(event.value, false, this);
        break;

      case U:
        UserProfileActivity.startActivityFromLocation(
            UIUtils.getTouchedLocation(view),
            event.value,
            this);
        break;

      case L:
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.value)));
        break;

      case W:
        GroupUserActivity.startActivityWithGroupId(
            event.name,
            event.imagePath,
            event.value,
            this);
        break;

      default:
        break;
    }
  }

  @Override
  public void onProfileClick(View view, String profileUserKey) {
    // Tapping one's own avatar shakes the item's grandparent view instead of opening a profile;
    // with no stored user key, every tap opens the profile.
    String currentUserKey = PrefHelper.getInstance().getUserKey();

    if (!TextUtils.isEmpty(currentUserKey) && currentUserKey.equals(profileUserKey)) {
      View parentView = (View) view.getParent().getParent();
      Animation shake = AnimationUtils.loadAnimation(this, R.anim.anim_shake);
      parentView.startAnimation(shake);
    } else {
      UserProfileActivity.startActivityFromLocation(
          UIUtils.getTouchedLocation(view),
          profileUserKey,
          this);
    }
  }

  @Override
  public void onArticleItemClick(View view, String articleKey) {
    ArticleActivity.startActivityWithArticleId(
        articleKey,
        "",
        this
    );
  }

  /**
   * followed is the state before the tap, so the local record and the sync request both get its
   * negation; for example, followed true writes false to both.
   */
  @Override
  public void onFollowClick(View view, String userKey, boolean followed) {
    UserInfo.updateFollowUser(userKey, !followed);
    SyncAdapter.requestUpdateFollow(userKey, !followed);
  }

  @Override
  public void onUploadingMessageClick() {
    // Delegates to onCreateClick from the base activity.
    onCreateClick();
  }
}
