package com.syteno.android.alive.studio.ui.adapter;

import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapts a Cursor to a RecyclerView. Subclasses bind from a cursor that has already been moved to
 * the row's position.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

  private boolean dataValid;
  private int rowIdColumn;
  private DataSetObserver observer;
  private Cursor cursor;

  public CursorRecyclerViewAdapter(Cursor cursor) {
    this.cursor = cursor;
    this.dataValid = (cursor != null);
    // getColumnIndex gives -1 when there is no _id column, whereas swapCursor requires the column
    // to exist.
    rowIdColumn = dataValid ? this.cursor.getColumnIndex("_id") : -1;
    observer = new CursorDataObserver();
    // The observer keeps dataValid in step with changes to and invalidation of the cursor.
    if(this.cursor != null)
      this.cursor.registerDataSetObserver(observer);
  }

  /**
   * Unlike swapCursor, this closes the replaced cursor.
   */
  public void changeCursor(Cursor cursor) {
    Cursor oldCursor = swapCursor(cursor);
    if (oldCursor != null) {
      oldCursor.close();
    }
  }

  public Cursor getCursor() {
    return cursor;
  }

  @Override
  public int getItemCount() {
    if (dataValid && cursor != null) {
      return cursor.getCount();
    } else {
      return 0;
    }
  }

  @Override
  public long getItemId(int position) {
    // Returns 0 when the data is invalid or the position cannot be reached.
    if (dataValid && cursor != null && cursor.moveToPosition(position)) {
      return cursor.getLong(rowIdColumn);
    } else {
      return 0;
    }
  }

  @Override
  public void onBindViewHolder(VH holder, int position) {
    // Callers must only bind while the cursor is valid; the item count is 0 otherwise.
    if (!dataValid) {
      throw new IllegalStateException("this should only be called when the cursor is valid");
    }
    if (!cursor.moveToPosition(position)) {
      throw new IllegalStateException("couldn't move cursor to position " + position);
    }

    onBindViewHolder(holder, cursor);
  }

  public abstract void onBindViewHolder(VH holder, Cursor cursor);

  @Override
  public void setHasStableIds(boolean hasStableIds) {
    // stable ids are always enabled, whatever is requested.
    super.setHasStableIds(true);
  }

  /**
   * Swap in a new Cursor, returning the old Cursor. The returned old Cursor is <em>not</em>
   * closed.
   *
   * @param newCursor The new cursor to be used.
   * @return Returns the previously set Cursor, or {@code null} if there was not one.
   * If the given new Cursor is the same instance is the previously set
   * Cursor, {@code null} is also returned.
   */
  public Cursor swapCursor(Cursor newCursor) {
    // Passing the current cursor changes nothing and sends no notification.
    if (newCursor == cursor) {
      return null;
    }
    Cursor oldCursor = cursor;
    if (oldCursor != null && observer != null) {
      oldCursor.unregisterDataSetObserver(observer);
    }
    cursor = newCursor;
    if (cursor != null) {
      if(observer != null) {
        cursor.registerDataSetObserver(observer);
      }
      // Throws if the new cursor has no _id column. By then the field and the observer already
      // point at the new cursor.
      rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
      dataValid = true;
      // notify the observers about the new cursor
      notifyDataSetChanged();
    } else {
      rowIdColumn = -1;
      dataValid = false;
      // notify the observers about the lack of a data set
      notifyDataSetChanged();
    }
    return oldCursor;
  }

  private class CursorDataObserver extends DataSetObserver {

    @Override
    public void onChanged() {
      super.onChanged();
      // A changed cursor counts as valid again, and the rows are rebound.
      dataValid = true;
      notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
      super.onInvalidated();
      // An invalidated cursor reports zero items until it changes again or is swapped.
      dataValid = false;
      notifyDataSetChanged();
    }

  }

}
