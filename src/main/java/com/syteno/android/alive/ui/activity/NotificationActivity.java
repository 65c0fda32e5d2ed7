/*
 * Shows the user's notifications: the event list and stored messages fill one RecyclerView, and
 * taps open article, image, profile, link or group screens. onCreate reads the studio flag and
 * builds the adapter with the events. Each onResume refills messages from local storage and asks
 * SyncAdapter for a new sync. Paging and pull-to-refresh go through requestDataLoad and
 * requestDataRefresh. updateMessageCount redraws the list from storage and clears the loading and
 * refreshing indicators.
 */
package com.syteno.android.alive.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Event;
import com.syteno.android.alive.model.Message;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.ui.adapter.MessageAdapter;
import com.syteno.android.alive.util.MessageHelper;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import java.util.List;

public class NotificationActivity extends BaseActivity implements
    MessageAdapter.OnNotificationItemClickListener {

  @BindView(R.id.notification_entry_message_list)
  RecyclerView rvMessage;
  @BindView(R.id.notification_entry_no_message)
  View ivNoMessage;

  /**
   * Read once in onCreate from the "studio" extra; when false, onResume hides the base class's
   * vStartAlive view.
   */
  private boolean studioMode;
  private MessageAdapter messageAdapter;

  /**
   * Builds the adapter with the current event list and attaches it with a vertical layout;
   * messages are added later by setupSwipeRefresh, so this must run before anything touches
   * messageAdapter.
   */
  private void initObservers() {
    messageAdapter = new MessageAdapter(this, 0);
    messageAdapter.updateEventList(Event.getEventList());
    messageAdapter.setOnNotificationItemClickListener(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    rvMessage.setLayoutManager(layoutManager);
    rvMessage.setAdapter(messageAdapter);
  }

  /**
   * Reloads messages from local storage and passes them through MessageHelper.processRepeat before
   * display; an empty list shows the ivNoMessage placeholder, and any other list hides it.
   */
  private void setupSwipeRefresh() {
    List<Message> messageList = Message.getMessageList();
    MessageHelper.processRepeat(messageList);

    ivNoMessage.setVisibility(Utils.isEmpty(messageList) ? View.VISIBLE :
        View.GONE);
    messageAdapter.updateMessageList(messageList);
  }

  /**
   * Opens the screen with studio mode off.
   */
  public static void startActivity(Activity activity) {
    startActivity(activity, false);
  }

  @Override
  public boolean canSwipeRefreshChildScrollUp() {
    // -1 asks about scrolling toward the top, so this is true whenever the list has been scrolled
    // down from its first item.
    return rvMessage.canScrollVertically(-1);
  }

  @Override
  public void onArticleItemClick(View view, String articleId) {
    ArticleActivity.startActivityWithArticleId(articleId, "", NotificationActivity.this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notification);

    clearPreparingContent();
    setupToolbarText(getResources().getString(R.string.toolbar_title_notifications));
    initObservers();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_empty, menu);
    return true;
  }

  @Override
  protected String getScreenName() {
    return "NotificationScreen";
  }

  @Override
  public void onEventClick(View view, String messageId) {
    // Looks the event up by the id the adapter passed; depending on the type, event.value is used
    // as an article id, image URI, user id, link or group value.
    Event event = Event.getEvent(messageId);

    switch (event.getEventType()) {
      case A:
        ArticleActivity.startActivityWithArticleId(event.value, "", NotificationActivity.this);
        break;

      case I:
        ImageDetailActivity.startActivityWithUri(event.value, true, NotificationActivity.this);
        break;

      case U:
        // Passes the on-screen location of the tapped view along with the user id.
        UserProfileActivity.startActivityFromLocation(UIUtils.getTouchedLocation(view),
            event.value, NotificationActivity.this);
        break;

      case L:
        // ACTION_VIEW with the parsed URI leaves the choice of handling app to the system.
        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.value));
        startActivity(linkIntent);
        break;

      case W:
        GroupUserActivity.startActivityWithGroupId(event.name,
            event.imagePath, event.value, NotificationActivity.this);
        break;

      default:
        break;
    }
  }

  @Override
  public void onFollowClick(View view, String userId, boolean follow) {
    // Both the local record and the sync request receive the negation of follow, so a call with
    // true stores and sends false.
    UserInfo.updateFollowUser(userId, !follow);
    SyncAdapter.requestUpdateFollow(userId, !follow);
  }

  @Override
  public void onProfileClick(View view, String userId) {
    UserProfileActivity
        .startActivityFromLocation(UIUtils.getTouchedLocation(view), userId,
            NotificationActivity.this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refills from storage first, so cached messages appear before the sync requested below
    // returns.
    setupSwipeRefresh();

    // An empty id with 0 starts a sync from the beginning; requestDataLoad instead passes the last
    // stored id with -1.
    String messageId = "";
    SyncAdapter.requestSyncMessage(messageId, 0);
    SyncAdapter.requestUpdateConfirmAllMessage();

    // vStartAlive belongs to the base class and may be null, hence the check before hiding it.
    if (!studioMode && vStartAlive != null) {
      vStartAlive.setVisibility(View.GONE);
    }
  }

  @Override
  public void onUploadingMessageClick() {
    onCreateClick();
  }

  @Override
  protected void requestDataLoad() {
    // Returns early if called before initObservers has built the adapter.
    if (messageAdapter == null) {
      return;
    }

    // Adapter changes are posted to the list's queue so they run on the UI thread after any layout
    // or scroll pass already in progress.
    rvMessage.post(new Runnable() {
      @Override
      public void run() {
        messageAdapter.updateLoadingState(true);
      }
    });

    // The last stored message id is the cursor for the next page; with none stored there is
    // nothing to page from, so the loading row is cleared and no sync is requested.
    String messageId = Message.getLastMessageId();

    if (TextUtils.isEmpty(messageId)) {
      rvMessage.post(new Runnable() {
        @Override
        public void run() {
          messageAdapter.updateLoadingState(false);
        }
      });
      return;
    }
    SyncAdapter.requestSyncMessage(messageId, -1);
  }

  @Override
  protected void requestDataRefresh() {
    super.requestDataRefresh();

    // Stored messages are wiped before the sync with an empty id, so the list is rebuilt only from
    // what that sync brings.
    Message.deleteAll();
    String messageId = "";

    SyncAdapter.requestSyncMessage(messageId, 0);
  }

  @Override
  protected void updateMessageCount() {
    super.updateMessageCount();
    // Ends the pull-to-refresh indicator even when the adapter is not yet built.
    onRefreshingStateChanged(false);

    if (messageAdapter == null) {
      return;
    }

    setupSwipeRefresh();

    rvMessage.post(new Runnable() {
      @Override
      public void run() {
        messageAdapter.updateLoadingState(false);
      }
    });
  }

  private void clearPreparingContent() {
    // Only the studio extra is read here; with FLAG_ACTIVITY_SINGLE_TOP a reused instance keeps
    // the value from its first launch.
    studioMode = getIntent().getBooleanExtra("studio", false);
  }

  public static void startActivity(Activity from, boolean studio) {
    Intent intent = new Intent(from, NotificationActivity.class);
    // SINGLE_TOP reuses this activity if it is already on top of the stack instead of stacking a
    // second copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("studio", studio);
    from.startActivity(intent);
  }
}
