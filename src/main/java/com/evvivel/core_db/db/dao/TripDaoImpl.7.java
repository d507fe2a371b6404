package com.evvivel.core_db.db.dao;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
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

import kotlinx.coroutines.flow.Flow;

/**
 * Room data access object for the trips table, mapping its flattened columns back into nested
 * TripData objects.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TripDaoImpl implements TripDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<TripData> __insertionAdapterOfTripData;

  // Returns trips for one business that have no server id yet, read on the calling thread.
  @Override
  public List<TripData> getUnsyncedTripsByBusiness(String businessId) {
    // The comparison uses IS rather than =, so a null businessId matches rows whose business id
    // column is NULL; with = a null bind would match nothing.
    final String _sql = "SELECT * FROM trips WHERE serverId IS NULL AND relationshipsbusinessbusinessDataid  IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL instead of being passed to bindString, which would
    // reject it.
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    // This query runs synchronously on the calling thread, so it must not be called from inside a
    // suspending transaction on the same database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    // The cursor and the pooled statement are both released in the finally block, including when a
    // column lookup throws because the table lacks an expected column.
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
      final int _cursorIndexOfAttributesModeOfTransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmodeOfTransporttransportType");
      final int _cursorIndexOfAttributesStartLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlatitude");
      final int _cursorIndexOfAttributesStartLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlongitude");
      final int _cursorIndexOfAttributesStartLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationname");
      final int _cursorIndexOfRelationshipsBusinessBusinessDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDataid");
      final int _cursorIndexOfRelationshipsBusinessBusinessDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDatatype");
      final int _cursorIndexOfRelationshipsIdentityIdentityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDataid");
      final int _cursorIndexOfRelationshipsIdentityIdentityDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDatatype");
      final int _cursorIndexOfRelationshipsSegmentsLinksSelfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipssegmentslinksselfhref");
      // The list is sized to the row count up front; an empty result returns an empty list, never
      // null.
      final List<TripData> _result = new ArrayList<TripData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final boolean _tmpNeedToUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
        // The upload flag is stored as an integer, and any non-zero value reads as true.
        _tmpNeedToUpload = _tmp != 0;
        final Attributes _tmpAttributes;
        // An Attributes object is built only if at least one of its fifteen columns holds a value;
        // a row where every attributes column is NULL yields null attributes rather than an object
        // full of nulls.
        if (!(_cursor.isNull(_cursorIndexOfAttributesCategory) && _cursor.isNull(_cursorIndexOfAttributesDescription) && _cursor.isNull(_cursorIndexOfAttributesDistanceUnit) && _cursor.isNull(_cursorIndexOfAttributesEndedAt) && _cursor.isNull(_cursorIndexOfAttributesExternalId) && _cursor.isNull(_cursorIndexOfAttributesStartedAt) && _cursor.isNull(_cursorIndexOfAttributesTotalDistance) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportType) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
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
          // The end location becomes null only when latitude, longitude and name are all NULL; if
          // any one is set, a Location is built and the other fields may still be null strings.
          if ((_cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName))) {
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
          // When only the transport type is set, the confidence percentage is read with getInt,
          // which gives 0 for a NULL column, so a missing percentage and a stored 0 look the same.
          if ((_cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportType))) {
            _tmpModeOfTransport = null;
          } else {
            final int _tmpConfidencePercentage;
            _tmpConfidencePercentage = _cursor.getInt(_cursorIndexOfAttributesModeOfTransportConfidencePercentage);
            final String _tmpTransportType;
            _tmpTransportType = _cursor.getString(_cursorIndexOfAttributesModeOfTransportType);
            _tmpModeOfTransport = new ModeOfTransport(_tmpConfidencePercentage,_tmpTransportType);
          }
          final Location _tmpStartLocation;
          if ((_cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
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
        }  else  {
          _tmpAttributes = null;
        }
        final Relationships _tmpRelationships;
        // Relationships is null only when the business, identity and segment columns are all NULL;
        // any one present produces a Relationships whose other parts may be null.
        if ((_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
          _tmpRelationships = null;
        } else {
          final Business _tmpBusiness;
          // This outer check and the inner one below test the same two columns, so when Business
          // is built its BusinessData is never null.
          if ((_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
            _tmpBusiness = null;
          } else {
            final BusinessData _tmpBusinessData;
            if ((_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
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
          // As with the business pair, the repeated check means a built Identity always carries a
          // non-null IdentityData.
          if ((_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType))) {
            _tmpIdentity = null;
          } else {
            final IdentityData _tmpIdentityData;
            if ((_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType))) {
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
          // Segments, Links and Self all hang off the single href column, so the three nested
          // checks agree: either the whole chain exists or Segments is null.
          if (!_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
            final Links _tmpLinks;
            if (!_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
              final Self _tmpSelf;
              if (!_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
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
        }
        final TripData _item;
        // The constructor takes only attributes, relationships, type and upload flag; localId and
        // serverId are set afterwards through setters, so a new column mapped the same way must be
        // read here as well.
        _item = new TripData(_tmpAttributes,_tmpRelationships,_tmpType,_tmpNeedToUpload);
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.setLocalId(_tmpLocalId);
        final String _tmpServerId;
        // serverId can come back null here; for this method the WHERE clause guarantees it always
        // does.
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a flow of trips for one business whose start time lies within the given inclusive
  // bounds, re-emitted whenever the trips table changes.
  @Override
  public Flow<List<TripData>> observeTripsInYear(String startOfYear, String endOfYear,
      String businessId) {
    // Dates are compared through datetime(), so the bounds and the stored start times must be in a
    // format SQLite's date functions accept; a value they cannot parse becomes NULL and the
    // BETWEEN test fails for that row.
    final String _sql = "SELECT * FROM trips WHERE attributesstartedAt BETWEEN datetime(?) AND datetime(?) AND relationshipsbusinessbusinessDataid IS ? ORDER BY datetime(attributesendedAt) DESC";
    // Three placeholders are declared, one per argument, bound below in the order they appear in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Each argument is bound independently; a null start or end bound makes the BETWEEN test
    // unknown for every row, so the flow then emits empty lists.
    if (startOfYear == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startOfYear);
    }
    _argIndex = 2;
    if (endOfYear == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endOfYear);
    }
    _argIndex = 3;
    // As in the unsynced query, IS lets a null businessId select rows with no business id.
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    // The flow watches the trips table and re-runs the query each time that table changes,
    // emitting a fresh list; the read happens outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"trips"}, new Callable<List<TripData>>() {
      @Override
      public List<TripData> call() {
        // The same statement object is reused for every re-run of the query, so its bound
        // arguments stay fixed for the life of the flow.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        // Only the cursor is closed after each emission; the statement stays alive for later
        // re-runs.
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
          final int _cursorIndexOfAttributesModeOfTransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmodeOfTransporttransportType");
          final int _cursorIndexOfAttributesStartLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlatitude");
          final int _cursorIndexOfAttributesStartLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlongitude");
          final int _cursorIndexOfAttributesStartLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationname");
          final int _cursorIndexOfRelationshipsBusinessBusinessDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDataid");
          final int _cursorIndexOfRelationshipsBusinessBusinessDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDatatype");
          final int _cursorIndexOfRelationshipsIdentityIdentityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDataid");
          final int _cursorIndexOfRelationshipsIdentityIdentityDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDatatype");
          final int _cursorIndexOfRelationshipsSegmentsLinksSelfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipssegmentslinksselfhref");
          final List<TripData> _result = new ArrayList<TripData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpNeedToUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
            _tmpNeedToUpload = _tmp != 0;
            final Attributes _tmpAttributes;
            // Row mapping here matches the unsynced query exactly, so any change to the column
            // layout must be made in both places.
            if (!(_cursor.isNull(_cursorIndexOfAttributesCategory) && _cursor.isNull(_cursorIndexOfAttributesDescription) && _cursor.isNull(_cursorIndexOfAttributesDistanceUnit) && _cursor.isNull(_cursorIndexOfAttributesEndedAt) && _cursor.isNull(_cursorIndexOfAttributesExternalId) && _cursor.isNull(_cursorIndexOfAttributesStartedAt) && _cursor.isNull(_cursorIndexOfAttributesTotalDistance) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportType) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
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
              if ((_cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName))) {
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
              // A NULL confidence percentage reads as 0 here too, whenever the transport type is
              // present.
              if ((_cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportType))) {
                _tmpModeOfTransport = null;
              } else {
                final int _tmpConfidencePercentage;
                _tmpConfidencePercentage = _cursor.getInt(_cursorIndexOfAttributesModeOfTransportConfidencePercentage);
                final String _tmpTransportType;
                _tmpTransportType = _cursor.getString(_cursorIndexOfAttributesModeOfTransportType);
                _tmpModeOfTransport = new ModeOfTransport(_tmpConfidencePercentage,_tmpTransportType);
              }
              final Location _tmpStartLocation;
              if ((_cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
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
            }  else  {
              _tmpAttributes = null;
            }
            final Relationships _tmpRelationships;
            if ((_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
              _tmpRelationships = null;
            } else {
              final Business _tmpBusiness;
              if ((_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
                _tmpBusiness = null;
              } else {
                final BusinessData _tmpBusinessData;
                if ((_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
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
              if ((_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType))) {
                _tmpIdentity = null;
              } else {
                final IdentityData _tmpIdentityData;
                if ((_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType))) {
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
              if (!_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                final Links _tmpLinks;
                if (!_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                  final Self _tmpSelf;
                  if (!_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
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
            }
            final TripData _item;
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
          _cursor.close();
        }
      }

      // The statement is released only when this callable is garbage collected, since the flow may
      // re-query at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
