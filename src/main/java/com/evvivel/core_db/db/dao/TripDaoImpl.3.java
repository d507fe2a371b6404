package com.evvivel.core_db.db.dao;

import android.database.Cursor;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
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

/**
 * Room DAO for the trips table. Each trip is stored flat: nested objects become columns whose
 * names join the field path, so attributes.endLocation.latitude is stored in the column
 * "attributesendLocationlatitude".
 */
public final class TripDaoImpl implements TripDao {

    private final RoomDatabase database;

    private final EntityDeletionOrUpdateAdapter<TripData> deletionOrUpdateAdapter;

    private final EntityInsertionAdapter<TripData> insertionAdapter;

    private final EntityInsertionAdapter<TripData> listInsertionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement deleteByBusinessIdStatement;

    private final SharedSQLiteStatement deleteByLocalIdStatement;

    @Override
    public void insertTripList(final List<TripData> trips) {
        // Fails fast when called from inside a suspending Room transaction, where a blocking
        // transaction here could deadlock.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All trips go in under one transaction: either the whole list is inserted or none of
            // it is. Conflict handling comes from how listInsertionAdapter is set up.
            listInsertionAdapter.insert(trips);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void saveTrips(final List<TripData> trips) {
        // This method has no assertNotSuspendingTransaction check, unlike the other writes. The
        // save logic in TripSaver runs inside this one transaction, so a failure part way rolls
        // back every trip in the list.
        database.beginTransaction();
        try {
            TripDao.TripSaver.saveTrips(this, trips);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long[] insertTrips(final TripData... trips) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns one row id per trip, in argument order. With an ignore-on-conflict strategy,
            // a skipped row gets -1.
            long[] _result = insertionAdapter.insertAndReturnIdsArray(trips);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public boolean isNeedToUploadByServerId(final String serverId) {
        final String _sql = "SELECT needToUpload FROM trips WHERE serverId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null serverId binds NULL, and "= NULL" is never true in SQL, so this lookup always
        // returns false for null.
        if (serverId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, serverId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Returns false both when no row has this serverId and when the flag is 0. Callers
            // cannot tell these two cases apart. If several rows share the serverId, only the
            // first row returned is read.
            boolean _result = false;
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TripData> getTripsToUpload() {
        // "IS 1" matches only rows where the flag is stored as exactly 1. A NULL flag does not
        // match.
        final String _sql = "SELECT * FROM trips WHERE needToUpload IS 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
            // getCount forces the cursor to be read so the list can be presized. The loop then
            // starts before the first row, so moveToNext visits every row. An empty result gives
            // an empty list, never null.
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
                // A nested Attributes is built only when at least one of its fifteen columns is
                // non-null. A row whose attribute columns are all NULL reads back with attributes
                // == null, not as an empty Attributes, so a saved empty Attributes does not
                // survive a round trip.
                if (!(_cursor.isNull(_cursorIndexOfAttributesCategory) && _cursor.isNull(_cursorIndexOfAttributesDescription) && _cursor.isNull(_cursorIndexOfAttributesDistanceUnit) && _cursor.isNull(_cursorIndexOfAttributesEndedAt) && _cursor.isNull(_cursorIndexOfAttributesExternalId) && _cursor.isNull(_cursorIndexOfAttributesStartedAt) && _cursor.isNull(_cursorIndexOfAttributesTotalDistance) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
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
                    // The same all-null rule applies one level down: endLocation is null only when
                    // latitude, longitude and name are all NULL. If only the name is stored, the
                    // result is a Location with null coordinates.
                    if (!(_cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName))) {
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
                    if (!(_cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType))) {
                        final int _tmpConfidencePercentage;
                        // getInt returns 0 for a NULL column, so a stored transport type with no
                        // confidence reads back as confidencePercentage 0, not as an absent value.
                        _tmpConfidencePercentage = _cursor.getInt(_cursorIndexOfAttributesModeOfTransportConfidencePercentage);
                        final String _tmpTransportType;
                        _tmpTransportType = _cursor.getString(_cursorIndexOfAttributesModeOfTransportTransportType);
                        _tmpModeOfTransport = new ModeOfTransport(_tmpConfidencePercentage,_tmpTransportType);
                    }  else  {
                        _tmpModeOfTransport = null;
                    }
                    final Location _tmpStartLocation;
                    if (!(_cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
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
                final Business _tmpRelationshipsBusiness;
                // Relationships is null only when all five relationship columns are NULL.
                // Otherwise each of its children is built or left null by its own column group.
                if (!(_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
                    if (!(_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
                        final BusinessData _tmpBusinessData;
                        // This repeats the outer condition, so within this branch it always holds.
                        // BusinessData is never null inside a non-null Business that is read here.
                        if (!(_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
                            final String _tmpId;
                            _tmpId = _cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataId);
                            final String _tmpType_1;
                            _tmpType_1 = _cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataType);
                            _tmpBusinessData = new BusinessData(_tmpId,_tmpType_1);
                        }  else  {
                            _tmpBusinessData = null;
                        }
                        _tmpRelationshipsBusiness = new Business(_tmpBusinessData);
                    }  else  {
                        _tmpRelationshipsBusiness = null;
                    }
                    final Identity _tmpRelationshipsIdentity;
                    if (!(_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType))) {
                        final IdentityData _tmpIdentityData;
                        if (!(_cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType))) {
                            final String _tmpId_1;
                            _tmpId_1 = _cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataId);
                            final String _tmpType_2;
                            _tmpType_2 = _cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataType);
                            _tmpIdentityData = new IdentityData(_tmpId_1,_tmpType_2);
                        }  else  {
                            _tmpIdentityData = null;
                        }
                        _tmpRelationshipsIdentity = new Identity(_tmpIdentityData);
                    }  else  {
                        _tmpRelationshipsIdentity = null;
                    }
                    final Segments _tmpRelationshipsSegments;
                    // Segments, Links and Self all depend on the single href column. They are
                    // either all present or all null together, so a non-null Segments always
                    // carries a non-null Self.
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
                        _tmpRelationshipsSegments = new Segments(_tmpLinks);
                    }  else  {
                        _tmpRelationshipsSegments = null;
                    }
                    _tmpRelationships = new Relationships(_tmpRelationshipsBusiness,_tmpRelationshipsIdentity,_tmpRelationshipsSegments);
                }  else  {
                    _tmpRelationships = null;
                }
                // localId and serverId are set after construction rather than passed in, so
                // TripData's constructor takes only the payload and the upload flag.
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
            _statement.release();
        }
    }

    @Override
    public int deleteTripByLocalId(final long localId) {
        database.assertNotSuspendingTransaction();
        // The shared statement is reused across calls, so it must be released in the finally block
        // even when the delete throws. If it is not, later calls cannot reuse it.
        final SupportSQLiteStatement _stmt = deleteByLocalIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, localId);
        database.beginTransaction();
        try {
            // Returns the number of rows deleted. This is 0 when no trip has this localId.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            deleteByLocalIdStatement.release(_stmt);
        }
    }

    @Override
    public DataSource.Factory<Integer, TripData> getTripsFactory(
            final String startDateRange,
            final String endDateRange,
            final String businessDataId) {
        // Uses "IS ?" rather than "= ?" for the business id, so a null businessDataId matches
        // trips with no business instead of matching nothing. "IS NOT 'uncategorized'" also keeps
        // rows whose category is NULL. Dates pass through SQLite datetime(), so both bounds and
        // attributesstartedAt must be in a format datetime() parses; a bound it cannot parse
        // becomes NULL and the BETWEEN then matches no row. BETWEEN includes both ends.
        final String _sql = "SELECT * FROM trips WHERE attributescategory IS NOT 'uncategorized' AND attributesstartedAt BETWEEN datetime(?) AND datetime(?) AND relationshipsbusinessbusinessDataid IS ? ORDER BY datetime(attributesendedAt) DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (startDateRange == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, startDateRange);
        }
        _argIndex = 2;
        if (endDateRange == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, endDateRange);
        }
        _argIndex = 3;
        if (businessDataId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, businessDataId);
        }
        // Every DataSource created by this factory shares the one bound _statement. The factory
        // itself holds it and does not release it here.
        return new DataSource.Factory<Integer, TripData>() {
            @Override
            public LimitOffsetDataSource<TripData> create() {
                // Passing the "trips" table name lets the data source be invalidated, and paging
                // reloaded, when that table changes. The false argument means the query is not run
                // inside a transaction.
                return new LimitOffsetDataSource<TripData>(database, _statement, false, "trips") {
                    @Override
                    protected List<TripData> convertRows(Cursor cursor) {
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
                        final List<TripData> _result = new ArrayList<TripData>(cursor.getCount());
                        while(cursor.moveToNext()) {
                            final TripData _item;
                            final String _tmpType;
                            _tmpType = cursor.getString(_cursorIndexOfType);
                            final boolean _tmpNeedToUpload;
                            final int _tmp;
                            _tmp = cursor.getInt(_cursorIndexOfNeedToUpload);
                            _tmpNeedToUpload = _tmp != 0;
                            final Attributes _tmpAttributes;
                            if (!(cursor.isNull(_cursorIndexOfAttributesCategory) && cursor.isNull(_cursorIndexOfAttributesDescription) && cursor.isNull(_cursorIndexOfAttributesDistanceUnit) && cursor.isNull(_cursorIndexOfAttributesEndedAt) && cursor.isNull(_cursorIndexOfAttributesExternalId) && cursor.isNull(_cursorIndexOfAttributesStartedAt) && cursor.isNull(_cursorIndexOfAttributesTotalDistance) && cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && cursor.isNull(_cursorIndexOfAttributesEndLocationName) && cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType) && cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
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
                                if (!(cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude) && cursor.isNull(_cursorIndexOfAttributesEndLocationName))) {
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
                                if (!(cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType))) {
                                    final int _tmpConfidencePercentage;
                                    _tmpConfidencePercentage = cursor.getInt(_cursorIndexOfAttributesModeOfTransportConfidencePercentage);
                                    final String _tmpTransportType;
                                    _tmpTransportType = cursor.getString(_cursorIndexOfAttributesModeOfTransportTransportType);
                                    _tmpModeOfTransport = new ModeOfTransport(_tmpConfidencePercentage,_tmpTransportType);
                                }  else  {
                                    _tmpModeOfTransport = null;
                                }
                                final Location _tmpStartLocation;
                                if (!(cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude) && cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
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
                            final Business _tmpRelationshipsBusiness;
                            if (!(cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
                                if (!(cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
                                    final BusinessData _tmpBusinessData;
                                    if (!(cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
                                        final String _tmpId;
                                        _tmpId = cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataId);
                                        final String _tmpType_1;
                                        _tmpType_1 = cursor.getString(_cursorIndexOfRelationshipsBusinessBusinessDataType);
                                        _tmpBusinessData = new BusinessData(_tmpId,_tmpType_1);
                                    }  else  {
                                        _tmpBusinessData = null;
                                    }
                                    _tmpRelationshipsBusiness = new Business(_tmpBusinessData);
                                }  else  {
                                    _tmpRelationshipsBusiness = null;
                                }
                                final Identity _tmpRelationshipsIdentity;
                                if (!(cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType))) {
                                    final IdentityData _tmpIdentityData;
                                    if (!(cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType))) {
                                        final String _tmpId_1;
                                        _tmpId_1 = cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataId);
                                        final String _tmpType_2;
                                        _tmpType_2 = cursor.getString(_cursorIndexOfRelationshipsIdentityIdentityDataType);
                                        _tmpIdentityData = new IdentityData(_tmpId_1,_tmpType_2);
                                    }  else  {
                                        _tmpIdentityData = null;
                                    }
                                    _tmpRelationshipsIdentity = new Identity(_tmpIdentityData);
                                }  else  {
                                    _tmpRelationshipsIdentity = null;
                                }
                                final Segments _tmpRelationshipsSegments;
                                if (!cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                                    final Links _tmpLinks;
                                    if (!cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                                        final Self _tmpSelf;
                                        if (!cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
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
                                    _tmpRelationshipsSegments = new Segments(_tmpLinks);
                                }  else  {
                                    _tmpRelationshipsSegments = null;
                                }
                                _tmpRelationships = new Relationships(_tmpRelationshipsBusiness,_tmpRelationshipsIdentity,_tmpRelationshipsSegments);
                            }  else  {
                                _tmpRelationships = null;
                            }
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
}
