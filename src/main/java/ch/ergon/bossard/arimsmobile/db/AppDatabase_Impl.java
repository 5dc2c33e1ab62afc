/*
 * Creates and opens the SQLite database that holds the scale and label tables, and hands out their
 * data access objects. Room calls createOpenHelper with the builder's configuration. The
 * RoomOpenHelper delegate creates the tables in a new file and records IDENTITY_HASH in
 * room_master_table. On each open it stores the database handle and starts the invalidation
 * tracker for both tables. Each DAO getter creates one instance per database object, lazily and
 * shared across threads, and clearAllTables empties both tables off the main thread.
 */
package ch.ergon.bossard.arimsmobile.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of AppDatabase (found by Room.databaseBuilder through the name + "_Impl"):
 * the tables `scale` and `label` as ScaleDao_Impl and LabelDao_Impl read and write them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written into room_master_table when the tables are created; RoomOpenHelper compares the stored
  // value with this one on open.
  private static final String IDENTITY_HASH = "arims-scale-label-8";

  private volatile ScaleDao _scaleDao;

  private volatile LabelDao _labelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 8 is the schema version passed to the open helper. A file at another version goes through
    // Room's migration handling, and getAutoMigrations adds no migrations to it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scale` (`flexScaleId` INTEGER NOT NULL, `ieeeAddress` TEXT, `description` TEXT, `problems` TEXT, PRIMARY KEY(`flexScaleId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `label` (`lcLabelId` INTEGER NOT NULL, `registrationCode` TEXT, `labelId` TEXT, PRIMARY KEY(`lcLabelId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the single identity hash; INSERT OR REPLACE keeps it a single row even when
        // the tables are recreated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; room_master_table survives, and createAllTables
        // rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `scale`");
        _db.execSQL("DROP TABLE IF EXISTS `label`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the opened handle for the RoomDatabase base class before the tracker is set up on
        // it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Passes no shadow tables and no views. The observed names must match the table names used in
    // createAllTables.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "scale", "label");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `scale`");
      _db.execSQL("DELETE FROM `label`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Folds the write-ahead log back into the database file before VACUUM, so the freed pages
      // are actually released.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
    // Maps each DAO interface to the converter classes its implementation needs.
    _typeConvertersMap.put(ScaleDao.class, ScaleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LabelDao.class, LabelDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public ScaleDao scaleDao() {
    // Double-checked locking: the volatile field gives a lock-free read once it is set, and the
    // synchronized block makes two first callers share one ScaleDao_Impl.
    if (_scaleDao != null) {
      return _scaleDao;
    }
    synchronized (this) {
      if (_scaleDao == null) {
        _scaleDao = new ScaleDao_Impl(this);
      }
      return _scaleDao;
    }
  }

  @Override
  public LabelDao labelDao() {
    if (_labelDao != null) {
      return _labelDao;
    }
    synchronized (this) {
      if (_labelDao == null) {
        _labelDao = new LabelDao_Impl(this);
      }
      return _labelDao;
    }
  }
}
