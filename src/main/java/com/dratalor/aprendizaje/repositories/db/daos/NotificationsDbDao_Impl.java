/*
 * Persists notifications in the Notification table. Callers can insert them, rewrite them whole,
 * flip only their seen flag, or read them back either all newest first or only the unseen ones.
 * The seen flag is stored as 1 or 0 and read back as nonzero = true. Dates pass through
 * ConvertersHelper to a nullable Long timestamp on write and back to a Date on read. Each write
 * runs in its own transaction on the shared RoomDatabase, and each read closes its cursor and
 * releases its query.
 */
package com.dratalor.aprendizaje.repositories.db.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dratalor.aprendizaje.helpers.ConvertersHelper;
import com.dratalor.aprendizaje.repositories.db.dbEntities.NotificationEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public final class NotificationsDbDao_Impl extends NotificationsDbDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotificationEntity> __insertionAdapterOfNotificationEntity;

  private final EntityDeletionOrUpdateAdapter<NotificationEntity> __updateAdapterOfNotificationEntity;

  /**
   * Shared statement that changes only the seen column of one row, used by update(boolean, long).
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public NotificationsDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationEntity = new EntityInsertionAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        // As with other inserts here, nullif(?, 0) sends NULL for an id of 0 so an unsaved
        // notification is inserted without an explicit id. OR REPLACE overwrites a row whose id
        // already exists.
        return "INSERT OR REPLACE INTO `Notification` (`id`,`description`,`seen`,`date`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        final int _tmp;
        // The boolean is stored as an integer: true binds 1, false binds 0. The reads below turn
        // any nonzero value back into true.
        _tmp = value.getSeen() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // The Date is converted by ConvertersHelper.dateToTimestamp. When that yields null, the
        // column gets NULL instead of a number.
        final Long _tmp_1 = ConvertersHelper.dateToTimestamp(value.getDate());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfNotificationEntity = new EntityDeletionOrUpdateAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and in WHERE (position 5), so the row keeps its
        // key. A constraint violation aborts and rolls back the transaction.
        return "UPDATE OR ABORT `Notification` SET `id` = ?,`description` = ?,`seen` = ?,`date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        final int _tmp;
        _tmp = value.getSeen() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final Long _tmp_1 = ConvertersHelper.dateToTimestamp(value.getDate());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Notification SET seen = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotificationEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationEntity.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends NotificationEntity> notice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure on any element leaves none of
      // them committed.
      __insertionAdapterOfNotificationEntity.insert(notice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The matching row is found by id alone; an id absent from the table changes nothing.
      __updateAdapterOfNotificationEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Flips only the seen flag and leaves description and date untouched. Example: update(true, 5)
   * binds 1 and 5 and runs UPDATE Notification SET seen = 1 WHERE id = 5.
   */
  @Override
  public void update(final boolean visto, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = visto ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is released after the transaction ends, whether the update succeeded
      // or threw.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public List<NotificationEntity> getAll() {
    // Sorted by the stored timestamp, newest first. SQLite treats NULL as smaller than any number,
    // so notifications without a date come last.
    final String _sql = "SELECT * from Notification ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationEntity _item;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final boolean _tmpSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        _tmpSeen = _tmp != 0;
        final Date _tmpDate;
        final Long _tmp_1;
        // A NULL date is checked before reading, so the converter receives null rather than a
        // number read from the NULL column.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = ConvertersHelper.fromTimestamp(_tmp_1);
        _item = new NotificationEntity(_tmpDescription,_tmpSeen,_tmpDate);
        // id is not a constructor argument, so it is copied from the row after the entity is
        // built.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationEntity> getUnseenNotifications() {
    // Matches rows stored with seen = 0, that is, bound from false. The insert and update paths
    // always bind 0 or 1 here.
    final String _sql = "SELECT * from Notification WHERE seen = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      // An empty list, not null, is returned when every notification has been seen.
      final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationEntity _item;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final boolean _tmpSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        _tmpSeen = _tmp != 0;
        final Date _tmpDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = ConvertersHelper.fromTimestamp(_tmp_1);
        _item = new NotificationEntity(_tmpDescription,_tmpSeen,_tmpDate);
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
