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

// Trip data access: the query that reads trips for a business and the live, categorized
// trip query, with their row-to-object mapping.
public final class TripDaoImpl implements TripDao {
  private final RoomDatabase __db;

  @Override
  public List<TripData> getTripsByBusiness(String businessId) {
    // IS rather than = so that a null businessId binds NULL and matches rows whose business id
    // column is NULL; with = a null argument would match no rows at all.
    final String _sql = "SELECT * FROM trips WHERE relationshipsbusinessbusinessDataid IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    // Guards against a blocking read inside a transaction that a coroutine holds suspended.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query, so the mapping does not depend on
      // column order in SELECT *; a renamed or missing column throws here before any row is read.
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
      // The list is sized from the cursor count; an empty result gives an empty list, never null.
      final List<TripData> _result = new ArrayList<TripData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TripData _item;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final boolean _tmpNeedToUpload;
        final int _tmp;
        // needToUpload is stored as an integer; any non-zero value, not only 1, reads as true, and
        // NULL reads as false.
        _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
        _tmpNeedToUpload = _tmp != 0;
        final Attributes _tmpAttributes;
        // An embedded Attributes is rebuilt only when at least one of its fifteen columns, nested
        // ones included, is non-null; a row with every one of them NULL yields a null Attributes
        // rather than an object full of nulls.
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
          // The end location becomes null only when latitude, longitude and name are all NULL; if
          // any one is set, a Location is built and the NULL fields stay null strings.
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
          // If only the transport type is set, getInt on the NULL confidence column gives 0, so a
          // ModeOfTransport with confidence 0 cannot be told apart from one stored with 0.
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
        // Relationships is null only when all five of its columns are NULL; each nested part below
        // then applies its own all-NULL test on its own columns.
        if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
          _tmpRelationships = null;
        } else {
          final Business _tmpBusiness;
          if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType)) {
            _tmpBusiness = null;
          } else {
            final BusinessData _tmpBusinessData;
            // This test repeats the one just above and is always false here, so BusinessData is
            // never null inside a non-null Business.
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
          // Segments, Links and Self all hang on the single href column, so they are either all
          // null or all present together.
          if (_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
            _tmpSegments = null;
          } else {
            final Links _tmpLinks;
            if (_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
              _tmpLinks = null;
            } else {
              final Self _tmpSelf;
              if (_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                _tmpSelf = null;
              } else {
                final String _tmpHref;
                _tmpHref = _cursor.getString(_cursorIndexOfRelationshipsSegmentsLinksSelfHref);
                _tmpSelf = new Self(_tmpHref);
              }
              _tmpLinks = new Links(_tmpSelf);
            }
            _tmpSegments = new Segments(_tmpLinks);
          }
          _tmpRelationships = new Relationships(_tmpBusiness,_tmpIdentity,_tmpSegments);
        }
        // localId and serverId are set after construction rather than passed in, so TripData must
        // keep those setters for this mapping to compile.
        _item = new TripData(_tmpAttributes,_tmpRelationships,_tmpType,_tmpNeedToUpload);
        final long _tmpLocalId;
        // getLong on a NULL localId gives 0, so a row without a local id maps to 0.
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.setLocalId(_tmpLocalId);
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on every exit, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<TripData>> getLiveCategorizedTrips(String businessId) {
    // The live query holds on to this statement across every re-run, so it is released in finalize
    // below rather than after one query; the first method releases its statement in its own
    // finally block.
    final String _sql = "SELECT * FROM trips WHERE attributescategory IS NOT 'uncategorized' AND relationshipsbusinessbusinessDataid  IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    // The LiveData re-runs the callable whenever the trips table is marked changed; false means
    // the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"trips"}, false, new Callable<List<TripData>>() {
      @Override
      public List<TripData> call() throws Exception {
        // No assertNotSuspendingTransaction here, since the callable runs on the LiveData's
        // background executor rather than on the caller's thread.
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
            // Same mapping as the first method; a change to the trips columns or entities has to
            // be made in both places.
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
              if (_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                _tmpSegments = null;
              } else {
                final Links _tmpLinks;
                if (_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                  _tmpLinks = null;
                } else {
                  final Self _tmpSelf;
                  if (_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                    _tmpSelf = null;
                  } else {
                    final String _tmpHref;
                    _tmpHref = _cursor.getString(_cursorIndexOfRelationshipsSegmentsLinksSelfHref);
                    _tmpSelf = new Self(_tmpHref);
                  }
                  _tmpLinks = new Links(_tmpSelf);
                }
                _tmpSegments = new Segments(_tmpLinks);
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
          // Only the cursor is closed after each run; the statement must stay usable for the next
          // invalidation.
          _cursor.close();
        }
      }

      // Releasing in finalize ties the statement's return to the pool to garbage collection of
      // this callable, which happens after the LiveData is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
