package com.evvivel.core_db.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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

public final class TripDaoImpl implements TripDao {
  private final RoomDatabase __db;

  @Override
  public LiveData<List<TripData>> getLiveEndedTrips(String businessId) {
    // Only rows whose ended-at column is a non-empty string count as ended; an empty string marks
    // a trip still running, and a NULL ended-at fails the comparison too, so those rows are left
    // out as well. IS instead of = lets a null businessId match rows whose business id is NULL.
    // Rows are ordered by the raw start text, so newest-first holds only while the stored
    // timestamps sort the same as text.
    final String sql = "SELECT * FROM trips WHERE attributesendedAt!='' AND relationshipsbusinessbusinessDataid IS ? ORDER BY attributesstartedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL, which the IS comparison matches, rather than as a string.
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    // The LiveData reruns the query each time the trips table changes; the false flag means the
    // query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"trips"}, false, new Callable<List<TripData>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<TripData> call() throws Exception {
        // Each rerun opens a new cursor on the same statement, and the finally block closes it
        // even when a column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query rather than by position, so a
          // missing column fails fast with an exception instead of reading the wrong data.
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
          // The list is sized to the row count up front; an empty result gives an empty list,
          // never null.
          final List<TripData> _result = new ArrayList<TripData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TripData _item;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpNeedToUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
            // The upload flag is stored as an integer; any non-zero value reads as true, and NULL
            // reads as 0, giving false.
            _tmpNeedToUpload = _tmp != 0;
            final Attributes _tmpAttributes;
            // Attributes comes back null only when every one of its fifteen flattened columns is
            // SQL NULL; one non-null column, even an empty string, builds an Attributes whose
            // other fields may be null.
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
              // The end location is built as soon as any of latitude, longitude or name is
              // non-null, so a Location may carry null fields; it is null only when all three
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
              // The confidence column is read with getInt, so a NULL confidence next to a non-null
              // transport type becomes 0, not null, in the built ModeOfTransport.
              if (_cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType)) {
                _tmpModeOfTransport = null;
              } else {
                final int _tmpConfidencePercentage;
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
            // Relationships is null only when all five of its columns are NULL; otherwise each
            // child below is decided by its own columns and may still be null.
            if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
              _tmpRelationships = null;
            } else {
              final Business _tmpBusiness;
              if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType)) {
                _tmpBusiness = null;
              } else {
                final BusinessData _tmpData;
                // This repeats the check one level up and is always false here, so a built
                // Business always holds a non-null BusinessData.
                if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType)) {
                  _tmpData = null;
                } else {
                  final String _tmpId;
                  _tmpId = _cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataId);
                  final String _tmpType_1;
                  _tmpType_1 = _cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataType);
                  _tmpData = new BusinessData(_tmpId,_tmpType_1);
                }
                _tmpBusiness = new Business(_tmpData);
              }
              final Identity _tmpIdentity;
              if (_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType)) {
                _tmpIdentity = null;
              } else {
                final IdentityData _tmpData_1;
                // Same as for the business: inside this branch the test is always false, so every
                // built Identity holds a non-null IdentityData.
                if (_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType)) {
                  _tmpData_1 = null;
                } else {
                  final String _tmpId_1;
                  _tmpId_1 = _cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataId);
                  final String _tmpType_2;
                  _tmpType_2 = _cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataType);
                  _tmpData_1 = new IdentityData(_tmpId_1,_tmpType_2);
                }
                _tmpIdentity = new Identity(_tmpData_1);
              }
              final Segments _tmpSegments;
              if (_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                _tmpSegments = null;
              } else {
                final Links _tmpLinks;
                // The self href column is known non-null at this point, so Links and Self are
                // always built together and the null branches below never run.
                if (!_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                  final Self _tmpSelf;
                  if (!_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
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
              }
              _tmpRelationships = new Relationships(_tmpBusiness,_tmpIdentity,_tmpSegments);
            }
            // localId and serverId are set after construction, so they are not constructor
            // arguments of TripData.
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
    });
  }

  @Override
  public TripData getLatestDraftTrip() {
    // A draft has no server id yet and an empty ended-at string. Unlike the ended-trips query,
    // ordering goes through datetime(), so start times are compared as dates; text that datetime()
    // cannot parse becomes NULL and sorts last under DESC. LIMIT 1 keeps only the newest draft.
    final String _sql = "SELECT * FROM trips WHERE serverId IS NULL AND attributesendedAt = '' ORDER BY datetime(attributesstartedAt) DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This runs the query on the calling thread, so it must not be called while a suspending
    // transaction is open on this database.
    __db.assertNotSuspendingTransaction();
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
      final TripData _result;
      // Only the first row is read; with no matching draft the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final boolean _tmpNeedToUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
        _tmpNeedToUpload = _tmp != 0;
        final Attributes _tmpAttributes;
        // Mapping is the same as in the ended-trips query: each nested object is null only when
        // all of its columns are NULL.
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
            // As above, a NULL confidence reads as 0 once any transport column is non-null.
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
            final BusinessData _tmpData;
            // Always false inside this branch, so Business always wraps a non-null BusinessData
            // here.
            if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType)) {
              _tmpData = null;
            } else {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataId);
              final String _tmpType_1;
              _tmpType_1 = _cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataType);
              _tmpData = new BusinessData(_tmpId,_tmpType_1);
            }
            _tmpBusiness = new Business(_tmpData);
          }
          final Identity _tmpIdentity;
          if (_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType)) {
            _tmpIdentity = null;
          } else {
            final IdentityData _tmpData_1;
            // Always false inside this branch, so Identity always wraps a non-null IdentityData
            // here.
            if (_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType)) {
              _tmpData_1 = null;
            } else {
              final String _tmpId_1;
              _tmpId_1 = _cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataId);
              final String _tmpType_2;
              _tmpType_2 = _cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataType);
              _tmpData_1 = new IdentityData(_tmpId_1,_tmpType_2);
            }
            _tmpIdentity = new Identity(_tmpData_1);
          }
          final Segments _tmpSegments;
          if (_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
            _tmpSegments = null;
          } else {
            final Links _tmpLinks;
            // The href is known non-null here, so Links and Self are always built.
            if (!_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
              final Self _tmpSelf;
              if (!_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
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
          }
          _tmpRelationships = new Relationships(_tmpBusiness,_tmpIdentity,_tmpSegments);
        }
        _result = new TripData(_tmpAttributes,_tmpRelationships,_tmpType,_tmpNeedToUpload);
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        _result.setLocalId(_tmpLocalId);
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        _result.setServerId(_tmpServerId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
