/*
 * Stores LabelDTO rows in the label table through Room. insertLabels writes a whole list in one
 * transaction, replacing rows on key conflict. clearLabels deletes every row, and loadLabels reads
 * all rows back into new LabelDTO objects. All three share the RoomDatabase given to the
 * constructor and first check that the caller is not inside a suspending transaction. The insert
 * adapter and the delete statement are built once, in the constructor, and reused on each call.
 */
package ch.ergon.bossard.arimsmobile.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.ergon.bossard.arimsmobile.api.model.LabelDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LabelDao_Impl implements LabelDao {
  private final RoomDatabase __db;

  // Compiled with the column order lcLabelId, registrationCode, labelId. The bind indices 1 to 3
  // below must match this order.
  private final EntityInsertionAdapter<LabelDTO> __insertionAdapterOfLabelDTO;

  // One delete statement reused across calls. Each use takes it with acquire and must give it back
  // with release.
  private final SharedSQLiteStatement __preparedStmtOfClearLabels;

  public LabelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLabelDTO = new EntityInsertionAdapter<LabelDTO>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing key overwrites it instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `label` (`lcLabelId`,`registrationCode`,`labelId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LabelDTO value) {
        // lcLabelId is a primitive long and is always bound. The two string columns are bound as
        // SQL NULL when the getter returns null.
        stmt.bindLong(1, value.getLcLabelId());
        if (value.getRegistrationCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRegistrationCode());
        }
        if (value.getLabelId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabelId());
        }
      }
    };
    this.__preparedStmtOfClearLabels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM label";
        return _query;
      }
    };
  }

  @Override
  public void insertLabels(final List<LabelDTO> labels) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes into one transaction, so an exception on any row rolls back every row of
    // the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLabelDTO.insert(labels);
      // The transaction commits at endTransaction only if it was marked successful. If insert
      // throws, this line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearLabels() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens. It is released in finally, after
    // endTransaction, so it goes back for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLabels.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLabels.release(_stmt);
    }
  }

  @Override
  public List<LabelDTO> loadLabels() {
    final String _sql = "SELECT * FROM label";
    // The query has no placeholders, so zero bind arguments are declared.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. If a column is absent, the
      // lookup throws instead of reading a wrong index.
      final int _cursorIndexOfLcLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "lcLabelId");
      final int _cursorIndexOfRegistrationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationCode");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "labelId");
      // The list is presized to the row count. An empty table yields an empty list, not null.
      final List<LabelDTO> _result = new ArrayList<LabelDTO>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LabelDTO _item;
        final long _tmpLcLabelId;
        _tmpLcLabelId = _cursor.getLong(_cursorIndexOfLcLabelId);
        final String _tmpRegistrationCode;
        // isNull is checked first, so a NULL column becomes a null field. The same is done for
        // labelId below.
        if (_cursor.isNull(_cursorIndexOfRegistrationCode)) {
          _tmpRegistrationCode = null;
        } else {
          _tmpRegistrationCode = _cursor.getString(_cursorIndexOfRegistrationCode);
        }
        final String _tmpLabelId;
        if (_cursor.isNull(_cursorIndexOfLabelId)) {
          _tmpLabelId = null;
        } else {
          _tmpLabelId = _cursor.getString(_cursorIndexOfLabelId);
        }
        _item = new LabelDTO(_tmpLcLabelId,_tmpRegistrationCode,_tmpLabelId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if reading a row throws, so the cursor is closed and the query is released in
      // every case.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list: no converter classes are declared as required.
    return Collections.emptyList();
  }
}
