/*
 * Persists explorer entries in an ActiveAndroid table and, when they are loaded, attaches each
 * entry's content list by dispatching on its item type. The three columns form one unique group,
 * so saving a row whose type, name and list type all match an existing row replaces that row. The
 * data list is not a column, and it exists only in memory after getExplorerList fills it.
 */
package com.syteno.android.alive.model;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(id = "_id", name = "Explorers")
@Deprecated
public class Explorer<T> extends Model {

  public static final String EXPLORER_TYPE_EVENT = "event";
  public static final String EXPLORER_TYPE_ARTICLE_LIST = "articleList";
  public static final String EXPLORER_TYPE_SUBJECT_LIST = "subjectList";
  public static final Uri CONTENT_URI = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
          .authority("com.syteno.android.alive").path("Explorers").build();
  @Column(name = "itemType", uniqueGroups = {"explorer"}, onUniqueConflicts = Column.ConflictAction.REPLACE)
  public String itemType;
  @Column(name = "itemName", uniqueGroups = {"explorer"}, onUniqueConflicts = Column.ConflictAction.REPLACE)
  @Expose
  public String itemName;
  @Column(name = "listType", uniqueGroups = {"explorer"}, onUniqueConflicts = Column.ConflictAction.REPLACE)
  @Expose
  public String listType;
  /**
   * Not stored in the table; it stays null until getExplorerList assigns it, and its element type
   * depends on itemType.
   */
  public List<T> data;

  public static List<Explorer> getExplorerList() {
    List<Explorer> explorerList = new Select().from(Explorer.class).execute();
    for (Explorer explorer :
            explorerList) {

      // An itemType that matches none of the three constants leaves data null; article lists are
      // further narrowed by this row's listType.
      switch (explorer.itemType) {
        case EXPLORER_TYPE_EVENT:
          explorer.data = Event.getEventList();
          break;
        case EXPLORER_TYPE_ARTICLE_LIST:
          explorer.data = Article.getTypedArticleList(explorer.listType);
          break;
        case EXPLORER_TYPE_SUBJECT_LIST:
          explorer.data = Subject.getSubjectList();
          break;
      }
    }
    return explorerList;
  }

  public static String getExplorerItemName(String listType) {
    // Null or empty input returns "" without querying the table.
    if (TextUtils.isEmpty(listType))
      return "";

    // If several rows share the list type, only the first row returned is used; no match also
    // yields "".
    Explorer explorer = new Select().from(Explorer.class).where("listType = ?", listType).executeSingle();
    return (explorer != null) ? explorer.itemName : "";
  }

  public static void deleteAll() {
    new Delete().from(Explorer.class).execute();
  }

  @Override
  public String toString() {
    if (data != null) {
      return "itemType : " + itemType + ", itemName : " + itemName
              + ", listType : " + listType + ", data size : " + data.size();
    } else {
      return "itemType : " + itemType + ", itemName : " + itemName
              + ", listType : " + listType + ", data size : null";
    }

  }
}
