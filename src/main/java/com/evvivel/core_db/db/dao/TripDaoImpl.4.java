package com.evvivel.core_db.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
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
 * Room-backed access to the trips table. Each row holds a trip's embedded attribute and
 * relationship objects, flattened into columns whose names join the nested field names. For
 * example, attributes.endLocation.latitude is stored as attributesendLocationlatitude.
 */
public final class TripDaoImpl implements TripDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByBusinessId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByServerId;

  @Override
  public void deleteDraftTrips() {
    // This blocking call must not run inside a suspending transaction, because it would wait on a
    // connection that the coroutine transaction holds.
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken from a pool. It must be released in the finally block so later
    // calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // The delete runs in its own transaction. If executeUpdateDelete throws, endTransaction runs
    // without setTransactionSuccessful and the change is rolled back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction comes before release so the statement is not handed out again while the
      // transaction is still open.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TripData> getUnsyncedTrips() {
    // serverId IS NULL selects trips that have no server id yet. In SQL a NULL compared with '' is
    // not true, so trips with a NULL end time are excluded along with those whose end time is an
    // empty string.
    final String _sql = "SELECT * FROM trips WHERE serverId IS NULL AND attributesendedAt!=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is not wrapped for cancellation, and null means no
    // cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNeedToUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needToUpload");
      final int _cursorIndexOfAttributescategory = CursorUtil.getColumnIndexOrThrow(_cursor, "attributescategory");
      final int _cursorIndexOfAttributesdescription = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesdescription");
      final int _cursorIndexOfAttributesdistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesdistanceUnit");
      final int _cursorIndexOfAttributesendedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendedAt");
      final int _cursorIndexOfAttributesexternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesexternalId");
      final int _cursorIndexOfAttributesstartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartedAt");
      final int _cursorIndexOfAttributestotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestotalDistance");
      final int _cursorIndexOfAttributesendLocationlatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendLocationlatitude");
      final int _cursorIndexOfAttributesendLocationlongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendLocationlongitude");
      final int _cursorIndexOfAttributesendLocationname = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendLocationname");
      final int _cursorIndexOfAttributesmodeOfTransportconfidencePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmodeOfTransportconfidencePercentage");
      final int _cursorIndexOfAttributesmodeOfTransporttransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmodeOfTransporttransportType");
      final int _cursorIndexOfAttributesstartLocationlatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlatitude");
      final int _cursorIndexOfAttributesstartLocationlongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlongitude");
      final int _cursorIndexOfAttributesstartLocationname = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationname");
      final int _cursorIndexOfRelationshipsbusinessbusinessDataid = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDataid");
      final int _cursorIndexOfRelationshipsbusinessbusinessDatatype = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDatatype");
      final int _cursorIndexOfRelationshipsidentityidentityDataid = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDataid");
      final int _cursorIndexOfRelationshipsidentityidentityDatatype = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDatatype");
      final int _cursorIndexOfRelationshipssegmentslinksselfhref = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipssegmentslinksselfhref");
      // The list is sized to the row count up front. An empty result returns an empty list, never
      // null.
      final List<TripData> _result = new ArrayList<TripData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final boolean _tmpNeedToUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
        // The flag is stored as an integer, and any non-zero value reads as true.
        _tmpNeedToUpload = _tmp != 0;
        // Embedded objects stay null when all of their columns are null
        final Attributes _tmpAttributes;
        // Attributes is null only when all fifteen of its columns are NULL. A single non-null
        // column is enough to build an Attributes object, and its other fields stay null.
        if (_cursor.isNull(_cursorIndexOfAttributescategory) && _cursor.isNull(_cursorIndexOfAttributesdescription) && _cursor.isNull(_cursorIndexOfAttributesdistanceUnit) && _cursor.isNull(_cursorIndexOfAttributesendedAt) && _cursor.isNull(_cursorIndexOfAttributesexternalId) && _cursor.isNull(_cursorIndexOfAttributesstartedAt) && _cursor.isNull(_cursorIndexOfAttributestotalDistance) && _cursor.isNull(_cursorIndexOfAttributesendLocationlatitude) && _cursor.isNull(_cursorIndexOfAttributesendLocationlongitude) && _cursor.isNull(_cursorIndexOfAttributesendLocationname) && _cursor.isNull(_cursorIndexOfAttributesmodeOfTransportconfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesmodeOfTransporttransportType) && _cursor.isNull(_cursorIndexOfAttributesstartLocationlatitude) && _cursor.isNull(_cursorIndexOfAttributesstartLocationlongitude) && _cursor.isNull(_cursorIndexOfAttributesstartLocationname)) {
          _tmpAttributes = null;
        } else {
          final String _tmpCategory = _cursor.getString(_cursorIndexOfAttributescategory);
          final String _tmpDescription = _cursor.getString(_cursorIndexOfAttributesdescription);
          final String _tmpDistanceUnit = _cursor.getString(_cursorIndexOfAttributesdistanceUnit);
          final String _tmpEndedAt = _cursor.getString(_cursorIndexOfAttributesendedAt);
          final String _tmpExternalId = _cursor.getString(_cursorIndexOfAttributesexternalId);
          final String _tmpStartedAt = _cursor.getString(_cursorIndexOfAttributesstartedAt);
          final String _tmpTotalDistance = _cursor.getString(_cursorIndexOfAttributestotalDistance);
          final Location _tmpEndLocation;
          if (_cursor.isNull(_cursorIndexOfAttributesendLocationlatitude) && _cursor.isNull(_cursorIndexOfAttributesendLocationlongitude) && _cursor.isNull(_cursorIndexOfAttributesendLocationname)) {
            _tmpEndLocation = null;
          } else {
            final String _tmpLatitude = _cursor.getString(_cursorIndexOfAttributesendLocationlatitude);
            final String _tmpLongitude = _cursor.getString(_cursorIndexOfAttributesendLocationlongitude);
            final String _tmpName = _cursor.getString(_cursorIndexOfAttributesendLocationname);
            _tmpEndLocation = new Location(_tmpLatitude, _tmpLongitude, _tmpName);
          }
          final ModeOfTransport _tmpModeOfTransport;
          if (_cursor.isNull(_cursorIndexOfAttributesmodeOfTransportconfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesmodeOfTransporttransportType)) {
            _tmpModeOfTransport = null;
          } else {
            // When only the transport type is set, getInt on the NULL confidence column returns 0
            // with the platform SQLite cursor. The resulting ModeOfTransport then reports 0 rather
            // than an absent value.
            final int _tmpConfidencePercentage = _cursor.getInt(_cursorIndexOfAttributesmodeOfTransportconfidencePercentage);
            final String _tmpTransportType = _cursor.getString(_cursorIndexOfAttributesmodeOfTransporttransportType);
            _tmpModeOfTransport = new ModeOfTransport(_tmpConfidencePercentage, _tmpTransportType);
          }
          final Location _tmpStartLocation;
          if (_cursor.isNull(_cursorIndexOfAttributesstartLocationlatitude) && _cursor.isNull(_cursorIndexOfAttributesstartLocationlongitude) && _cursor.isNull(_cursorIndexOfAttributesstartLocationname)) {
            _tmpStartLocation = null;
          } else {
            final String _tmpLatitude = _cursor.getString(_cursorIndexOfAttributesstartLocationlatitude);
            final String _tmpLongitude = _cursor.getString(_cursorIndexOfAttributesstartLocationlongitude);
            final String _tmpName = _cursor.getString(_cursorIndexOfAttributesstartLocationname);
            _tmpStartLocation = new Location(_tmpLatitude, _tmpLongitude, _tmpName);
          }
          _tmpAttributes = new Attributes(_tmpCategory, _tmpDescription, _tmpDistanceUnit, _tmpEndLocation, _tmpEndedAt, _tmpExternalId, _tmpModeOfTransport, _tmpStartLocation, _tmpStartedAt, _tmpTotalDistance);
        }
        final Relationships _tmpRelationships;
        // Relationships is null only when all five relationship columns are NULL. Otherwise each
        // of its three parts is rebuilt on its own and may be null.
        if (_cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDataid) && _cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDatatype) && _cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDataid) && _cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDatatype) && _cursor.isNull(_cursorIndexOfRelationshipssegmentslinksselfhref)) {
          _tmpRelationships = null;
        } else {
          final Business _tmpBusiness;
          // Business is built when either its id or its type column is non-null. A row with only a
          // type still yields a BusinessData with a null id.
          if (_cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDataid) && _cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDatatype)) {
            _tmpBusiness = null;
          } else {
            final BusinessData _tmpBusinessData;
            if (_cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDataid) && _cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDatatype)) {
              _tmpBusinessData = null;
            } else {
              final String _tmpId = _cursor.getString(_cursorIndexOfRelationshipsbusinessbusinessDataid);
              final String _tmpDataType = _cursor.getString(_cursorIndexOfRelationshipsbusinessbusinessDatatype);
              _tmpBusinessData = new BusinessData(_tmpId, _tmpDataType);
            }
            _tmpBusiness = new Business(_tmpBusinessData);
          }
          final Identity _tmpIdentity;
          // Identity follows the same rule as Business: one non-null column out of id and type is
          // enough to build it.
          if (_cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDataid) && _cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDatatype)) {
            _tmpIdentity = null;
          } else {
            final IdentityData _tmpIdentityData;
            if (_cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDataid) && _cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDatatype)) {
              _tmpIdentityData = null;
            } else {
              final String _tmpId = _cursor.getString(_cursorIndexOfRelationshipsidentityidentityDataid);
              final String _tmpDataType = _cursor.getString(_cursorIndexOfRelationshipsidentityidentityDatatype);
              _tmpIdentityData = new IdentityData(_tmpId, _tmpDataType);
            }
            _tmpIdentity = new Identity(_tmpIdentityData);
          }
          final Segments _tmpSegments;
          // Segments, Links and Self all depend on the single href column. They are either all
          // present or all null.
          if (_cursor.isNull(_cursorIndexOfRelationshipssegmentslinksselfhref)) {
            _tmpSegments = null;
          } else {
            final Links _tmpLinks;
            if (_cursor.isNull(_cursorIndexOfRelationshipssegmentslinksselfhref)) {
              _tmpLinks = null;
            } else {
              final Self _tmpSelf;
              if (_cursor.isNull(_cursorIndexOfRelationshipssegmentslinksselfhref)) {
                _tmpSelf = null;
              } else {
                _tmpSelf = new Self(_cursor.getString(_cursorIndexOfRelationshipssegmentslinksselfhref));
              }
              _tmpLinks = new Links(_tmpSelf);
            }
            _tmpSegments = new Segments(_tmpLinks);
          }
          _tmpRelationships = new Relationships(_tmpBusiness, _tmpIdentity, _tmpSegments);
        }
        final TripData _item = new TripData(_tmpAttributes,_tmpRelationships,_tmpType,_tmpNeedToUpload);
        // localId and serverId are not constructor arguments, so they are set after the TripData
        // is created.
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.setLocalId(_tmpLocalId);
        final String _tmpServerId;
        // serverId is always null here because the WHERE clause requires it.
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the one-shot query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<TripData> getLiveTripByServerId(String id) {
    // LIMIT 1 keeps only the first matching row if several trips share a server id. A null id is
    // bound as NULL, and serverId=NULL never matches in SQL, so the LiveData then always emits
    // null.
    final String _sql = "SELECT * FROM trips WHERE serverId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The invalidation tracker runs call() again after every write to the trips table. Any change
    // to trips, not just to the matching row, causes a new emission. The false argument means the
    // query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"trips"}, false, new Callable<TripData>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public TripData call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfNeedToUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "needToUpload");
          final int _cursorIndexOfAttributescategory = CursorUtil.getColumnIndexOrThrow(_cursor, "attributescategory");
          final int _cursorIndexOfAttributesdescription = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesdescription");
          final int _cursorIndexOfAttributesdistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesdistanceUnit");
          final int _cursorIndexOfAttributesendedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendedAt");
          final int _cursorIndexOfAttributesexternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesexternalId");
          final int _cursorIndexOfAttributesstartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartedAt");
          final int _cursorIndexOfAttributestotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "attributestotalDistance");
          final int _cursorIndexOfAttributesendLocationlatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendLocationlatitude");
          final int _cursorIndexOfAttributesendLocationlongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendLocationlongitude");
          final int _cursorIndexOfAttributesendLocationname = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesendLocationname");
          final int _cursorIndexOfAttributesmodeOfTransportconfidencePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmodeOfTransportconfidencePercentage");
          final int _cursorIndexOfAttributesmodeOfTransporttransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmodeOfTransporttransportType");
          final int _cursorIndexOfAttributesstartLocationlatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlatitude");
          final int _cursorIndexOfAttributesstartLocationlongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlongitude");
          final int _cursorIndexOfAttributesstartLocationname = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationname");
          final int _cursorIndexOfRelationshipsbusinessbusinessDataid = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDataid");
          final int _cursorIndexOfRelationshipsbusinessbusinessDatatype = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDatatype");
          final int _cursorIndexOfRelationshipsidentityidentityDataid = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDataid");
          final int _cursorIndexOfRelationshipsidentityidentityDatatype = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDatatype");
          final int _cursorIndexOfRelationshipssegmentslinksselfhref = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipssegmentslinksselfhref");
          final TripData _result;
          // An empty cursor gives a null result, so observers see null when no trip has this
          // server id.
          if(_cursor.moveToFirst()) {
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpNeedToUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
            _tmpNeedToUpload = _tmp != 0;
            final Attributes _tmpAttributes;
            // The same all-columns-NULL rule as the list query decides whether Attributes is null.
            if (_cursor.isNull(_cursorIndexOfAttributescategory) && _cursor.isNull(_cursorIndexOfAttributesdescription) && _cursor.isNull(_cursorIndexOfAttributesdistanceUnit) && _cursor.isNull(_cursorIndexOfAttributesendedAt) && _cursor.isNull(_cursorIndexOfAttributesexternalId) && _cursor.isNull(_cursorIndexOfAttributesstartedAt) && _cursor.isNull(_cursorIndexOfAttributestotalDistance) && _cursor.isNull(_cursorIndexOfAttributesendLocationlatitude) && _cursor.isNull(_cursorIndexOfAttributesendLocationlongitude) && _cursor.isNull(_cursorIndexOfAttributesendLocationname) && _cursor.isNull(_cursorIndexOfAttributesmodeOfTransportconfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesmodeOfTransporttransportType) && _cursor.isNull(_cursorIndexOfAttributesstartLocationlatitude) && _cursor.isNull(_cursorIndexOfAttributesstartLocationlongitude) && _cursor.isNull(_cursorIndexOfAttributesstartLocationname)) {
              _tmpAttributes = null;
            } else {
              final String _tmpCategory = _cursor.getString(_cursorIndexOfAttributescategory);
              final String _tmpDescription = _cursor.getString(_cursorIndexOfAttributesdescription);
              final String _tmpDistanceUnit = _cursor.getString(_cursorIndexOfAttributesdistanceUnit);
              final String _tmpEndedAt = _cursor.getString(_cursorIndexOfAttributesendedAt);
              final String _tmpExternalId = _cursor.getString(_cursorIndexOfAttributesexternalId);
              final String _tmpStartedAt = _cursor.getString(_cursorIndexOfAttributesstartedAt);
              final String _tmpTotalDistance = _cursor.getString(_cursorIndexOfAttributestotalDistance);
              final Location _tmpEndLocation;
              if (_cursor.isNull(_cursorIndexOfAttributesendLocationlatitude) && _cursor.isNull(_cursorIndexOfAttributesendLocationlongitude) && _cursor.isNull(_cursorIndexOfAttributesendLocationname)) {
                _tmpEndLocation = null;
              } else {
                final String _tmpLatitude = _cursor.getString(_cursorIndexOfAttributesendLocationlatitude);
                final String _tmpLongitude = _cursor.getString(_cursorIndexOfAttributesendLocationlongitude);
                final String _tmpName = _cursor.getString(_cursorIndexOfAttributesendLocationname);
                _tmpEndLocation = new Location(_tmpLatitude, _tmpLongitude, _tmpName);
              }
              final ModeOfTransport _tmpModeOfTransport;
              if (_cursor.isNull(_cursorIndexOfAttributesmodeOfTransportconfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesmodeOfTransporttransportType)) {
                _tmpModeOfTransport = null;
              } else {
                // As in the list query, a NULL confidence with a non-null transport type reads as
                // 0.
                final int _tmpConfidencePercentage = _cursor.getInt(_cursorIndexOfAttributesmodeOfTransportconfidencePercentage);
                final String _tmpTransportType = _cursor.getString(_cursorIndexOfAttributesmodeOfTransporttransportType);
                _tmpModeOfTransport = new ModeOfTransport(_tmpConfidencePercentage, _tmpTransportType);
              }
              final Location _tmpStartLocation;
              if (_cursor.isNull(_cursorIndexOfAttributesstartLocationlatitude) && _cursor.isNull(_cursorIndexOfAttributesstartLocationlongitude) && _cursor.isNull(_cursorIndexOfAttributesstartLocationname)) {
                _tmpStartLocation = null;
              } else {
                final String _tmpLatitude = _cursor.getString(_cursorIndexOfAttributesstartLocationlatitude);
                final String _tmpLongitude = _cursor.getString(_cursorIndexOfAttributesstartLocationlongitude);
                final String _tmpName = _cursor.getString(_cursorIndexOfAttributesstartLocationname);
                _tmpStartLocation = new Location(_tmpLatitude, _tmpLongitude, _tmpName);
              }
              _tmpAttributes = new Attributes(_tmpCategory, _tmpDescription, _tmpDistanceUnit, _tmpEndLocation, _tmpEndedAt, _tmpExternalId, _tmpModeOfTransport, _tmpStartLocation, _tmpStartedAt, _tmpTotalDistance);
            }
            final Relationships _tmpRelationships;
            if (_cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDataid) && _cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDatatype) && _cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDataid) && _cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDatatype) && _cursor.isNull(_cursorIndexOfRelationshipssegmentslinksselfhref)) {
              _tmpRelationships = null;
            } else {
              final Business _tmpBusiness;
              if (_cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDataid) && _cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDatatype)) {
                _tmpBusiness = null;
              } else {
                final BusinessData _tmpBusinessData;
                if (_cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDataid) && _cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDatatype)) {
                  _tmpBusinessData = null;
                } else {
                  final String _tmpId = _cursor.getString(_cursorIndexOfRelationshipsbusinessbusinessDataid);
                  final String _tmpDataType = _cursor.getString(_cursorIndexOfRelationshipsbusinessbusinessDatatype);
                  _tmpBusinessData = new BusinessData(_tmpId, _tmpDataType);
                }
                _tmpBusiness = new Business(_tmpBusinessData);
              }
              final Identity _tmpIdentity;
              if (_cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDataid) && _cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDatatype)) {
                _tmpIdentity = null;
              } else {
                final IdentityData _tmpIdentityData;
                if (_cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDataid) && _cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDatatype)) {
                  _tmpIdentityData = null;
                } else {
                  final String _tmpId = _cursor.getString(_cursorIndexOfRelationshipsidentityidentityDataid);
                  final String _tmpDataType = _cursor.getString(_cursorIndexOfRelationshipsidentityidentityDatatype);
                  _tmpIdentityData = new IdentityData(_tmpId, _tmpDataType);
                }
                _tmpIdentity = new Identity(_tmpIdentityData);
              }
              final Segments _tmpSegments;
              if (_cursor.isNull(_cursorIndexOfRelationshipssegmentslinksselfhref)) {
                _tmpSegments = null;
              } else {
                final Links _tmpLinks;
                if (_cursor.isNull(_cursorIndexOfRelationshipssegmentslinksselfhref)) {
                  _tmpLinks = null;
                } else {
                  final Self _tmpSelf;
                  if (_cursor.isNull(_cursorIndexOfRelationshipssegmentslinksselfhref)) {
                    _tmpSelf = null;
                  } else {
                    _tmpSelf = new Self(_cursor.getString(_cursorIndexOfRelationshipssegmentslinksselfhref));
                  }
                  _tmpLinks = new Links(_tmpSelf);
                }
                _tmpSegments = new Segments(_tmpLinks);
              }
              _tmpRelationships = new Relationships(_tmpBusiness, _tmpIdentity, _tmpSegments);
            }
            // Only the first row is mapped, which matches the LIMIT 1 in the query.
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
          // Only the cursor is closed here. The statement must stay usable for the next
          // invalidation.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Returns the number of rows deleted, which is 0 when nothing matched.
   */
  @Override
  public int deleteSyncedTripsByBusinessId(String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBusinessId.acquire();
    int _argIndex = 1;
    // A null userId is bound as NULL. An equality test against NULL matches no row, so the call
    // then deletes nothing and returns 0.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // The delete runs in its own transaction. If it throws, the transaction is rolled back and no
    // count is returned.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released in the finally block so the pooled statement is returned even
      // when the delete throws.
      __preparedStmtOfDeleteByBusinessId.release(_stmt);
    }
  }

}
