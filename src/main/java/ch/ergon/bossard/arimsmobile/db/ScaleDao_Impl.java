/*
 * Stores ScaleDTO rows in the scale table through Room. insertScales writes a list in one
 * transaction with INSERT OR REPLACE. clearScales deletes all rows, and loadScales rebuilds every
 * row into a ScaleDTO. The problems set is not stored as a column type of its own:
 * DbTypeConverters turns it into a string on write and back into a set on read. All three methods
 * share the one RoomDatabase and first check that no suspending transaction is active on the
 * caller.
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

import ch.ergon.bossard.arimsmobile.api.model.ProblemDTO;
import ch.ergon.bossard.arimsmobile.api.model.ScaleDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScaleDao_Impl implements ScaleDao {
  private final RoomDatabase __db;

  // Bound by position in the order flexScaleId, ieeeAddress, description, problems. These
  // positions must stay in step with the column list in the query.
  private final EntityInsertionAdapter<ScaleDTO> __insertionAdapterOfScaleDTO;

  // A single reusable DELETE statement. It is borrowed with acquire and returned with release on
  // every call.
  private final SharedSQLiteStatement __preparedStmtOfClearScales;

  public ScaleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScaleDTO = new EntityInsertionAdapter<ScaleDTO>(__db) {
      @Override
      public String createQuery() {
        // A row whose key clashes with an existing one replaces it rather than aborting the
        // insert.
        return "INSERT OR REPLACE INTO `scale` (`flexScaleId`,`ieeeAddress`,`description`,`problems`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScaleDTO value) {
        // flexScaleId is a primitive long and always bound. The nullable string columns below map
        // null to SQL NULL.
        stmt.bindLong(1, value.getFlexScaleId());
        if (value.getIeeeAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIeeeAddress());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        final String _tmp;
        // The set is turned into a single string by DbTypeConverters. If the converter returns
        // null, the column is stored as NULL.
        _tmp = DbTypeConverters.problemDTOSetToString(value.getProblems());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__preparedStmtOfClearScales = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scale";
        return _query;
      }
    };
  }

  @Override
  public void insertScales(final List<ScaleDTO> scales) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. An exception on any scale rolls the call back
    // entirely.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScaleDTO.insert(scales);
      // Marking success before endTransaction makes the inserts commit. If insert throws, this is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearScales() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction. It is released in finally after
    // endTransaction, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearScales.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearScales.release(_stmt);
    }
  }

  @Override
  public List<ScaleDTO> loadScales() {
    final String _sql = "SELECT * FROM scale";
    // No placeholders, so the query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The four column indexes are resolved once by name. If any column is missing from the
      // result, the lookup throws before any row is read.
      final int _cursorIndexOfFlexScaleId = CursorUtil.getColumnIndexOrThrow(_cursor, "flexScaleId");
      final int _cursorIndexOfIeeeAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ieeeAddress");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfProblems = CursorUtil.getColumnIndexOrThrow(_cursor, "problems");
      // Capacity equals the row count. An empty table returns an empty list.
      final List<ScaleDTO> _result = new ArrayList<ScaleDTO>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ScaleDTO _item;
        final long _tmpFlexScaleId;
        _tmpFlexScaleId = _cursor.getLong(_cursorIndexOfFlexScaleId);
        final String _tmpIeeeAddress;
        if (_cursor.isNull(_cursorIndexOfIeeeAddress)) {
          _tmpIeeeAddress = null;
        } else {
          _tmpIeeeAddress = _cursor.getString(_cursorIndexOfIeeeAddress);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Set<ProblemDTO> _tmpProblems;
        final String _tmp;
        // The raw string is read only when the column is not NULL. Otherwise null is passed on to
        // the converter.
        if (_cursor.isNull(_cursorIndexOfProblems)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfProblems);
        }
        // The converter is called on every row, including when _tmp is null. What a NULL column
        // becomes is therefore decided by DbTypeConverters.
        _tmpProblems = DbTypeConverters.stringToProblemDTOSet(_tmp);
        _item = new ScaleDTO(_tmpFlexScaleId,_tmpIeeeAddress,_tmpDescription,_tmpProblems);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Always runs, so the cursor is closed and the query is released even if a row or the
      // converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list of required converter classes.
    return Collections.emptyList();
  }
}
