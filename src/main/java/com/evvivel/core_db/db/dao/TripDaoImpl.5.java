package com.evvivel.core_db.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.evvivel.core_db.entities.enzo.Attributes;
import com.evvivel.core_db.entities.enzo.Business;
import com.evvivel.core_db.entities.enzo.BusinessData;
import com.evvivel.core_db.entities.enzo.Identity;
import com.evvivel.core_db.entities.enzo.IdentityData;
import com.evvivel.core_db.entities.enzo.Links;
import com.evvivel.core_db.entities.enzo.Location;
import com.evvivel.core_db.entities.enzo.ModeOfTransport;
import com.evvivel.core_db.entities.enzo.Relationships;
import com.evvivel.core_db.entities.enzo.Segments;
import com.evvivel.core_db.entities.enzo.Self;
import com.evvivel.core_db.entities.enzo.TripData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads trips by mapping the flattened columns of the trips table back into nested TripData
 * objects; column names are the embedded prefixes joined to field names, e.g. attributes +
 * startLocation + latitude gives attributesstartLocationlatitude.
 */
public final class TripDaoImpl implements TripDao {
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter<TripData> __deletionAdapterOfTripData;

  /**
   * Runs the adapter inside a transaction so the change either commits as a whole or, if handle
   * throws, is rolled back when endTransaction runs without setTransactionSuccessful.
   */
  @Override
  public void updateTrip(final TripData trip) {
    // Blocking transaction calls are not allowed from within a suspending transaction, so this is
    // checked before beginTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTripData.handle(trip);
      // Marked successful only after handle returns; an exception skips this line and the finally
      // block rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing only if it was marked successful above.
      __db.endTransaction();
    }
  }

  /**
   * Both date arguments are passed through SQLite's datetime(), so they must be in a form
   * datetime() accepts; the compared column is matched as text against its output.
   */
  @Override
  public List<TripData> getTripsInYear(final String firstDayOfYear, final String lastDayOfYear,
      final String businessId) {
    // LIMIT 1 caps the result at one row, so despite the List return type the caller gets either
    // an empty list or a single trip. "IS ?" rather than "= ?" makes a null businessId match rows
    // whose business id column is NULL, instead of matching nothing.
    final String _sql = "SELECT DISTINCT * FROM trips WHERE attributesstartedAt BETWEEN datetime(?) AND datetime(?) AND relationshipsbusinessbusinessDataid  IS ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Placeholders are bound by 1-based position in the order they appear in the SQL: start bound,
    // end bound, then business id. Reordering the SQL requires reordering these binds.
    int _argIndex = 1;
    // A null bound into datetime(?) yields NULL in SQLite, and BETWEEN with a NULL bound is never
    // true, so a null year boundary returns no rows.
    if (firstDayOfYear == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, firstDayOfYear);
    }
    _argIndex = 2;
    if (lastDayOfYear == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lastDayOfYear);
    }
    _argIndex = 3;
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    // Querying from inside a suspending transaction would block, so this is checked before the
    // cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by column name rather than assumed, so a query change that drops or
      // renames one of these columns fails here with an exception instead of reading the wrong
      // column.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNeedToUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needToUpload");
      final int _cursorIndexOfAttributesCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "attributescategory");
      final int _cursorIndexOfAttributesDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesdescription");
      final int _cursorIndexOfAttributesDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesdistanceUnit");
      final int _cursorIndexOfAttributesEndedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendedAt");
      final int _cursorIndexOfAttributesExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesexternalId");
      final int _cursorIndexOfAttributesStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartedAt");
      final int _cursorIndexOfAttributesTotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestotalDistance");
      final int _cursorIndexOfAttributesEndLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendLocationlatitude");
      final int _cursorIndexOfAttributesEndLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendLocationlongitude");
      final int _cursorIndexOfAttributesEndLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendLocationname");
      final int _cursorIndexOfAttributesModeOfTransportConfidencePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmodeOfTransportconfidencePercentage");
      final int _cursorIndexOfAttributesModeOfTransportTransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmodeOfTransporttransportType");
      final int _cursorIndexOfAttributesStartLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlatitude");
      final int _cursorIndexOfAttributesStartLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlongitude");
      final int _cursorIndexOfAttributesStartLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationname");
      final int _cursorIndexOfRelationshipsBusinessBusinessDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDataid");
      final int _cursorIndexOfRelationshipsBusinessBusinessDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDatatype");
      final int _cursorIndexOfRelationshipsIdentityIdentityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDataid");
      final int _cursorIndexOfRelationshipsIdentityIdentityDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDatatype");
      final int _cursorIndexOfRelationshipsSegmentsLinksSelfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipssegmentslinksselfhref");
      // getCount only sizes the list up front; the loop below still decides how many items are
      // added.
      final List<TripData> _result = new ArrayList<TripData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TripData _item;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final boolean _tmpNeedToUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
        // The flag is stored as an integer; any nonzero value reads as true, and 0 or NULL (which
        // getInt returns as 0) reads as false.
        _tmpNeedToUpload = _tmp != 0;
        final Attributes _tmpAttributes;
        // The embedded Attributes object is rebuilt as null only when every one of its flattened
        // columns, including the nested location and transport columns, is NULL. A single non-null
        // column produces an Attributes whose other fields may still be null.
        if (_cursor.isNull(_cursorIndexOfAttributesCategory) && _cursor.isNull(_cursorIndexOfAttributesDescription) && _cursor.isNull(_cursorIndexOfAttributesDistanceUnit) && _cursor.isNull(_cursorIndexOfAttributesEndedAt) && _cursor.isNull(_cursorIndexOfAttributesExternalId) && _cursor.isNull(_cursorIndexOfAttributesStartedAt) && _cursor.isNull(_cursorIndexOfAttributesTotalDistance) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName)) {
          _tmpAttributes = null;
        } else {
          final String _tmpCategory;
          _tmpCategory = _cursor.getString(_cursorIndexOfAttributesCategory);
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfAttributesDescription);
          final String _tmpDistanceUnit;
          _tmpDistanceUnit = _cursor.getString(_cursorIndexOfAttributesDistanceUnit);
          final String _tmpEndedAt;
          _tmpEndedAt = _cursor.getString(_cursorIndexOfAttributesEndedAt);
          final String _tmpExternalId;
          _tmpExternalId = _cursor.getString(_cursorIndexOfAttributesExternalId);
          final String _tmpStartedAt;
          _tmpStartedAt = _cursor.getString(_cursorIndexOfAttributesStartedAt);
          final String _tmpTotalDistance;
          _tmpTotalDistance = _cursor.getString(_cursorIndexOfAttributesTotalDistance);
          final Location _tmpEndLocation;
          // Each nested embedded object follows the same rule: it is null only when all of its own
          // columns are NULL.
          if (_cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName)) {
            _tmpEndLocation = null;
          } else {
            final String _tmpLatitude;
            _tmpLatitude = _cursor.getString(_cursorIndexOfAttributesEndLocationLatitude);
            final String _tmpLongitude;
            _tmpLongitude = _cursor.getString(_cursorIndexOfAttributesEndLocationLongitude);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfAttributesEndLocationName);
            _tmpEndLocation = new Location(_tmpLatitude,_tmpLongitude,_tmpName);
          }
          final ModeOfTransport _tmpModeOfTransport;
          if (_cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType)) {
            _tmpModeOfTransport = null;
          } else {
            final int _tmpConfidencePercentage;
            // When only the transport type is present, getInt on the NULL percentage column
            // returns 0, so a ModeOfTransport can carry a confidence of 0 that was never stored.
            _tmpConfidencePercentage = _cursor.getInt(_cursorIndexOfAttributesModeOfTransportConfidencePercentage);
            final String _tmpTransportType;
            _tmpTransportType = _cursor.getString(_cursorIndexOfAttributesModeOfTransportTransportType);
            _tmpModeOfTransport = new ModeOfTransport(_tmpConfidencePercentage,_tmpTransportType);
          }
          final Location _tmpStartLocation;
          if (_cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName)) {
            _tmpStartLocation = null;
          } else {
            final String _tmpLatitude_1;
            _tmpLatitude_1 = _cursor.getString(_cursorIndexOfAttributesStartLocationLatitude);
            final String _tmpLongitude_1;
            _tmpLongitude_1 = _cursor.getString(_cursorIndexOfAttributesStartLocationLongitude);
            final String _tmpName_1;
            _tmpName_1 = _cursor.getString(_cursorIndexOfAttributesStartLocationName);
            _tmpStartLocation = new Location(_tmpLatitude_1,_tmpLongitude_1,_tmpName_1);
          }
          _tmpAttributes = new Attributes(_tmpCategory,_tmpDescription,_tmpDistanceUnit,_tmpEndLocation,_tmpEndedAt,_tmpExternalId,_tmpModeOfTransport,_tmpStartLocation,_tmpStartedAt,_tmpTotalDistance);
        }
        final Relationships _tmpRelationships;
        // Relationships is null only when all five of its flattened columns are NULL; otherwise
        // each child (business, identity, segments) is decided on its own columns below.
        if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
          _tmpRelationships = null;
        } else {
          final Business _tmpBusiness;
          if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType)) {
            _tmpBusiness = null;
          } else {
            final BusinessData _tmpBusinessData;
            // This repeats the outer test, so inside this branch BusinessData is always non-null
            // whenever Business is.
            if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType)) {
              _tmpBusinessData = null;
            } else {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataId);
              final String _tmpType_1;
              _tmpType_1 = _cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataType);
              _tmpBusinessData = new BusinessData(_tmpId,_tmpType_1);
            }
            _tmpBusiness = new Business(_tmpBusinessData);
          }
          final Identity _tmpIdentity;
          if (_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType)) {
            _tmpIdentity = null;
          } else {
            final IdentityData _tmpIdentityData;
            // As with BusinessData, this repeats the enclosing test, so IdentityData is never null
            // inside a non-null Identity.
            if (_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType)) {
              _tmpIdentityData = null;
            } else {
              final String _tmpId_1;
              _tmpId_1 = _cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataId);
              final String _tmpType_2;
              _tmpType_2 = _cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataType);
              _tmpIdentityData = new IdentityData(_tmpId_1,_tmpType_2);
            }
            _tmpIdentity = new Identity(_tmpIdentityData);
          }
          final Segments _tmpSegments;
          // Segments, Links and Self all depend on the single href column; the three nested checks
          // test the same column, so either the whole chain is built or Segments is null.
          if (!(_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
            final Links _tmpLinks;
            if (!(_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
              final Self _tmpSelf;
              if (!(_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
                final String _tmpHref;
                _tmpHref = _cursor.getString(_cursorIndexOfRelationshipsSegmentsLinksSelfHref);
                _tmpSelf = new Self(_tmpHref);
              } else {
                _tmpSelf = null;
              }
              _tmpLinks = new Links(_tmpSelf);
            } else {
              _tmpLinks = null;
            }
            _tmpSegments = new Segments(_tmpLinks);
          } else {
            _tmpSegments = null;
          }
          _tmpRelationships = new Relationships(_tmpBusiness,_tmpIdentity,_tmpSegments);
        }
        // The constructor takes only the embedded parts, type and upload flag; the local id and
        // server id are applied afterwards through setters.
        _item = new TripData(_tmpAttributes,_tmpRelationships,_tmpType,_tmpNeedToUpload);
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.setLocalId(_tmpLocalId);
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released in finally so they are freed even when
      // mapping throws; this statement is used once and not reused.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns observable trips for one business that are categorized 'uncategorized' and have a
   * non-empty end time, refreshed whenever the trips table changes.
   */
  @Override
  public LiveData<List<TripData>> getLiveUncategorizedTrips(final String businessId) {
    // "IS 'uncategorized'" behaves like equality here since the literal is non-null. The != ''
    // test drops rows whose end time is an empty string and also rows where it is NULL, because
    // NULL != '' is not true; only trips with a recorded end time are returned. Results are newest
    // start time first.
    final String _sql = "SELECT * FROM trips WHERE attributescategory IS 'uncategorized' AND attributesendedAt!='' AND relationshipsbusinessbusinessDataid IS ? ORDER BY attributesstartedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null businessId is bound as NULL and, through "IS ?", matches trips with no business id.
    int _argIndex = 1;
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    // The LiveData re-runs call() every time the trips table is invalidated, so the same bound
    // statement is reused across runs and must not be released after each query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"trips"}, false, new Callable<List<TripData>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<TripData> call() throws Exception {
        // Unlike the one-shot query, no transaction assertion is made here because this always
        // runs on the invalidation tracker's executor, not the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved per run by name, so a schema mismatch throws on the
          // background query rather than producing wrong data.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNeedToUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needToUpload");
          final int _cursorIndexOfAttributesCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "attributescategory");
          final int _cursorIndexOfAttributesDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesdescription");
          final int _cursorIndexOfAttributesDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesdistanceUnit");
          final int _cursorIndexOfAttributesEndedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendedAt");
          final int _cursorIndexOfAttributesExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesexternalId");
          final int _cursorIndexOfAttributesStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartedAt");
          final int _cursorIndexOfAttributesTotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestotalDistance");
          final int _cursorIndexOfAttributesEndLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendLocationlatitude");
          final int _cursorIndexOfAttributesEndLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendLocationlongitude");
          final int _cursorIndexOfAttributesEndLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendLocationname");
          final int _cursorIndexOfAttributesModeOfTransportConfidencePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmodeOfTransportconfidencePercentage");
          final int _cursorIndexOfAttributesModeOfTransportTransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmodeOfTransporttransportType");
          final int _cursorIndexOfAttributesStartLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlatitude");
          final int _cursorIndexOfAttributesStartLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlongitude");
          final int _cursorIndexOfAttributesStartLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationname");
          final int _cursorIndexOfRelationshipsBusinessBusinessDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDataid");
          final int _cursorIndexOfRelationshipsBusinessBusinessDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDatatype");
          final int _cursorIndexOfRelationshipsIdentityIdentityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDataid");
          final int _cursorIndexOfRelationshipsIdentityIdentityDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDatatype");
          final int _cursorIndexOfRelationshipsSegmentsLinksSelfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipssegmentslinksselfhref");
          final List<TripData> _result = new ArrayList<TripData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TripData _item;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpNeedToUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
            _tmpNeedToUpload = _tmp != 0;
            final Attributes _tmpAttributes;
            // Same all-columns-NULL rule as the one-shot query: Attributes is null only when every
            // flattened attribute column is NULL.
            if (_cursor.isNull(_cursorIndexOfAttributesCategory) && _cursor.isNull(_cursorIndexOfAttributesDescription) && _cursor.isNull(_cursorIndexOfAttributesDistanceUnit) && _cursor.isNull(_cursorIndexOfAttributesEndedAt) && _cursor.isNull(_cursorIndexOfAttributesExternalId) && _cursor.isNull(_cursorIndexOfAttributesStartedAt) && _cursor.isNull(_cursorIndexOfAttributesTotalDistance) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName)) {
              _tmpAttributes = null;
            } else {
              final String _tmpCategory;
              _tmpCategory = _cursor.getString(_cursorIndexOfAttributesCategory);
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfAttributesDescription);
              final String _tmpDistanceUnit;
              _tmpDistanceUnit = _cursor.getString(_cursorIndexOfAttributesDistanceUnit);
              final String _tmpEndedAt;
              _tmpEndedAt = _cursor.getString(_cursorIndexOfAttributesEndedAt);
              final String _tmpExternalId;
              _tmpExternalId = _cursor.getString(_cursorIndexOfAttributesExternalId);
              final String _tmpStartedAt;
              _tmpStartedAt = _cursor.getString(_cursorIndexOfAttributesStartedAt);
              final String _tmpTotalDistance;
              _tmpTotalDistance = _cursor.getString(_cursorIndexOfAttributesTotalDistance);
              final Location _tmpEndLocation;
              if (_cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName)) {
                _tmpEndLocation = null;
              } else {
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOfAttributesEndLocationLatitude);
                final String _tmpLongitude;
                _tmpLongitude = _cursor.getString(_cursorIndexOfAttributesEndLocationLongitude);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfAttributesEndLocationName);
                _tmpEndLocation = new Location(_tmpLatitude,_tmpLongitude,_tmpName);
              }
              final ModeOfTransport _tmpModeOfTransport;
              if (_cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType)) {
                _tmpModeOfTransport = null;
              } else {
                final int _tmpConfidencePercentage;
                // A NULL percentage next to a non-null transport type reads as 0 here as well.
                _tmpConfidencePercentage = _cursor.getInt(_cursorIndexOfAttributesModeOfTransportConfidencePercentage);
                final String _tmpTransportType;
                _tmpTransportType = _cursor.getString(_cursorIndexOfAttributesModeOfTransportTransportType);
                _tmpModeOfTransport = new ModeOfTransport(_tmpConfidencePercentage,_tmpTransportType);
              }
              final Location _tmpStartLocation;
              if (_cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName)) {
                _tmpStartLocation = null;
              } else {
                final String _tmpLatitude_1;
                _tmpLatitude_1 = _cursor.getString(_cursorIndexOfAttributesStartLocationLatitude);
                final String _tmpLongitude_1;
                _tmpLongitude_1 = _cursor.getString(_cursorIndexOfAttributesStartLocationLongitude);
                final String _tmpName_1;
                _tmpName_1 = _cursor.getString(_cursorIndexOfAttributesStartLocationName);
                _tmpStartLocation = new Location(_tmpLatitude_1,_tmpLongitude_1,_tmpName_1);
              }
              _tmpAttributes = new Attributes(_tmpCategory,_tmpDescription,_tmpDistanceUnit,_tmpEndLocation,_tmpEndedAt,_tmpExternalId,_tmpModeOfTransport,_tmpStartLocation,_tmpStartedAt,_tmpTotalDistance);
            }
            final Relationships _tmpRelationships;
            if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
              _tmpRelationships = null;
            } else {
              final Business _tmpBusiness;
              if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType)) {
                _tmpBusiness = null;
              } else {
                final BusinessData _tmpBusinessData;
                if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType)) {
                  _tmpBusinessData = null;
                } else {
                  final String _tmpId;
                  _tmpId = _cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataId);
                  final String _tmpType_1;
                  _tmpType_1 = _cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataType);
                  _tmpBusinessData = new BusinessData(_tmpId,_tmpType_1);
                }
                _tmpBusiness = new Business(_tmpBusinessData);
              }
              final Identity _tmpIdentity;
              if (_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType)) {
                _tmpIdentity = null;
              } else {
                final IdentityData _tmpIdentityData;
                if (_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType)) {
                  _tmpIdentityData = null;
                } else {
                  final String _tmpId_1;
                  _tmpId_1 = _cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataId);
                  final String _tmpType_2;
                  _tmpType_2 = _cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataType);
                  _tmpIdentityData = new IdentityData(_tmpId_1,_tmpType_2);
                }
                _tmpIdentity = new Identity(_tmpIdentityData);
              }
              final Segments _tmpSegments;
              // The same single href column gates Segments, Links and Self; they are built
              // together or Segments is null.
              if (!(_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
                final Links _tmpLinks;
                if (!(_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
                  final Self _tmpSelf;
                  if (!(_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
                    final String _tmpHref;
                    _tmpHref = _cursor.getString(_cursorIndexOfRelationshipsSegmentsLinksSelfHref);
                    _tmpSelf = new Self(_tmpHref);
                  } else {
                    _tmpSelf = null;
                  }
                  _tmpLinks = new Links(_tmpSelf);
                } else {
                  _tmpLinks = null;
                }
                _tmpSegments = new Segments(_tmpLinks);
              } else {
                _tmpSegments = null;
              }
              _tmpRelationships = new Relationships(_tmpBusiness,_tmpIdentity,_tmpSegments);
            }
            _item = new TripData(_tmpAttributes,_tmpRelationships,_tmpType,_tmpNeedToUpload);
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            _item.setLocalId(_tmpLocalId);
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            _item.setServerId(_tmpServerId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays bound for the next invalidation
          // and is released in finalize.
          _cursor.close();
        }
      }
    });
  }
}
