/*
 * Maps TripData objects to and from the flat trips table. The nested Attributes, Location,
 * ModeOfTransport and Relationships chains are spread over 24 columns on write and rebuilt on
 * every read. The constructor prepares three entity adapters that bind a TripData into those
 * columns in one fixed order, plus shared DELETE statements, all tied to the one RoomDatabase this
 * instance holds. Writes run inside a database transaction and hand their pooled statement back
 * afterwards. Reads return plain lists or single rows, LiveData or a Flow that re-query whenever
 * the trips table changes, or paging factories, and all of them treat an embedded object as null
 * when every one of its columns is NULL.
 */
package com.evvivel.core_db.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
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
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

// Trip DAO implementation: holds the database, the insertion and deletion/update adapters
// and the shared SQL statements.
/**
 * Room data access object for the trips table, mapping its flattened columns back into nested
 * TripData objects.
 */
// Trip data access: the query that reads trips for a business and the live, categorized
// trip query, with their row-to-object mapping.
@SuppressWarnings({"unchecked", "deprecation"})
public final class TripDaoImpl implements TripDao {
  // The database every statement, query and transaction in this class runs on. The LiveData
  // readers take its invalidation tracker from here so they re-run after writes to trips, and the
  // paging sources observe the same table through it.
  private final RoomDatabase __db;

  // Writes with INSERT OR IGNORE, so a row that would break a uniqueness rule of the table is
  // skipped without an error. insertTrips reads back one row id per trip, and a skipped trip shows
  // up there as -1 because no row changed.
  private final EntityInsertionAdapter<TripData> __insertionAdapterOfTripData;

  // Binds the same 24 columns in the same order as the adapter above, but with INSERT OR REPLACE:
  // a colliding row is removed and the new values are written in its place. insertTripList uses it
  // for whole lists.
  private final EntityInsertionAdapter<TripData> __listInsertionAdapterOfTripData;

  // Rewrites every column of the row whose localId equals the trip's localId. With OR ABORT, a
  // constraint failure stops the statement and throws, and the transaction opened by updateTrip
  // then rolls back.
  private final EntityDeletionOrUpdateAdapter<TripData> __deletionOrUpdateAdapterOfTripData;

  // Deletes only rows that have a NULL serverId and an endedAt stored as the empty string, not the
  // whole table; deleteDraftTrips is its only user here. Rows whose endedAt is NULL are kept,
  // since NULL never equals ''.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTrips;

  // Deletes rows that already carry a serverId and belong to one business. Rows with a NULL
  // serverId for that business survive the delete.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByBusinessId;

  // Deletes by localId. The argument is bound as a long and is never NULL, so the IS comparison in
  // its SQL acts exactly like =.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByLocalId;

  // Deletes by serverId using IS. A null argument therefore matches every row whose serverId is
  // NULL, instead of matching nothing as = would.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByServerId;

    // Builds each adapter and shared statement once for this DAO instance. Each one keeps its SQL
    // text and is acquired and released around every use, so repeated calls reuse the prepared
    // statement rather than preparing SQL each time.
    public TripDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The insert-or-ignore adapter; its createQuery and bind must agree on the position of
        // every one of the 24 columns.
        this.__insertionAdapterOfTripData = new EntityInsertionAdapter<TripData>(__db) {
            @Override
            public String createQuery() {
                // The column order in this list fixes the parameter positions 1 to 24 that bind()
                // fills, so adding or moving a column means changing both together. nullif(?, 0)
                // sends a localId of 0 to SQLite as NULL, which lets SQLite pick the key when
                // localId is the table's integer primary key. This is how a new TripData with
                // localId left at 0 gets a fresh id.
                return "INSERT OR IGNORE INTO `trips` (`localId`,`serverId`,`type`,`needToUpload`,`attributescategory`,`attributesdescription`,`attributesdistanceUnit`,`attributesendedAt`,`attributesexternalId`,`attributesstartedAt`,`attributestotalDistance`,`attributesendLocationlatitude`,`attributesendLocationlongitude`,`attributesendLocationname`,`attributesmodeOfTransportconfidencePercentage`,`attributesmodeOfTransporttransportType`,`attributesstartLocationlatitude`,`attributesstartLocationlongitude`,`attributesstartLocationname`,`relationshipsbusinessbusinessDataid`,`relationshipsbusinessbusinessDatatype`,`relationshipsidentityidentityDataid`,`relationshipsidentityidentityDatatype`,`relationshipssegmentslinksselfhref`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called once per trip before the insert runs. It binds all 24 positions on every
            // call, whichever branches are taken, so no value from an earlier trip carries over
            // into this one.
            @Override
            public void bind(SupportSQLiteStatement stmt, TripData value) {
                // Always bound, even when it is 0; the nullif in the SQL decides whether the value
                // is kept. Example: localId 0 reaches SQLite as NULL and gets a new key, while
                // localId 42 is written as 42 and, if row 42 already exists, OR IGNORE skips the
                // trip.
                stmt.bindLong(1, value.getLocalId());
                // Every nullable String follows this pattern: a null value is bound as SQL NULL,
                // anything else as text. An empty string therefore stays distinct from NULL in the
                // table, which the draft and ended-trip queries below depend on.
                if (value.getServerId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServerId());
                }
                // The top-level type string is written at position 3; readers pass it straight
                // back into the TripData constructor.
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                // Stored as 1 or 0. getTripsToUpload filters on IS 1, and every reader turns any
                // non-zero integer back into true, so these two values round-trip exactly.
                stmt.bindLong(4, value.getNeedToUpload() ? 1L : 0L);
                // The Attributes subtree fills positions 5 through 19. When the whole object is
                // null, all fifteen of those positions are still bound, to NULL, by the else
                // branch at the end of this block.
                final Attributes _tmpAttributes = value.getAttributes();
                // An Attributes that exists but has every field and nested object null writes the
                // same fifteen NULLs as a missing Attributes. The readers below return attributes
                // as null for both cases, so such an object does not survive a write and a read.
                if (_tmpAttributes != null) {
                    // Category is the column the uncategorized and categorized queries test, so
                    // whatever string is written here decides which of those lists the trip
                    // appears in.
                    if (_tmpAttributes.getCategory() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, _tmpAttributes.getCategory());
                    }
                    if (_tmpAttributes.getDescription() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmpAttributes.getDescription());
                    }
                    if (_tmpAttributes.getDistanceUnit() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpAttributes.getDistanceUnit());
                    }
                    if (_tmpAttributes.getEndedAt() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpAttributes.getEndedAt());
                    }
                    if (_tmpAttributes.getExternalId() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpAttributes.getExternalId());
                    }
                    if (_tmpAttributes.getStartedAt() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpAttributes.getStartedAt());
                    }
                    if (_tmpAttributes.getTotalDistance() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpAttributes.getTotalDistance());
                    }
                    // Positions 12 to 14 hold the end location. A missing Location and a Location
                    // whose three strings are all null produce the same three NULLs, and readers
                    // rebuild neither.
                    final Location _tmpEndLocation = _tmpAttributes.getEndLocation();
                    // Any one non-null field is enough for the readers to rebuild a Location.
                    // Example: only a name set stores NULL, NULL and the name, which reads back as
                    // a Location with null latitude and longitude.
                    if (_tmpEndLocation != null) {
                        if (_tmpEndLocation.getLatitude() == null) {
                            stmt.bindNull(12);
                        } else {
                            stmt.bindString(12, _tmpEndLocation.getLatitude());
                        }
                        if (_tmpEndLocation.getLongitude() == null) {
                            stmt.bindNull(13);
                        } else {
                            stmt.bindString(13, _tmpEndLocation.getLongitude());
                        }
                        if (_tmpEndLocation.getName() == null) {
                            stmt.bindNull(14);
                        } else {
                            stmt.bindString(14, _tmpEndLocation.getName());
                        }
                    } else {
                        stmt.bindNull(12);
                        stmt.bindNull(13);
                        stmt.bindNull(14);
                    }
                    // Positions 15 and 16 hold the mode of transport, which has a numeric
                    // confidence and a type string.
                    final ModeOfTransport _tmpModeOfTransport = _tmpAttributes.getModeOfTransport();
                    // Only the whole ModeOfTransport object is tested for null; its confidence
                    // value has no null case here.
                    if (_tmpModeOfTransport != null) {
                        // The confidence is bound as a number with no null check, so whenever a
                        // ModeOfTransport exists column 15 is non-NULL and the readers always
                        // rebuild it. Example: a confidence of 0 with a null type stores 0 and
                        // NULL and reads back as confidence 0 and type null, not as a missing
                        // object.
                        stmt.bindLong(15, _tmpModeOfTransport.getConfidencePercentage());
                        if (_tmpModeOfTransport.getTransportType() == null) {
                            stmt.bindNull(16);
                        } else {
                            stmt.bindString(16, _tmpModeOfTransport.getTransportType());
                        }
                    } else {
                        stmt.bindNull(15);
                        stmt.bindNull(16);
                    }
                    // Positions 17 to 19 hold the start location, handled the same way as the end
                    // location at 12 to 14, so the same all-null collapse applies.
                    final Location _tmpStartLocation = _tmpAttributes.getStartLocation();
                    if (_tmpStartLocation != null) {
                        if (_tmpStartLocation.getLatitude() == null) {
                            stmt.bindNull(17);
                        } else {
                            stmt.bindString(17, _tmpStartLocation.getLatitude());
                        }
                        if (_tmpStartLocation.getLongitude() == null) {
                            stmt.bindNull(18);
                        } else {
                            stmt.bindString(18, _tmpStartLocation.getLongitude());
                        }
                        if (_tmpStartLocation.getName() == null) {
                            stmt.bindNull(19);
                        } else {
                            stmt.bindString(19, _tmpStartLocation.getName());
                        }
                    } else {
                        stmt.bindNull(17);
                        stmt.bindNull(18);
                        stmt.bindNull(19);
                    }
                } else {
                    // No Attributes at all, so each of the fifteen positions 5 to 19 is set to
                    // NULL; the statement therefore never runs with any of them left unset.
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                }
                // Positions 20 to 24 come from Relationships: business id and type, identity id
                // and type, and the self-link href.
                final Relationships _tmpRelationships = value.getRelationships();
                // When Relationships exists, each of its three children is checked on its own, so
                // one missing child nulls only its own columns.
                if (_tmpRelationships != null) {
                    final Business _tmpBusiness = _tmpRelationships.getBusiness();
                    // A Business without BusinessData writes NULL at 20 and 21, exactly as a
                    // missing Business does, so it reads back as a null Business rather than a
                    // Business holding null data.
                    if (_tmpBusiness != null) {
                        // The business id written at position 20 is the value most queries here
                        // filter on with IS ?, so a trip saved without it only matches those
                        // queries when they are given a null business id.
                        final BusinessData _tmpBusinessData = _tmpBusiness.getBusinessData();
                        if (_tmpBusinessData != null) {
                            if (_tmpBusinessData.getId() == null) {
                                stmt.bindNull(20);
                            } else {
                                stmt.bindString(20, _tmpBusinessData.getId());
                            }
                            if (_tmpBusinessData.getType() == null) {
                                stmt.bindNull(21);
                            } else {
                                stmt.bindString(21, _tmpBusinessData.getType());
                            }
                        } else {
                            stmt.bindNull(20);
                            stmt.bindNull(21);
                        }
                    } else {
                        stmt.bindNull(20);
                        stmt.bindNull(21);
                    }
                    // The identity pair at 22 and 23 follows the same pattern as the business
                    // pair: a missing Identity and a missing IdentityData both give two NULLs.
                    final Identity _tmpIdentity = _tmpRelationships.getIdentity();
                    if (_tmpIdentity != null) {
                        final IdentityData _tmpIdentityData = _tmpIdentity.getIdentityData();
                        if (_tmpIdentityData != null) {
                            if (_tmpIdentityData.getId() == null) {
                                stmt.bindNull(22);
                            } else {
                                stmt.bindString(22, _tmpIdentityData.getId());
                            }
                            if (_tmpIdentityData.getType() == null) {
                                stmt.bindNull(23);
                            } else {
                                stmt.bindString(23, _tmpIdentityData.getType());
                            }
                        } else {
                            stmt.bindNull(22);
                            stmt.bindNull(23);
                        }
                    } else {
                        stmt.bindNull(22);
                        stmt.bindNull(23);
                    }
                    // Segments, Links and Self collapse into the single href column 24. A missing
                    // object anywhere in that chain, or a null href, stores NULL, and readers then
                    // drop the whole Segments object.
                    final Segments _tmpSegments = _tmpRelationships.getSegments();
                    if (_tmpSegments != null) {
                        final Links _tmpLinks = _tmpSegments.getLinks();
                        if (_tmpLinks != null) {
                            // Only the href string is kept from the whole Segments chain;
                            // Segments, Links and Self have no other columns.
                            final Self _tmpSelf = _tmpLinks.getSelf();
                            if (_tmpSelf != null) {
                                if (_tmpSelf.getHref() == null) {
                                    stmt.bindNull(24);
                                } else {
                                    stmt.bindString(24, _tmpSelf.getHref());
                                }
                            } else {
                                stmt.bindNull(24);
                            }
                        } else {
                            stmt.bindNull(24);
                        }
                    } else {
                        stmt.bindNull(24);
                    }
                } else {
                    // No Relationships, so positions 20 to 24 are all NULL, which readers turn
                    // back into a null Relationships. Such a trip has a NULL business id.
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                }
            }
        };
        // The list adapter, used by insertTripList. Its bind body matches the adapter above line
        // for line, so a change to one has to be copied to the other two adapters.
        this.__listInsertionAdapterOfTripData = new EntityInsertionAdapter<TripData>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a collision on a uniqueness rule delete the old row and insert
                // this one, so a list carrying trips that are already stored overwrites them
                // instead of skipping them. A localId of 0 still passes through nullif and gets a
                // new key.
                return "INSERT OR REPLACE INTO `trips` (`localId`,`serverId`,`type`,`needToUpload`,`attributescategory`,`attributesdescription`,`attributesdistanceUnit`,`attributesendedAt`,`attributesexternalId`,`attributesstartedAt`,`attributestotalDistance`,`attributesendLocationlatitude`,`attributesendLocationlongitude`,`attributesendLocationname`,`attributesmodeOfTransportconfidencePercentage`,`attributesmodeOfTransporttransportType`,`attributesstartLocationlatitude`,`attributesstartLocationlongitude`,`attributesstartLocationname`,`relationshipsbusinessbusinessDataid`,`relationshipsbusinessbusinessDatatype`,`relationshipsidentityidentityDataid`,`relationshipsidentityidentityDatatype`,`relationshipssegmentslinksselfhref`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called once for each element of the list passed to insert, inside the single
            // transaction that insertTripList opens.
            @Override
            public void bind(SupportSQLiteStatement stmt, TripData value) {
                // Same binding as in the OR IGNORE adapter; the two adapters differ only in
                // conflict handling. Example: with a trip of localId 7 already stored, insertTrips
                // leaves the stored row and reports -1, while insertTripList replaces it with the
                // new field values.
                stmt.bindLong(1, value.getLocalId());
                if (value.getServerId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServerId());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                // Written as 1 or 0 like the other adapters, so a replaced row keeps the encoding
                // that getTripsToUpload filters on.
                stmt.bindLong(4, value.getNeedToUpload() ? 1L : 0L);
                // Positions 5 to 19 again. The nesting order must stay identical across all three
                // adapters, because the readers rebuild the objects from fixed column names.
                final Attributes _tmpAttributes = value.getAttributes();
                if (_tmpAttributes != null) {
                    if (_tmpAttributes.getCategory() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, _tmpAttributes.getCategory());
                    }
                    if (_tmpAttributes.getDescription() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmpAttributes.getDescription());
                    }
                    if (_tmpAttributes.getDistanceUnit() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpAttributes.getDistanceUnit());
                    }
                    if (_tmpAttributes.getEndedAt() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpAttributes.getEndedAt());
                    }
                    if (_tmpAttributes.getExternalId() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpAttributes.getExternalId());
                    }
                    if (_tmpAttributes.getStartedAt() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpAttributes.getStartedAt());
                    }
                    if (_tmpAttributes.getTotalDistance() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpAttributes.getTotalDistance());
                    }
                    final Location _tmpEndLocation = _tmpAttributes.getEndLocation();
                    // With OR REPLACE, a location removed from the trip since the last save
                    // becomes NULL in the new row; nothing from the replaced row is kept.
                    if (_tmpEndLocation != null) {
                        if (_tmpEndLocation.getLatitude() == null) {
                            stmt.bindNull(12);
                        } else {
                            stmt.bindString(12, _tmpEndLocation.getLatitude());
                        }
                        if (_tmpEndLocation.getLongitude() == null) {
                            stmt.bindNull(13);
                        } else {
                            stmt.bindString(13, _tmpEndLocation.getLongitude());
                        }
                        if (_tmpEndLocation.getName() == null) {
                            stmt.bindNull(14);
                        } else {
                            stmt.bindString(14, _tmpEndLocation.getName());
                        }
                    } else {
                        stmt.bindNull(12);
                        stmt.bindNull(13);
                        stmt.bindNull(14);
                    }
                    final ModeOfTransport _tmpModeOfTransport = _tmpAttributes.getModeOfTransport();
                    if (_tmpModeOfTransport != null) {
                        // As in the other adapters, the confidence is bound without a null check,
                        // so a replaced row with a ModeOfTransport never has NULL in column 15.
                        stmt.bindLong(15, _tmpModeOfTransport.getConfidencePercentage());
                        if (_tmpModeOfTransport.getTransportType() == null) {
                            stmt.bindNull(16);
                        } else {
                            stmt.bindString(16, _tmpModeOfTransport.getTransportType());
                        }
                    } else {
                        stmt.bindNull(15);
                        stmt.bindNull(16);
                    }
                    final Location _tmpStartLocation = _tmpAttributes.getStartLocation();
                    if (_tmpStartLocation != null) {
                        if (_tmpStartLocation.getLatitude() == null) {
                            stmt.bindNull(17);
                        } else {
                            stmt.bindString(17, _tmpStartLocation.getLatitude());
                        }
                        if (_tmpStartLocation.getLongitude() == null) {
                            stmt.bindNull(18);
                        } else {
                            stmt.bindString(18, _tmpStartLocation.getLongitude());
                        }
                        if (_tmpStartLocation.getName() == null) {
                            stmt.bindNull(19);
                        } else {
                            stmt.bindString(19, _tmpStartLocation.getName());
                        }
                    } else {
                        stmt.bindNull(17);
                        stmt.bindNull(18);
                        stmt.bindNull(19);
                    }
                } else {
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                }
                // Positions 20 to 24 from Relationships, following the same null rules as in the
                // OR IGNORE adapter.
                final Relationships _tmpRelationships = value.getRelationships();
                if (_tmpRelationships != null) {
                    // Replacing a trip with a null Business here clears its business id, so it
                    // drops out of every query below that filters on a non-null business id.
                    final Business _tmpBusiness = _tmpRelationships.getBusiness();
                    if (_tmpBusiness != null) {
                        final BusinessData _tmpBusinessData = _tmpBusiness.getBusinessData();
                        if (_tmpBusinessData != null) {
                            if (_tmpBusinessData.getId() == null) {
                                stmt.bindNull(20);
                            } else {
                                stmt.bindString(20, _tmpBusinessData.getId());
                            }
                            if (_tmpBusinessData.getType() == null) {
                                stmt.bindNull(21);
                            } else {
                                stmt.bindString(21, _tmpBusinessData.getType());
                            }
                        } else {
                            stmt.bindNull(20);
                            stmt.bindNull(21);
                        }
                    } else {
                        stmt.bindNull(20);
                        stmt.bindNull(21);
                    }
                    final Identity _tmpIdentity = _tmpRelationships.getIdentity();
                    if (_tmpIdentity != null) {
                        final IdentityData _tmpIdentityData = _tmpIdentity.getIdentityData();
                        if (_tmpIdentityData != null) {
                            if (_tmpIdentityData.getId() == null) {
                                stmt.bindNull(22);
                            } else {
                                stmt.bindString(22, _tmpIdentityData.getId());
                            }
                            if (_tmpIdentityData.getType() == null) {
                                stmt.bindNull(23);
                            } else {
                                stmt.bindString(23, _tmpIdentityData.getType());
                            }
                        } else {
                            stmt.bindNull(22);
                            stmt.bindNull(23);
                        }
                    } else {
                        stmt.bindNull(22);
                        stmt.bindNull(23);
                    }
                    // The single href column again stands for the whole Segments, Links and Self
                    // chain.
                    final Segments _tmpSegments = _tmpRelationships.getSegments();
                    if (_tmpSegments != null) {
                        final Links _tmpLinks = _tmpSegments.getLinks();
                        if (_tmpLinks != null) {
                            final Self _tmpSelf = _tmpLinks.getSelf();
                            if (_tmpSelf != null) {
                                if (_tmpSelf.getHref() == null) {
                                    stmt.bindNull(24);
                                } else {
                                    stmt.bindString(24, _tmpSelf.getHref());
                                }
                            } else {
                                stmt.bindNull(24);
                            }
                        } else {
                            stmt.bindNull(24);
                        }
                    } else {
                        stmt.bindNull(24);
                    }
                } else {
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                }
            }
        };
        // The update adapter; updateTrip hands it one trip, and it binds 25 values: the 24 column
        // values followed by the key used to find the row.
        this.__deletionOrUpdateAdapterOfTripData = new EntityDeletionOrUpdateAdapter<TripData>(__db) {
            @Override
            public String createQuery() {
                // Sets every column, including localId itself, on the row chosen by the 25th
                // parameter. A trip whose localId matches no row changes nothing and raises no
                // error.
                return "UPDATE OR ABORT `trips` SET `localId` = ?,`serverId` = ?,`type` = ?,`needToUpload` = ?,`attributescategory` = ?,`attributesdescription` = ?,`attributesdistanceUnit` = ?,`attributesendedAt` = ?,`attributesexternalId` = ?,`attributesstartedAt` = ?,`attributestotalDistance` = ?,`attributesendLocationlatitude` = ?,`attributesendLocationlongitude` = ?,`attributesendLocationname` = ?,`attributesmodeOfTransportconfidencePercentage` = ?,`attributesmodeOfTransporttransportType` = ?,`attributesstartLocationlatitude` = ?,`attributesstartLocationlongitude` = ?,`attributesstartLocationname` = ?,`relationshipsbusinessbusinessDataid` = ?,`relationshipsbusinessbusinessDatatype` = ?,`relationshipsidentityidentityDataid` = ?,`relationshipsidentityidentityDatatype` = ?,`relationshipssegmentslinksselfhref` = ? WHERE `localId` = ?";
            }

            // Positions 1 to 24 are filled exactly as in the insert adapters, and position 25 is
            // bound at the end of this method.
            @Override
            public void bind(SupportSQLiteStatement stmt, TripData value) {
                // Position 1 sets localId to the same value used in the WHERE clause at position
                // 25, so the key never changes through this update. There is no nullif here, so a
                // trip with localId 0 only updates a row whose key is 0.
                stmt.bindLong(1, value.getLocalId());
                if (value.getServerId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServerId());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                stmt.bindLong(4, value.getNeedToUpload() ? 1L : 0L);
                // The attribute columns 5 to 19 are overwritten in full; setting a nested object
                // to null on the trip clears its columns in the stored row.
                final Attributes _tmpAttributes = value.getAttributes();
                if (_tmpAttributes != null) {
                    if (_tmpAttributes.getCategory() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, _tmpAttributes.getCategory());
                    }
                    if (_tmpAttributes.getDescription() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, _tmpAttributes.getDescription());
                    }
                    if (_tmpAttributes.getDistanceUnit() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpAttributes.getDistanceUnit());
                    }
                    if (_tmpAttributes.getEndedAt() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpAttributes.getEndedAt());
                    }
                    if (_tmpAttributes.getExternalId() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpAttributes.getExternalId());
                    }
                    if (_tmpAttributes.getStartedAt() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpAttributes.getStartedAt());
                    }
                    if (_tmpAttributes.getTotalDistance() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpAttributes.getTotalDistance());
                    }
                    final Location _tmpEndLocation = _tmpAttributes.getEndLocation();
                    if (_tmpEndLocation != null) {
                        if (_tmpEndLocation.getLatitude() == null) {
                            stmt.bindNull(12);
                        } else {
                            stmt.bindString(12, _tmpEndLocation.getLatitude());
                        }
                        if (_tmpEndLocation.getLongitude() == null) {
                            stmt.bindNull(13);
                        } else {
                            stmt.bindString(13, _tmpEndLocation.getLongitude());
                        }
                        if (_tmpEndLocation.getName() == null) {
                            stmt.bindNull(14);
                        } else {
                            stmt.bindString(14, _tmpEndLocation.getName());
                        }
                    } else {
                        stmt.bindNull(12);
                        stmt.bindNull(13);
                        stmt.bindNull(14);
                    }
                    final ModeOfTransport _tmpModeOfTransport = _tmpAttributes.getModeOfTransport();
                    if (_tmpModeOfTransport != null) {
                        // A ModeOfTransport present on the trip always writes a number at 15, so
                        // updating a trip never leaves a NULL confidence beside a type.
                        stmt.bindLong(15, _tmpModeOfTransport.getConfidencePercentage());
                        if (_tmpModeOfTransport.getTransportType() == null) {
                            stmt.bindNull(16);
                        } else {
                            stmt.bindString(16, _tmpModeOfTransport.getTransportType());
                        }
                    } else {
                        stmt.bindNull(15);
                        stmt.bindNull(16);
                    }
                    final Location _tmpStartLocation = _tmpAttributes.getStartLocation();
                    if (_tmpStartLocation != null) {
                        if (_tmpStartLocation.getLatitude() == null) {
                            stmt.bindNull(17);
                        } else {
                            stmt.bindString(17, _tmpStartLocation.getLatitude());
                        }
                        if (_tmpStartLocation.getLongitude() == null) {
                            stmt.bindNull(18);
                        } else {
                            stmt.bindString(18, _tmpStartLocation.getLongitude());
                        }
                        if (_tmpStartLocation.getName() == null) {
                            stmt.bindNull(19);
                        } else {
                            stmt.bindString(19, _tmpStartLocation.getName());
                        }
                    } else {
                        stmt.bindNull(17);
                        stmt.bindNull(18);
                        stmt.bindNull(19);
                    }
                } else {
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                }
                // Relationships columns 20 to 24 are overwritten the same way: a null Business on
                // the trip clears the stored business id, which moves the row out of every
                // business-filtered query.
                final Relationships _tmpRelationships = value.getRelationships();
                if (_tmpRelationships != null) {
                    // Only business id and type are stored for the business; anything else the
                    // Business object holds is not written.
                    final Business _tmpBusiness = _tmpRelationships.getBusiness();
                    if (_tmpBusiness != null) {
                        final BusinessData _tmpBusinessData = _tmpBusiness.getBusinessData();
                        if (_tmpBusinessData != null) {
                            if (_tmpBusinessData.getId() == null) {
                                stmt.bindNull(20);
                            } else {
                                stmt.bindString(20, _tmpBusinessData.getId());
                            }
                            if (_tmpBusinessData.getType() == null) {
                                stmt.bindNull(21);
                            } else {
                                stmt.bindString(21, _tmpBusinessData.getType());
                            }
                        } else {
                            stmt.bindNull(20);
                            stmt.bindNull(21);
                        }
                    } else {
                        stmt.bindNull(20);
                        stmt.bindNull(21);
                    }
                    final Identity _tmpIdentity = _tmpRelationships.getIdentity();
                    if (_tmpIdentity != null) {
                        final IdentityData _tmpIdentityData = _tmpIdentity.getIdentityData();
                        if (_tmpIdentityData != null) {
                            if (_tmpIdentityData.getId() == null) {
                                stmt.bindNull(22);
                            } else {
                                stmt.bindString(22, _tmpIdentityData.getId());
                            }
                            if (_tmpIdentityData.getType() == null) {
                                stmt.bindNull(23);
                            } else {
                                stmt.bindString(23, _tmpIdentityData.getType());
                            }
                        } else {
                            stmt.bindNull(22);
                            stmt.bindNull(23);
                        }
                    } else {
                        stmt.bindNull(22);
                        stmt.bindNull(23);
                    }
                    // A null Segments on the trip clears the stored href at position 24.
                    final Segments _tmpSegments = _tmpRelationships.getSegments();
                    if (_tmpSegments != null) {
                        final Links _tmpLinks = _tmpSegments.getLinks();
                        if (_tmpLinks != null) {
                            final Self _tmpSelf = _tmpLinks.getSelf();
                            if (_tmpSelf != null) {
                                if (_tmpSelf.getHref() == null) {
                                    stmt.bindNull(24);
                                } else {
                                    stmt.bindString(24, _tmpSelf.getHref());
                                }
                            } else {
                                stmt.bindNull(24);
                            }
                        } else {
                            stmt.bindNull(24);
                        }
                    } else {
                        stmt.bindNull(24);
                    }
                } else {
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                }
                // The 25th parameter is the WHERE key. It is bound after the 24 SET values because
                // its placeholder comes after them in the SQL.
                stmt.bindLong(25, value.getLocalId());
            }
        };
        // The draft delete used by deleteDraftTrips; its field name does not match the narrower
        // condition in the SQL.
        this.__preparedStmtOfDeleteAllTrips = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both conditions must hold: a row with a serverId, or with endedAt NULL or any
                // non-empty value, is kept. The same pair of conditions is what getLatestDraftTrip
                // looks for.
                final String _query = "DELETE FROM trips WHERE serverId IS NULL AND attributesendedAt = ''";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM trips";
                return _query;
            }
        };
        // Used only by deleteSyncedTripsByBusinessId.
        this.__preparedStmtOfDeleteByBusinessId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // serverId IS NOT NULL limits the delete to rows that have a server id, and IS ?
                // on the business column means a null argument matches rows with no business id
                // instead of matching nothing.
                final String _query = "DELETE FROM trips WHERE serverId IS NOT NULL AND relationshipsbusinessbusinessDataid  IS ?";
                return _query;
            }
        };
        // Used only by deleteTripByLocalId.
        this.__preparedStmtOfDeleteByLocalId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With a bound long the compared value is never NULL, so at most the rows with
                // exactly this localId are removed.
                final String _query = "DELETE FROM trips WHERE localId IS ?";
                return _query;
            }
        };
        // Used only by deleteTripByServerId.
        this.__preparedStmtOfDeleteByServerId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With a null argument this matches every row whose serverId is NULL. Example:
                // three rows without a serverId and two with one; passing null removes the three
                // and leaves the two.
                final String _query = "DELETE FROM trips WHERE serverId IS ?";
                return _query;
            }
        };
    }

    // Stores a whole list through the OR REPLACE adapter; no ids are returned, so callers that
    // need the new localIds must read the rows back.
    @Override
    public void insertTripList(final List<TripData> trips) {
        // Room's guard that fails fast when this blocking call is made from inside a suspending
        // transaction on another thread, rather than letting it wait on the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All trips go in under one transaction: either the whole list is inserted or none of
            // it is. Conflict handling comes from how __listInsertionAdapterOfTripData is set up.
            __listInsertionAdapterOfTripData.insert(trips);
            // Marks the transaction for commit. If the insert throws first, this line is skipped
            // and endTransaction in the finally rolls back every row of the list.
            __db.setTransactionSuccessful();
        } finally {
            // Commits only when the success mark was set, otherwise rolls back; it runs on every
            // path out of the try block.
            __db.endTransaction();
        }
    }

    // Wraps the shared saveTrips logic in one transaction so its reads and writes through this DAO
    // see the same table state and commit together.
    @Override
    public void saveTrips(final List<TripData> trips) {
        // This method has no assertNotSuspendingTransaction check, unlike the other writes. The
        // save logic in DefaultImpls runs inside this one transaction, so a failure part way rolls
        // back every trip in the list.
        __db.beginTransaction();
        try {
            // Calls the saveTrips body that comes with the TripDao interface, passing this
            // instance, so every DAO method it calls runs inside the transaction opened here.
            // Those methods open their own nested transactions, which join this one, and a failure
            // in any of them makes the whole save roll back.
            TripDao.DefaultImpls.saveTrips(this, trips);
            // Reached only if the delegated body returned normally; an exception skips it and
            // rolls the work back.
            __db.setTransactionSuccessful();
        } finally {
            // Ends the outer transaction, which commits every nested write at once or discards
            // them all.
            __db.endTransaction();
        }
    }

    // Inserts with OR IGNORE and returns one row id per argument, in argument order. Example:
    // passing a new trip and one whose localId is already stored returns the new key and -1.
    @Override
    public long[] insertTrips(final TripData... trips) {
        // Same guard as the other blocking writes, run before the transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The insert runs once per trip inside this transaction; an exception on a later trip
            // rolls back the earlier ones, and no array is returned.
            long[] _result = __insertionAdapterOfTripData.insertAndReturnIdsArray(trips);
            __db.setTransactionSuccessful();
            // The return value is computed before the finally block commits, but callers only
            // receive it after the commit has finished.
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Reads the stored needToUpload flag of the trip with this serverId, and returns false when
    // there is no such row.
    @Override
    public boolean isNeedToUploadByServerId(final String serverId) {
        // Compared with =, so a null serverId matches nothing and always gives false. If several
        // rows share the serverId, only the first one returned is read, and the query does not fix
        // which one that is.
        final String _sql = "SELECT needToUpload FROM trips WHERE serverId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument is still bound, as NULL, which the = comparison never matches.
        if (serverId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, serverId);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query directly; false means the cursor is not copied into memory first, and
        // null means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            boolean _result = false;
            // No row means the false set above is returned unchanged.
            if(_cursor.moveToFirst()) {
                final int _tmp;
                // Index 0 because needToUpload is the only selected column; any non-zero value
                // counts as true.
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool, and both happen
            // even when reading throws.
            _cursor.close();
            // After release the pooled query may be handed to another caller, so it must not be
            // touched again here.
            _statement.release();
        }
    }

    // Returns every trip flagged for upload, each rebuilt into a full TripData with its nested
    // objects.
    @Override
    public List<TripData> getTripsToUpload() {
        // IS 1 matches exactly the value the adapters write for true; a NULL or 0 needToUpload is
        // excluded. There is no business filter, so flagged trips of all businesses come back
        // together.
        final String _sql = "SELECT * FROM trips WHERE needToUpload IS 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Checked after the query object is acquired but before it runs; if it throws, the
        // acquired object is not released by this method.
        __db.assertNotSuspendingTransaction();
        // The whole result is read row by row through this cursor, which the finally block closes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop. A missing name throws
            // IllegalArgumentException, which would happen if the table lacked one of the 24
            // columns.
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
            // Sized to the row count so the list does not grow while it is filled.
            final List<TripData> _result = new ArrayList<TripData>(_cursor.getCount());
            // One TripData is built per row, in the order SQLite returns them, which the query
            // does not fix.
            while(_cursor.moveToNext()) {
                final TripData _item;
                final String _tmpType;
                // getString returns null for a NULL cell, so a trip stored without a type comes
                // back with a null type.
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final boolean _tmpNeedToUpload;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
                // Any non-zero integer maps to true, matching the 1 and 0 the adapters write.
                _tmpNeedToUpload = _tmp != 0;
                final Attributes _tmpAttributes;
                // Attributes is rebuilt unless all fifteen of its columns are NULL. Example: only
                // attributescategory set and every other column NULL gives an Attributes with that
                // category, null strings, and null locations and mode of transport.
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
                    // The end location is rebuilt if any of latitude, longitude or name is
                    // non-NULL, and its missing parts become null strings. Example: latitude and
                    // longitude set with a NULL name gives a Location whose name is null.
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
                    // ModeOfTransport is rebuilt if either of its columns is set. The Android
                    // cursor returns 0 from getInt on a NULL cell, so a row with a type but no
                    // confidence would read back with confidence 0.
                    if (!(_cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType))) {
                        final int _tmpConfidencePercentage;
                        // Read as an int; the adapters store it with bindLong, so a value outside
                        // the int range would not come back unchanged.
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
                    // The Attributes constructor takes its values in its own order (category,
                    // description, distanceUnit, endLocation, endedAt, externalId,
                    // modeOfTransport, startLocation, startedAt, totalDistance), which differs
                    // from the column order. Swapping two String arguments here would still
                    // compile, so the order has to be checked by hand.
                    _tmpAttributes = new Attributes(_tmpCategory,_tmpDescription,_tmpDistanceUnit,_tmpEndLocation,_tmpEndedAt,_tmpExternalId,_tmpModeOfTransport,_tmpStartLocation,_tmpStartedAt,_tmpTotalDistance);
                }  else  {
                    _tmpAttributes = null;
                }
                final Relationships _tmpRelationships;
                final Business _tmpRelationshipsBusiness;
                // Relationships is rebuilt if any of its five columns is set. Its three children
                // are then decided on their own, so a row with only an href gives Relationships
                // with null business and identity but a full Segments chain.
                if (!(_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
                    // Business and its BusinessData are built together whenever the id or the type
                    // is set, so a stored row yields either a null Business or one holding
                    // BusinessData.
                    if (!(_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
                        final BusinessData _tmpBusinessData;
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
                    // Identity follows the same rule as Business, using columns 22 and 23.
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
                    // Segments, Links and Self are created together from the one href column, so a
                    // non-NULL href always yields the whole chain down to Self.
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
                // TripData is built from the four constructor values. localId and serverId are not
                // constructor arguments and are applied through their setters just after, so both
                // are in place before the item is added.
                _item = new TripData(_tmpAttributes,_tmpRelationships,_tmpType,_tmpNeedToUpload);
                final long _tmpLocalId;
                // Read with getLong; a NULL key would come back as 0.
                _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
                _item.setLocalId(_tmpLocalId);
                final String _tmpServerId;
                // serverId stays null for trips the server has not assigned yet, which is the
                // condition the unsynced and draft queries test.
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

    // Deletes the row with this localId inside a transaction and returns how many rows were
    // removed, 0 when none matches.
    @Override
    public int deleteTripByLocalId(final long localId) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared prepared DELETE; the finally block hands it back so later calls can
        // reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLocalId.acquire();
        int _argIndex = 1;
        // Bound before the transaction opens; the statement then runs inside it.
        _stmt.bindLong(_argIndex, localId);
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the changed-row count, which this method passes back to
            // the caller.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released only after endTransaction, so no other caller reuses the statement while
            // this delete's transaction is still open.
            __preparedStmtOfDeleteByLocalId.release(_stmt);
        }
    }

    // Returns a paging factory over one business's trips that are not 'uncategorized' and whose
    // startedAt falls in a range, ordered by end time with the latest first.
    @Override
    public DataSource.Factory<Integer, TripData> getTripsFactory(
            final String startDateRange,
            final String endDateRange,
            final String businessDataId) {
        // IS NOT 'uncategorized' also keeps rows whose category is NULL. datetime(?) turns each
        // bound string into YYYY-MM-DD HH:MM:SS text, or NULL if it cannot parse it, and a NULL
        // bound makes BETWEEN match nothing. The comparison with attributesstartedAt is on text,
        // so it orders correctly only for startedAt values in that same layout; a bare day as the
        // end bound becomes that day at 00:00:00, which leaves out later trips on that day.
        final String _sql = "SELECT * FROM trips WHERE attributescategory IS NOT 'uncategorized' AND attributesstartedAt BETWEEN datetime(?) AND datetime(?) AND relationshipsbusinessbusinessDataid IS ? ORDER BY datetime(attributesendedAt) DESC";
        // Three parameters, bound once here. Every data source the factory creates reuses this
        // same bound query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null start is bound as NULL; datetime(NULL) is NULL, so a missing range bound yields
        // no rows at all rather than an open range.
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
        // The business id is compared with IS, so a null argument selects trips that have no
        // business id.
        _argIndex = 3;
        if (businessDataId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, businessDataId);
        }
        // Each create() call returns a fresh data source, and a new one is requested after the
        // current one is invalidated by a change to trips.
        return new DataSource.Factory<Integer, TripData>() {
            @Override
            public LimitOffsetDataSource<TripData> create() {
                // LimitOffsetDataSource adds LIMIT and OFFSET to the query for each page and
                // invalidates itself when the trips table changes. false means its count and page
                // queries do not share a transaction, so a write between them is caught only by
                // the invalidation that follows.
                return new LimitOffsetDataSource<TripData>(__db, _statement, false, "trips") {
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
                        // The cursor holds only this page's rows, so the list holds one page, not
                        // the whole result.
                        final List<TripData> _result = new ArrayList<TripData>(cursor.getCount());
                        // Row order comes from ORDER BY datetime(attributesendedAt) DESC. Trips
                        // with an empty or unparsable endedAt get NULL there, and NULL sorts last
                        // under DESC, so unfinished trips appear at the end.
                        while(cursor.moveToNext()) {
                            final TripData _item;
                            final String _tmpType;
                            _tmpType = cursor.getString(_cursorIndexOfType);
                            final boolean _tmpNeedToUpload;
                            final int _tmp;
                            _tmp = cursor.getInt(_cursorIndexOfNeedToUpload);
                            // Same 1 and 0 decoding as in the other readers.
                            _tmpNeedToUpload = _tmp != 0;
                            final Attributes _tmpAttributes;
                            // The query requires a startedAt inside the range, so every row
                            // reaching this mapper has that attribute column set, and Attributes
                            // is always rebuilt for this factory.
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
                                // The end location is rebuilt when any of its three columns is
                                // set, with the same partial-Location outcome as elsewhere.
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
                                // A NULL confidence beside a set type would read as 0; rows
                                // written by the adapters here never have that combination.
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
                                // Same argument order as the other Attributes constructions; it
                                // differs from the column order, so positional mistakes here would
                                // compile.
                                _tmpAttributes = new Attributes(_tmpCategory,_tmpDescription,_tmpDistanceUnit,_tmpEndLocation,_tmpEndedAt,_tmpExternalId,_tmpModeOfTransport,_tmpStartLocation,_tmpStartedAt,_tmpTotalDistance);
                            }  else  {
                                _tmpAttributes = null;
                            }
                            final Relationships _tmpRelationships;
                            final Business _tmpRelationshipsBusiness;
                            // With a non-null business argument every row here has its business
                            // columns set, so Relationships and Business are always rebuilt, while
                            // Identity and Segments still depend on their own columns.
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
                                // A NULL href gives a null Segments; a non-NULL href builds
                                // Segments, Links and Self together.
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
                            // localId and serverId are applied after construction through setters,
                            // as in the other readers.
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

  // Removes draft trips, meaning rows with no serverId and an empty-string endedAt, in one
  // transaction. The number of rows removed is not returned.
  @Override
  public void deleteDraftTrips() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released after it ends, in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTrips.acquire();
    __db.beginTransaction();
    try {
      // The count is discarded, so callers cannot tell whether anything was removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTrips.release(_stmt);
    }
  }

  // Returns trips that have no serverId but have ended, meaning their endedAt is a non-empty
  // string, across every business.
  @Override
  public List<TripData> getUnsyncedTrips() {
    // != '' is false for NULL as well as for '', so both drafts and rows with a NULL endedAt are
    // left out. Example: endedAt '' is excluded, endedAt NULL is excluded, any non-empty endedAt
    // is included.
    final String _sql = "SELECT * FROM trips WHERE serverId IS NULL AND attributesendedAt!=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs once; the list returned is a snapshot and does not follow later changes.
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
      // Sized to the row count up front, like the other list readers.
      final List<TripData> _result = new ArrayList<TripData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final boolean _tmpNeedToUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
        _tmpNeedToUpload = _tmp != 0;
        // Embedded objects stay null when all of their columns are null
        final Attributes _tmpAttributes;
        // Every row here has a non-empty endedAt, so at least one attribute column is set and the
        // else branch always builds Attributes for this query.
        if (_cursor.isNull(_cursorIndexOfAttributescategory) && _cursor.isNull(_cursorIndexOfAttributesdescription) && _cursor.isNull(_cursorIndexOfAttributesdistanceUnit) && _cursor.isNull(_cursorIndexOfAttributesendedAt) && _cursor.isNull(_cursorIndexOfAttributesexternalId) && _cursor.isNull(_cursorIndexOfAttributesstartedAt) && _cursor.isNull(_cursorIndexOfAttributestotalDistance) && _cursor.isNull(_cursorIndexOfAttributesendLocationlatitude) && _cursor.isNull(_cursorIndexOfAttributesendLocationlongitude) && _cursor.isNull(_cursorIndexOfAttributesendLocationname) && _cursor.isNull(_cursorIndexOfAttributesmodeOfTransportconfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesmodeOfTransporttransportType) && _cursor.isNull(_cursorIndexOfAttributesstartLocationlatitude) && _cursor.isNull(_cursorIndexOfAttributesstartLocationlongitude) && _cursor.isNull(_cursorIndexOfAttributesstartLocationname)) {
          _tmpAttributes = null;
        } else {
          // These fields are read even when NULL; getString returns null for a NULL cell.
          final String _tmpCategory = _cursor.getString(_cursorIndexOfAttributescategory);
          final String _tmpDescription = _cursor.getString(_cursorIndexOfAttributesdescription);
          final String _tmpDistanceUnit = _cursor.getString(_cursorIndexOfAttributesdistanceUnit);
          final String _tmpEndedAt = _cursor.getString(_cursorIndexOfAttributesendedAt);
          final String _tmpExternalId = _cursor.getString(_cursorIndexOfAttributesexternalId);
          final String _tmpStartedAt = _cursor.getString(_cursorIndexOfAttributesstartedAt);
          final String _tmpTotalDistance = _cursor.getString(_cursorIndexOfAttributestotalDistance);
          final Location _tmpEndLocation;
          // The end location is null only when latitude, longitude and name are all NULL.
          if (_cursor.isNull(_cursorIndexOfAttributesendLocationlatitude) && _cursor.isNull(_cursorIndexOfAttributesendLocationlongitude) && _cursor.isNull(_cursorIndexOfAttributesendLocationname)) {
            _tmpEndLocation = null;
          } else {
            final String _tmpLatitude = _cursor.getString(_cursorIndexOfAttributesendLocationlatitude);
            final String _tmpLongitude = _cursor.getString(_cursorIndexOfAttributesendLocationlongitude);
            final String _tmpName = _cursor.getString(_cursorIndexOfAttributesendLocationname);
            _tmpEndLocation = new Location(_tmpLatitude, _tmpLongitude, _tmpName);
          }
          final ModeOfTransport _tmpModeOfTransport;
          // ModeOfTransport is null only when both its columns are NULL; confidence is read with
          // getInt, which gives 0 for a NULL cell.
          if (_cursor.isNull(_cursorIndexOfAttributesmodeOfTransportconfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesmodeOfTransporttransportType)) {
            _tmpModeOfTransport = null;
          } else {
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
          // Same constructor argument order as every other reader; keep it in step with the
          // Attributes class.
          _tmpAttributes = new Attributes(_tmpCategory, _tmpDescription, _tmpDistanceUnit, _tmpEndLocation, _tmpEndedAt, _tmpExternalId, _tmpModeOfTransport, _tmpStartLocation, _tmpStartedAt, _tmpTotalDistance);
        }
        final Relationships _tmpRelationships;
        // The Relationships test covers the five columns as elsewhere. Unsynced trips of any
        // business come back here, including ones whose business id is NULL.
        if (_cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDataid) && _cursor.isNull(_cursorIndexOfRelationshipsbusinessbusinessDatatype) && _cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDataid) && _cursor.isNull(_cursorIndexOfRelationshipsidentityidentityDatatype) && _cursor.isNull(_cursorIndexOfRelationshipssegmentslinksselfhref)) {
          _tmpRelationships = null;
        } else {
          final Business _tmpBusiness;
          // Business is built only when its id or type is set.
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
          // Segments, Links and Self all come from the one href column.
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
        // The item is built, then given its localId and serverId; serverId is always null here
        // because of the WHERE clause.
        final TripData _item = new TripData(_tmpAttributes,_tmpRelationships,_tmpType,_tmpNeedToUpload);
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

  // LiveData of the single trip with this serverId, re-queried whenever trips changes while the
  // LiveData is observed.
  @Override
  public LiveData<TripData> getLiveTripByServerId(String id) {
    // Compared with =, so a null id never matches and the LiveData emits null. LIMIT 1 picks one
    // row if the serverId appears more than once.
    final String _sql = "SELECT * FROM trips WHERE serverId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // createLiveData runs the callable on Room's query executor when the LiveData becomes active
    // and again after each change to trips; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"trips"}, false, new Callable<TripData>() {
      @Override
      protected void finalize() {
        // The bound query is reused for every re-run, so it goes back to the pool only when this
        // callable is garbage-collected, not after each query.
        _statement.release();
      }

      @Override
      public TripData call() {
        // There is no assertNotSuspendingTransaction here, because the callable runs on Room's
        // executor thread, not on the thread that asked for the LiveData.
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
          // A match fills the result from the first row; with no match the result is null.
          if(_cursor.moveToFirst()) {
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpNeedToUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
            _tmpNeedToUpload = _tmp != 0;
            final Attributes _tmpAttributes;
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
            _result = new TripData(_tmpAttributes,_tmpRelationships,_tmpType,_tmpNeedToUpload);
            final long _tmpLocalId;
            _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
            _result.setLocalId(_tmpLocalId);
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            _result.setServerId(_tmpServerId);
          } else {
            // Emitted when no row has this serverId, for example after deleteTripByServerId has
            // removed the trip.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object has to stay valid for the next
          // re-run.
          _cursor.close();
        }
      }
    });
  }

  // Deletes the synced trips of one business and returns how many rows were removed. The argument,
  // named userId, is bound as the business id.
  @Override
  public int deleteSyncedTripsByBusinessId(String userId) {
    // Same blocking-call guard as the other deletes.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBusinessId.acquire();
    int _argIndex = 1;
    // A null argument is bound as NULL, and through IS it deletes synced trips that have no
    // business id.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // Only rows with a serverId are counted, since unsynced rows are excluded by the SQL.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Handed back after the transaction ends, for reuse by the next call.
      __preparedStmtOfDeleteByBusinessId.release(_stmt);
    }
  }

  // Updates the stored row that has the trip's localId, inside a transaction; nothing is returned.
  @Override
  public void updateTrip(final TripData trip) {
    // Checked before the transaction begins, like the other writes.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the UPDATE once for this trip. Its affected-row count is not
      // returned, so a trip missing from the table goes through without notice.
      __deletionOrUpdateAdapterOfTripData.handle(trip);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one business's trips started within a date range, but LIMIT 1 caps the list at one
  // element.
  @Override
  public List<TripData> getTripsInYear(final String firstDayOfYear, final String lastDayOfYear,
      final String businessId) {
    // Because of LIMIT 1 the result is either empty or holds exactly one trip. There is no ORDER
    // BY, so which trip comes back when several match is not fixed. The range and business
    // comparisons follow the same datetime() and IS rules as getTripsFactory.
    final String _sql = "SELECT DISTINCT * FROM trips WHERE attributesstartedAt BETWEEN datetime(?) AND datetime(?) AND relationshipsbusinessbusinessDataid  IS ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Null bounds are bound as NULL, which through datetime() makes the list empty.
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
    // The guard runs after all three values are bound and before the query executes.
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
      // At most one row comes back, so this list never holds more than one trip.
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
        // Attributes is null only when all fifteen columns are NULL, which cannot happen here
        // because a matching startedAt is required.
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
        // Relationships is rebuilt whenever any of its five columns is set; with a non-null
        // business argument the business columns always are.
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
        // localId and serverId are set after construction as in the other readers.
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

  // LiveData of one business's finished trips whose category is 'uncategorized', ordered by start
  // text with the latest first.
  @Override
  public LiveData<List<TripData>> getLiveUncategorizedTrips(final String businessId) {
    // IS 'uncategorized' excludes NULL categories, and != '' excludes both drafts and NULL
    // endedAt. ORDER BY sorts the raw startedAt text, not datetime() of it, so the order follows
    // time only when every value uses the same sortable layout.
    final String _sql = "SELECT * FROM trips WHERE attributescategory IS 'uncategorized' AND attributesendedAt!='' AND relationshipsbusinessbusinessDataid IS ? ORDER BY attributesstartedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    // Re-queried after each change to trips; an update that sets a real category on a trip removes
    // it from this list at the next emission.
    return __db.getInvalidationTracker().createLiveData(new String[] {"trips"}, false, new Callable<List<TripData>>() {
      @Override
      protected void finalize() {
        // Released when the callable is garbage-collected, because every re-run reuses the same
        // bound query.
        _statement.release();
      }

      @Override
      public List<TripData> call() throws Exception {
        // Runs on Room's executor each time the trips table is invalidated while the LiveData is
        // active.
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
          // A new list is built on every run, so observers receive a fresh object each time.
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
            // The category column matched 'uncategorized', so it is set and Attributes is always
            // rebuilt in this query.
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
            // Relationships is rebuilt when any of its five columns is set; with a non-null
            // business argument the business columns always are.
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
            // Each emitted trip carries its localId and serverId, set after construction.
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

  // LiveData of every ended trip of one business, synced or not and of any category, ordered by
  // start text with the latest first.
  @Override
  public LiveData<List<TripData>> getLiveEndedTrips(String businessId) {
    // The same ended test as getUnsyncedTrips: a non-empty endedAt is required, so drafts and NULL
    // endedAt rows are left out.
    final String sql = "SELECT * FROM trips WHERE attributesendedAt!='' AND relationshipsbusinessbusinessDataid IS ? ORDER BY attributesstartedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    // Re-queried after every change to trips, so a draft appears here once its endedAt is saved as
    // a non-empty string.
    return __db.getInvalidationTracker().createLiveData(new String[]{"trips"}, false, new Callable<List<TripData>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<TripData> call() throws Exception {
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
            // A non-empty endedAt is required, so an attribute column is always set and Attributes
            // is always rebuilt.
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
            // Relationships and its children are rebuilt from columns 20 to 24 with the same
            // all-NULL rule as every other reader.
            if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
              _tmpRelationships = null;
            } else {
              final Business _tmpBusiness;
              if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType)) {
                _tmpBusiness = null;
              } else {
                final BusinessData _tmpData;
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
              // A NULL href gives a null Segments; otherwise the full chain is built.
              if (_cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
                _tmpSegments = null;
              } else {
                final Links _tmpLinks;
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
            // localId and serverId are set after construction.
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

  // Returns the draft with the latest start time, or null when there is no draft.
  @Override
  public TripData getLatestDraftTrip() {
    // Drafts are rows with no serverId and an endedAt of ''. Sorting uses datetime(startedAt), so
    // an unparsable or NULL start gives NULL, which sorts last under DESC; such a draft is
    // returned only when no draft has a readable start.
    final String _sql = "SELECT * FROM trips WHERE serverId IS NULL AND attributesendedAt = '' ORDER BY datetime(attributesstartedAt) DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The guard runs before the query; this reader is a plain blocking call.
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
      // Only the first row is read, which is the latest draft by start time.
      if(_cursor.moveToFirst()) {
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final boolean _tmpNeedToUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
        _tmpNeedToUpload = _tmp != 0;
        final Attributes _tmpAttributes;
        // A draft has endedAt '' rather than NULL, so that column is set and Attributes is always
        // rebuilt for a row found here.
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
        // Relationships follows the same five-column test as every other reader.
        if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && _cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref)) {
          _tmpRelationships = null;
        } else {
          final Business _tmpBusiness;
          if (_cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType)) {
            _tmpBusiness = null;
          } else {
            final BusinessData _tmpData;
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
        // serverId is NULL for every row this query can return, so the setter always receives null
        // here.
        _result = new TripData(_tmpAttributes,_tmpRelationships,_tmpType,_tmpNeedToUpload);
        final long _tmpLocalId;
        _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
        _result.setLocalId(_tmpLocalId);
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        _result.setServerId(_tmpServerId);
      } else {
        // No draft exists, so the caller receives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one business's trips that have no serverId, drafts included.
  @Override
  public List<TripData> getUnsyncedTripsByBusiness(String businessId) {
    // Unlike getUnsyncedTrips there is no endedAt condition, so drafts with endedAt '' and rows
    // with NULL endedAt are included. IS ? lets a null argument select trips with no business id.
    final String _sql = "SELECT * FROM trips WHERE serverId IS NULL AND relationshipsbusinessbusinessDataid  IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    // The guard runs after binding and before the query executes.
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
        // Attributes is built unless every one of its fifteen columns is NULL; drafts here still
        // have endedAt '' and so get an Attributes.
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
        // Relationships is null only when all five of its columns are NULL, which needs a null
        // business argument.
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
        // The item is built from the four constructor values, then receives its localId; its
        // serverId is always null in this query.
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

  // Flow of one business's trips started in a range, ordered by end time with the latest first,
  // emitted again after every change to trips.
  @Override
  public Flow<List<TripData>> observeTripsInYear(String startOfYear, String endOfYear,
      String businessId) {
    // The same filter as getTripsFactory without its category test, so every category is included,
    // NULL among them. Rows with an empty or unparsable endedAt sort last because datetime() gives
    // NULL for them.
    final String _sql = "SELECT * FROM trips WHERE attributesstartedAt BETWEEN datetime(?) AND datetime(?) AND relationshipsbusinessbusinessDataid IS ? ORDER BY datetime(attributesendedAt) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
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
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    // createFlow runs the callable when the Flow is collected and again after each change to
    // trips, emitting the whole list every time; false means the query runs outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"trips"}, new Callable<List<TripData>>() {
      @Override
      public List<TripData> call() {
        // Each run reuses the one bound query, which is why it is released only in finalize.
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
          final int _cursorIndexOfAttributesModeOfTransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesmodeOfTransporttransportType");
          final int _cursorIndexOfAttributesStartLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlatitude");
          final int _cursorIndexOfAttributesStartLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationlongitude");
          final int _cursorIndexOfAttributesStartLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributesstartLocationname");
          final int _cursorIndexOfRelationshipsBusinessBusinessDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDataid");
          final int _cursorIndexOfRelationshipsBusinessBusinessDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsbusinessbusinessDatatype");
          final int _cursorIndexOfRelationshipsIdentityIdentityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDataid");
          final int _cursorIndexOfRelationshipsIdentityIdentityDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipsidentityidentityDatatype");
          final int _cursorIndexOfRelationshipsSegmentsLinksSelfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipssegmentslinksselfhref");
          // A fresh list per emission; earlier emissions are not changed by later runs.
          final List<TripData> _result = new ArrayList<TripData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpNeedToUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
            _tmpNeedToUpload = _tmp != 0;
            final Attributes _tmpAttributes;
            // A matching startedAt is required, so this branch always builds Attributes.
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
            // Relationships uses the same five-column test as every other reader.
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
            // localId and serverId are applied after construction.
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

      // Releases the query object when the callable is garbage-collected, since every emission
      // needs it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every trip of one business in any state: drafts, unsynced and synced.
  @Override
  public List<TripData> getTripsByBusiness(String businessId) {
    // There is no ORDER BY, so rows come back in whatever order SQLite produces. IS ? lets a null
    // argument return the trips that have no business id.
    final String _sql = "SELECT * FROM trips WHERE relationshipsbusinessbusinessDataid IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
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
      // Sized to the full result; this reader does not page.
      final List<TripData> _result = new ArrayList<TripData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TripData _item;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final boolean _tmpNeedToUpload;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedToUpload);
        _tmpNeedToUpload = _tmp != 0;
        final Attributes _tmpAttributes;
        // Attributes is null only when all fifteen of its columns are NULL.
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
        // Relationships is null only when all five of its columns are NULL.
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
        // localId and serverId are set after construction, as in the other readers.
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

  // LiveData of one business's trips whose category is not 'uncategorized', unordered.
  @Override
  public LiveData<List<TripData>> getLiveCategorizedTrips(String businessId) {
    // IS NOT keeps rows with a NULL category, and with no endedAt test, drafts are included too.
    // There is no ORDER BY, so the order of emitted items is not fixed.
    final String _sql = "SELECT * FROM trips WHERE attributescategory IS NOT 'uncategorized' AND relationshipsbusinessbusinessDataid  IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (businessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, businessId);
    }
    // Re-queried after every change to trips while observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"trips"}, false, new Callable<List<TripData>>() {
      @Override
      public List<TripData> call() throws Exception {
        // Runs on Room's executor; each run closes its own cursor in the finally block.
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
            // Attributes can be null here, since IS NOT lets rows with no attribute columns at all
            // pass the filter.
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
            // Relationships follows the same five-column rule as every other reader.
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
            // localId and serverId are applied after construction.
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

      // Released at garbage collection, like the other LiveData readers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Paging factory over one business's trips of a given category started in a range, ordered by
  // end time with the latest first.
  @Override
  public DataSource.Factory<Integer, TripData> getCategoryTripsFactory(final String category,
      final String fromDate, final String toDate, final String userBusinessId) {
    // The category uses =, so a null category matches nothing, while the business column uses IS
    // and so a null business id still matches rows without one. The date bounds follow the same
    // datetime() text rules as getTripsFactory.
    final String _sql = "SELECT * FROM trips WHERE attributescategory = ? AND attributesstartedAt BETWEEN datetime(?) AND datetime(?) AND relationshipsbusinessbusinessDataid IS ? ORDER BY datetime(attributesendedAt) DESC";
    // Four parameters, in the order category, fromDate, toDate, userBusinessId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null category is bound as NULL, and = against NULL makes the factory produce empty pages.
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
    // A null business id selects trips with no business id, through IS.
    if (userBusinessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userBusinessId);
    }
    // Each create() reuses the single bound query built above.
    return new DataSource.Factory<Integer, TripData>() {
      @Override
      public LimitOffsetDataSource<TripData> create() {
        // The paged source is invalidated on trips changes; its count and page queries do not
        // share a transaction.
        return new LimitOffsetDataSource<TripData>(__db, _statement, false, "trips") {
          // Converts one page; indexes are looked up again for each page's cursor.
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
            // Rows arrive in end-time order, with NULL or unparsable endedAt last.
            while(cursor.moveToNext()) {
              final TripData _item;
              final String _tmpType;
              _tmpType = cursor.getString(_cursorIndexOfType);
              final boolean _tmpNeedToUpload;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfNeedToUpload);
              _tmpNeedToUpload = _tmp != 0;
              final Attributes _tmpAttributes;
              // Category and startedAt are both required by the query, so Attributes is always
              // rebuilt here.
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
              // Relationships is rebuilt when any of its five columns is set.
              if (! (cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType) && cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataId) && cursor.isNull(_cursorIndexOfRelationshipsIdentityIdentityDataType) && cursor.isNull(_cursorIndexOfRelationshipsSegmentsLinksSelfHref))) {
                final Business _tmpBusiness;
                if (! (cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataId) && cursor.isNull(_cursorIndexOfRelationshipsBusinessBusinessDataType))) {
                  final BusinessData _tmpBusinessData;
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
              // localId and serverId are set after construction.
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

  // LiveData of every trip of one business in any state, unordered, re-queried after each change
  // to trips.
  @Override
  public LiveData<List<TripData>> getLiveTripsByBusiness(final String userBusinessId) {
    // IS ? lets a null argument match trips with no business id; there is no ORDER BY.
    final String _sql = "SELECT * FROM trips WHERE relationshipsbusinessbusinessDataid IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userBusinessId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userBusinessId);
    }
    // Emits a new list on activation and after every change to trips.
    return __db.getInvalidationTracker().createLiveData(new String[]{"trips"}, false, new Callable<List<TripData>>() {
      @Override
      protected void finalize() {
        // The bound query lives until the callable is garbage-collected, since each re-run reuses
        // it.
        _statement.release();
      }

      @Override
      public List<TripData> call() throws Exception {
        // Only the cursor is closed after each run; the query object stays for the next one.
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
            // Attributes is null only when all fifteen of its columns are NULL.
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
            // Relationships is null only when all five of its columns are NULL, which needs a null
            // business argument.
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
            // localId and serverId are applied after construction.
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

  // Deletes by serverId inside a transaction and returns how many rows were removed.
  @Override
  public int deleteTripByServerId(final String serverId) {
    // Same blocking-call guard as the other deletes.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByServerId.acquire();
    int _argIndex = 1;
    // A null argument, through IS, deletes every row without a serverId, drafts included. Example:
    // two drafts, one ended unsynced trip and four synced trips; passing null removes the three
    // unsynced rows and returns 3.
    if (serverId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverId);
    }
    __db.beginTransaction();
    try {
      // The count covers every matched row, so it can exceed 1 when the argument is null or a
      // serverId is shared.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Handed back after the transaction ends, so the shared statement is free for the next call.
      __preparedStmtOfDeleteByServerId.release(_stmt);
    }
  }
}
