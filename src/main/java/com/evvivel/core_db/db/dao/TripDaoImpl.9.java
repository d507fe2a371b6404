package com.evvivel.core_db.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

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
 * Data access for the trips table. Each query maps the flattened columns (prefixes such as
 * attributes, relationships) back into nested TripData objects.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TripDaoImpl implements TripDao {
  // This database owns transactions and invalidation tracking for every query and delete in this
  // class.
  private final RoomDatabase __db;

  // One reusable compiled delete statement. acquire and release must always be paired, or later
  // calls cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByServerId;

  @Override
  public DataSource.Factory<Integer, TripData> getCategoryTripsFactory(final String category,
      final String fromDate, final String toDate, final String userBusinessId) {
    // IS rather than = makes a null userBusinessId match rows whose business id column is NULL;
    // with = those rows would never match. BETWEEN is inclusive at both ends, so a trip starting
    // exactly at toDate is included. datetime(NULL) is NULL, so a null fromDate or toDate makes
    // the BETWEEN test fail and the query returns no rows. Rows are newest-ended first, so callers
    // paging from the top see the latest trips first.
    final String _sql = "SELECT * FROM trips WHERE attributescategory = ? AND attributesstartedAt BETWEEN datetime(?) AND datetime(?) AND relationshipsbusinessbusinessDataid IS ? ORDER BY datetime(attributesendedAt) DESC";
    // The argument count 4 must match the number of ? placeholders in _sql. Adding a filter means
    // raising this count and binding the new index.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Indexes are 1-based, as in SQLite. Each argument binds NULL explicitly when the Java value
    // is null, because bindString does not accept null.
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 2;
    if (fromDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromDate);
    }
    _argIndex = 3;
    if (toDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toDate);
    }
    _argIndex = 4;
    if (userBusinessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userBusinessId);
    }
    return new DataSource.Factory<Integer, TripData>() {
      @Override
      public LimitOffsetDataSource<TripData> create() {
        // The data source is tied to the "trips" table. Any write to that table invalidates it,
        // and the pager then creates a fresh source through this factory. Every source the factory
        // creates shares the one bound _statement, so its four arguments stay fixed for the
        // factory's lifetime.
        return new LimitOffsetDataSource<TripData>(__db, _statement, false, "trips") {
          @Override
          protected List<TripData> convertRows(Cursor cursor) {
            // Columns are looked up by name, not position, so SELECT * stays valid if the column
            // order changes. A renamed or missing column throws here, before any row is read.
            final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfNeedToUpload = CursorUtil.getColumnIndexOrThrow(cursor, "needToUpload");
            final int _cursorIndexOfAttributesCategory = CursorUtil.getColumnIndexOrThrow(cursor, "attributescategory");
            final int _cursorIndexOfAttributesDescription = CursorUtil.getColumnIndexOrThrow(cursor, "attributesdescription");
            final int _cursorIndexOfAttributesDistanceUnit = CursorUtil.getColumnIndexOrThrow(cursor, "attributesdistanceUnit");
            final int _cursorIndexOfAttributesEndedAt = CursorUtil.getColumnIndexOrThrow(cursor, "attributesendedAt");
            final int _cursorIndexOfAttributesExternalId = CursorUtil.getColumnIndexOrThrow(cursor, "attributesexternalId");
            final int _cursorIndexOfAttributesStartedAt = CursorUtil.getColumnIndexOrThrow(cursor, "attributesstartedAt");
            final int _cursorIndexOfAttributesTotalDistance = CursorUtil.getColumnIndexOrThrow(cursor, "attributestotalDistance");
            final int _cursorIndexOfAttributesEndLocationLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "attributesendLocationlatitude");
            final int _cursorIndexOfAttributesEndLocationLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "attributesendLocationlongitude");
            final int _cursorIndexOfAttributesEndLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "attributesendLocationname");
            final int _cursorIndexOfAttributesModeOfTransportConfidencePercentage = CursorUtil.getColumnIndexOrThrow(cursor, "attributesmodeOfTransportconfidencePercentage");
            final int _cursorIndexOfAttributesModeOfTransportTransportType = CursorUtil.getColumnIndexOrThrow(cursor, "attributesmodeOfTransporttransportType");
            final int _cursorIndexOfAttributesStartLocationLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "attributesstartLocationlatitude");
            final int _cursorIndexOfAttributesStartLocationLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "attributesstartLocationlongitude");
            final int _cursorIndexOfAttributesStartLocationName = CursorUtil.getColumnIndexOrThrow(cursor, "attributesstartLocationname");
            final int _cursorIndexOfRelationshipsBusinessBusinessDataId = CursorUtil.getColumnIndexOrThrow(cursor, "relationshipsbusinessbusinessDataid");
            final int _cursorIndexOfRelationshipsBusinessBusinessDataType = CursorUtil.getColumnIndexOrThrow(cursor, "relationshipsbusinessbusinessDatatype");
            final int _cursorIndexOfRelationshipsIdentityIdentityDataId = CursorUtil.getColumnIndexOrThrow(cursor, "relationshipsidentityidentityDataid");
            final int _cursorIndexOfRelationshipsIdentityIdentityDataType = CursorUtil.getColumnIndexOrThrow(cursor, "relationshipsidentityidentityDatatype");
            final int _cursorIndexOfRelationshipsSegmentsLinksSelfHref = CursorUtil.getColumnIndexOrThrow(cursor, "relationshipssegmentslinksselfhref");
            // The list is presized to the page's row count, so it is not resized while rows are
            // added.
            final List<TripData> _result = new ArrayList<TripData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final TripData _item;
              final String _tmpType;
              _tmpType = cursor.getString(_cursorIndexOfType);
              final boolean _tmpNeedToUpload;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfNeedToUpload);
              // needToUpload is stored as an integer. Any nonzero value reads as true, and NULL
              // reads as 0 and so as false.
              _tmpNeedToUpload = _tmp != 0;
              final Attributes _tmpAttributes;
              // Attributes becomes null only when every one of its fifteen columns, the nested
              // location and transport columns included, is NULL. One non-null column is enough to
              // build the whole object, and its other fields stay null.
              if (! (cursor.isNull(_cursorIndexOfAttributesCategory) && cursor.isNull(_cursorIndexOfAttributesDescription) && cursor.isNull(_cursorIndexOfAttributesDistanceUnit) && cursor.isNull(_cursorIndexOfAttributesEndedAt) && cursor.isNull(_cursorIndexOfAttributesExternalId) && cursor.isNull(_cursorIndexOfAttributesStartedAt) && cursor.isNull(_cursorIndexOfAttributesTotalDistance) && cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && cursor.isNull(_cursorIndexOfAttributesEndLocationName) && cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType) && cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
                final String _tmpCategory;
                _tmpCategory = cursor.getString(_cursorIndexOfAttributesCategory);
                final String _tmpDescription;
                _tmpDescription = cursor.getString(_cursorIndexOfAttributesDescription);
                final String _tmpDistanceUnit;
                _tmpDistanceUnit = cursor.getString(_cursorIndexOfAttributesDistanceUnit);
                final String _tmpEndedAt;
                _tmpEndedAt = cursor.getString(_cursorIndexOfAttributesEndedAt);
                final String _tmpExternalId;
                _tmpExternalId = cursor.getString(_cursorIndexOfAttributesExternalId);
                final String _tmpStartedAt;
                _tmpStartedAt = cursor.getString(_cursorIndexOfAttributesStartedAt);
                final String _tmpTotalDistance;
                _tmpTotalDistance = cursor.getString(_cursorIndexOfAttributesTotalDistance);
                final Location _tmpEndLocation;
                if (! (cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && cursor.isNull(_cursorIndexOfAttributesEndLocationName))) {
                  final String _tmpLatitude;
                  _tmpLatitude = cursor.getString(_cursorIndexOfAttributesEndLocationLatitude);
                  final String _tmpLongitude;
                  _tmpLongitude = cursor.getString(_cursorIndexOfAttributesEndLocationLongitude);
                  final String _tmpName;
                  _tmpName = cursor.getString(_cursorIndexOfAttributesEndLocationName);
                  _tmpEndLocation = new Location(_tmpLatitude,_tmpLongitude,_tmpName);
                }  else  {
                  _tmpEndLocation = null;
                }
                final ModeOfTransport _tmpModeOfTransport;
                // getInt returns 0 for a NULL column, so a row with a transport type but no
                // confidence value yields ModeOfTransport with confidence 0. That cannot be told
                // apart from a stored 0.
                if (! (cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType))) {
                  final int _tmpConfidencePercentage;
                  _tmpConfidencePercentage = cursor.getInt(_cursorIndexOfAttributesModeOfTransportConfidencePercentage);
                  final String _tmpTransportType;
                  _tmpTransportType = cursor.getString(_cursorIndexOfAttributesModeOfTransportTransportType);
                  _tmpModeOfTransport = new ModeOfTransport(_tmpConfidencePercentage,_tmpTransportType);
                }  else  {
                  _tmpModeOfTransport = null;
                }
                final Location _tmpStartLocation;
                if (! (cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
                  final String _tmpLatitude_1;
                  _tmpLatitude_1 = cursor.getString(_cursorIndexOfAttributesStartLocationLatitude);
                  final String _tmpLongitude_1;
                  _tmpLongitude_1 = cursor.getString(_cursorIndexOfAttributesStartLocationLongitude);
                  final String _tmpName_1;
                  _tmpName_1 = cursor.getString(_cursorIndexOfAttributesStartLocationName);
                  _tmpStartLocation = new Location(_tmpLatitude_1,_tmpLongitude_1,_tmpName_1);
                }  else  {
                  _tmpStartLocation = null;
                }
                _tmpAttributes = new Attributes(_tmpCategory,_tmpDescription,_tmpDistanceUnit,_tmpEndLocation,_tmpEndedAt,_tmpExternalId,_tmpModeOfTransport,_tmpStartLocation,_tmpStartedAt,_tmpTotalDistance);
              }  else  {
                _tmpAttributes = null;
              }
              final Relationships _tmpRelationships;
              // Relationships is null only if all five business, identity and segment columns are
              // NULL. Otherwise each child is built or nulled on its own columns, so a
              // Relationships can hold a null Business, Identity or Segments.
              if (! (cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
                final Business _tmpBusiness;
                if (! (cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
                  final BusinessData _tmpBusinessData;
                  // This repeats the outer test, so it is always true here. A non-null Business
                  // therefore always carries a non-null BusinessData, though that data's id or
                  // type may still be null.
                  if (! (cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
                    final String _tmpId;
                    _tmpId = cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataId);
                    final String _tmpType_1;
                    _tmpType_1 = cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataType);
                    _tmpBusinessData = new BusinessData(_tmpId,_tmpType_1);
                  }  else  {
                    _tmpBusinessData = null;
                  }
                  _tmpBusiness = new Business(_tmpBusinessData);
                }  else  {
                  _tmpBusiness = null;
                }
                final Identity _tmpIdentity;
                if (! (cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType))) {
                  final IdentityData _tmpIdentityData;
                  // Same as the business branch: a non-null Identity always has non-null
                  // IdentityData.
                  if (! (cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType))) {
                    final String _tmpId_1;
                    _tmpId_1 = cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataId);
                    final String _tmpType_2;
                    _tmpType_2 = cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataType);
                    _tmpIdentityData = new IdentityData(_tmpId_1,_tmpType_2);
                  }  else  {
                    _tmpIdentityData = null;
                  }
                  _tmpIdentity = new Identity(_tmpIdentityData);
                }  else  {
                  _tmpIdentity = null;
                }
                final Segments _tmpSegments;
                // Segments, Links and Self all hang on the one href column, so the three are
                // either all present or all null. The inner checks can never take their else
                // branches.
                if (! cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                  final Links _tmpLinks;
                  if (! cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                    final Self _tmpSelf;
                    if (! cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                      final String _tmpHref;
                      _tmpHref = cursor.getString(_cursorIndexOfRelationshipsSegmentsLinksSelfHref);
                      _tmpSelf = new Self(_tmpHref);
                    }  else  {
                      _tmpSelf = null;
                    }
                    _tmpLinks = new Links(_tmpSelf);
                  }  else  {
                    _tmpLinks = null;
                  }
                  _tmpSegments = new Segments(_tmpLinks);
                }  else  {
                  _tmpSegments = null;
                }
                _tmpRelationships = new Relationships(_tmpBusiness,_tmpIdentity,_tmpSegments);
              }  else  {
                _tmpRelationships = null;
              }
              // localId and serverId are not constructor parameters, so they are set after
              // construction. Any code that reads them inside the TripData constructor would see
              // defaults.
              _item = new TripData(_tmpAttributes,_tmpRelationships,_tmpType,_tmpNeedToUpload);
              final long _tmpLocalId;
              _tmpLocalId = cursor.getLong(_cursorIndexOfLocalId);
              _item.setLocalId(_tmpLocalId);
              final String _tmpServerId;
              _tmpServerId = cursor.getString(_cursorIndexOfServerId);
              _item.setServerId(_tmpServerId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public LiveData<List<TripData>> getLiveTripsByBusiness(final String userBusinessId) {
    // IS lets a null userBusinessId select trips that have no business id. No ORDER BY is given,
    // so the list order is whatever SQLite returns and may change between emissions.
    final String _sql = "SELECT * FROM trips WHERE relationshipsbusinessbusinessDataid IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userBusinessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userBusinessId);
    }
    // The LiveData re-runs call() whenever the "trips" table is invalidated, so observers get a
    // full fresh list after every write to trips, even a write to rows they do not show. false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"trips"}, false, new Callable<List<TripData>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<TripData> call() throws Exception {
        // Each call opens a new cursor from the same bound statement. A failure while mapping rows
        // propagates out of call().
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          // An empty table or no match gives an empty list, not null.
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
            if (! (_cursor.isNull(_cursorIndexOfAttributesCategory) && _cursor.isNull(_cursorIndexOfAttributesDescription) && _cursor.isNull(_cursorIndexOfAttributesDistanceUnit) && _cursor.isNull(_cursorIndexOfAttributesEndedAt) && _cursor.isNull(_cursorIndexOfAttributesExternalId) && _cursor.isNull(_cursorIndexOfAttributesStartedAt) && _cursor.isNull(_cursorIndexOfAttributesTotalDistance) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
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
              if (! (_cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName))) {
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOfAttributesEndLocationLatitude);
                final String _tmpLongitude;
                _tmpLongitude = _cursor.getString(_cursorIndexOfAttributesEndLocationLongitude);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfAttributesEndLocationName);
                _tmpEndLocation = new Location(_tmpLatitude,_tmpLongitude,_tmpName);
              }  else  {
                _tmpEndLocation = null;
              }
              final ModeOfTransport _tmpModeOfTransport;
              if (! (_cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType))) {
                final int _tmpConfidencePercentage;
                _tmpConfidencePercentage = _cursor.getInt(_cursorIndexOfAttributesModeOfTransportConfidencePercentage);
                final String _tmpTransportType;
                _tmpTransportType = _cursor.getString(_cursorIndexOfAttributesModeOfTransportTransportType);
                _tmpModeOfTransport = new ModeOfTransport(_tmpConfidencePercentage,_tmpTransportType);
              }  else  {
                _tmpModeOfTransport = null;
              }
              final Location _tmpStartLocation;
              if (! (_cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
                final String _tmpLatitude_1;
                _tmpLatitude_1 = _cursor.getString(_cursorIndexOfAttributesStartLocationLatitude);
                final String _tmpLongitude_1;
                _tmpLongitude_1 = _cursor.getString(_cursorIndexOfAttributesStartLocationLongitude);
                final String _tmpName_1;
                _tmpName_1 = _cursor.getString(_cursorIndexOfAttributesStartLocationName);
                _tmpStartLocation = new Location(_tmpLatitude_1,_tmpLongitude_1,_tmpName_1);
              }  else  {
                _tmpStartLocation = null;
              }
              _tmpAttributes = new Attributes(_tmpCategory,_tmpDescription,_tmpDistanceUnit,_tmpEndLocation,_tmpEndedAt,_tmpExternalId,_tmpModeOfTransport,_tmpStartLocation,_tmpStartedAt,_tmpTotalDistance);
            }  else  {
              _tmpAttributes = null;
            }
            final Relationships _tmpRelationships;
            if (! (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
              final Business _tmpBusiness;
              if (! (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
                final BusinessData _tmpBusinessData;
                if (! (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
                  final String _tmpId;
                  _tmpId = _cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataId);
                  final String _tmpType_1;
                  _tmpType_1 = _cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataType);
                  _tmpBusinessData = new BusinessData(_tmpId,_tmpType_1);
                }  else  {
                  _tmpBusinessData = null;
                }
                _tmpBusiness = new Business(_tmpBusinessData);
              }  else  {
                _tmpBusiness = null;
              }
              final Identity _tmpIdentity;
              if (! (_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType))) {
                final IdentityData _tmpIdentityData;
                if (! (_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType))) {
                  final String _tmpId_1;
                  _tmpId_1 = _cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataId);
                  final String _tmpType_2;
                  _tmpType_2 = _cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataType);
                  _tmpIdentityData = new IdentityData(_tmpId_1,_tmpType_2);
                }  else  {
                  _tmpIdentityData = null;
                }
                _tmpIdentity = new Identity(_tmpIdentityData);
              }  else  {
                _tmpIdentity = null;
              }
              final Segments _tmpSegments;
              if (! _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                final Links _tmpLinks;
                if (! _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                  final Self _tmpSelf;
                  if (! _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                    final String _tmpHref;
                    _tmpHref = _cursor.getString(_cursorIndexOfRelationshipsSegmentsLinksSelfHref);
                    _tmpSelf = new Self(_tmpHref);
                  }  else  {
                    _tmpSelf = null;
                  }
                  _tmpLinks = new Links(_tmpSelf);
                }  else  {
                  _tmpLinks = null;
                }
                _tmpSegments = new Segments(_tmpLinks);
              }  else  {
                _tmpSegments = null;
              }
              _tmpRelationships = new Relationships(_tmpBusiness,_tmpIdentity,_tmpSegments);
            }  else  {
              _tmpRelationships = null;
            }
            // Each item is fully built before it is added, so the returned list never holds a
            // partly filled TripData.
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
          // The cursor is closed even when mapping throws, so an exception does not leak a
          // database cursor.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public int deleteTripByServerId(final String serverId) {
    // Guards against running this blocking delete inside a coroutine-based transaction on the
    // wrong thread. The assertion throws before anything is bound or executed.
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken here and must be handed back in the finally below on every
    // path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByServerId.acquire();
    int _argIndex = 1;
    // A null serverId binds NULL rather than failing in bindString.
    if (serverId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverId);
    }
    // The delete runs in its own transaction. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
    __db.beginTransaction();
    try {
      // The result is the number of rows deleted. It is 0 when no row matches, and callers can use
      // that to tell whether anything was removed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only when setTransactionSuccessful ran first. Trips observers are
      // notified after the transaction ends.
      __db.endTransaction();
      // The statement is released after the transaction ends, so it is never returned to the pool
      // while still in use.
      __preparedStmtOfDeleteByServerId.release(_stmt);
    }
  }
}
