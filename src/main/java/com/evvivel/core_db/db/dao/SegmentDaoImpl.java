/*
 * Persists and reads `Segment` entities in one SQLite table through Room. On write it flattens
 * each segment's nested relationship and attribute objects into 22 flat columns, and on read it
 * rebuilds that tree. Writes go through prebuilt insert and update adapters or a shared DELETE
 * statement, each run inside a transaction on the same `__db`, and two methods hand their work to
 * `SegmentDao.DefaultImpls` with this instance inside such a transaction. Readers map columns by
 * name and turn a group of all-NULL columns back into a null nested object, so whether a nested
 * object survives a round trip depends on which of its columns were stored. The blocking queries
 * release their pooled statement after one read, while the two LiveData queries keep theirs bound
 * and rerun whenever the `Segment` table is written.
 */
package com.evvivel.core_db.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvivel.core_db.entities.enzo.Business;
import com.evvivel.core_db.entities.enzo.BusinessData;
import com.evvivel.core_db.entities.enzo.Identity;
import com.evvivel.core_db.entities.enzo.IdentityData;
import com.evvivel.core_db.entities.enzo.Links;
import com.evvivel.core_db.entities.enzo.Location;
import com.evvivel.core_db.entities.enzo.ModeOfTransport;
import com.evvivel.core_db.entities.enzo.Relationships;
import com.evvivel.core_db.entities.enzo.Segment;
import com.evvivel.core_db.entities.enzo.Segments;
import com.evvivel.core_db.entities.enzo.Self;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements `SegmentDao` against one `RoomDatabase`. The constructor builds the adapters and
 * shared statement once, and every later call reuses them. The column lists in their SQL and the
 * index order of their `bind` methods therefore define the flat table layout, and the cursor
 * readers further down depend on the same names.
 */
public final class SegmentDaoImpl implements SegmentDao {
  /**
   * Database that every query, adapter and transaction in this class goes through. The LiveData
   * queries also take their invalidation tracker from it, so writes to the `Segment` table on this
   * database are what make them rerun.
   */
  private final RoomDatabase __db;

  /**
   * Used only by `insertSegmentArray`. With `INSERT OR IGNORE`, a row that would break a key or
   * uniqueness constraint is skipped instead of failing the batch, and its slot in the returned id
   * array holds -1.
   */
  private final EntityInsertionAdapter<Segment> __insertIgnoreAdapterOfSegment;

  /**
   * Used only by `insertSegments`. `INSERT OR REPLACE` deletes any existing row that conflicts on
   * a unique key and then inserts the new one. Columns the incoming object leaves null therefore
   * end up NULL rather than keeping the stored value.
   */
  private final EntityInsertionAdapter<Segment> __insertReplaceAdapterOfSegment;

  /**
   * Used only by `updateSegment`. It rewrites every column of the row whose `localId` equals the
   * entity's own `localId`.
   */
  private final EntityDeletionOrUpdateAdapter<Segment> __updateAdapterOfSegment;

  /**
   * Compiled DELETE shared by `deleteSegmentsByBusinessId`. `acquire` hands out this single
   * statement while it is free, so each call must give it back with `release` when finished, or
   * later callers keep compiling fresh copies.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBusiness;

  /**
   * Builds each adapter and the shared statement up front, but Room asks each one for its
   * `createQuery` string only when the statement is first acquired. Nothing is compiled against
   * the database until a write actually runs.
   */
  public SegmentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter with OR IGNORE conflict handling. Its `bind` and the one in the replace
    // adapter below must stay identical and follow the column order of the SQL list, because
    // parameters are matched purely by position.
    this.__insertIgnoreAdapterOfSegment = new EntityInsertionAdapter<Segment>(__db) {
      @Override
      public String createQuery() {
        // Lists the 22 columns in positional order: five top-level fields, then five flattened
        // relationship columns, then twelve flattened attribute columns. Placeholder n in VALUES
        // receives whatever `bind` puts at index n.
        return "INSERT OR IGNORE INTO `Segment` (`localId`,`serverId`,`tripId`,`tripServerId`,`type`,`relationships_businessbusinessDataid`,`relationships_businessbusinessDatatype`,`relationships_identityidentityDataid`,`relationships_identityidentityDatatype`,`relationships_segmentslinksselfhref`,`attributes_distanceUnit`,`attributes_endedAt`,`attributes_startedAt`,`attributes_distance`,`attributes_endLocation_latitude`,`attributes_endLocation_longitude`,`attributes_endLocation_name`,`attributes_modeOfTransport_confidencePercentage`,`attributes_modeOfTransport_transportType`,`attributes_startLocation_latitude`,`attributes_startLocation_longitude`,`attributes_startLocation_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Segment value) {
        // Boxed key: a null `localId` is written as SQL NULL rather than as 0.
        if (value.getLocalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLocalId());
        }
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        // `localId` and `tripId` are the two top-level fields bound as integers with `bindLong`.
        // `serverId`, `tripServerId` and `type` are bound as text.
        if (value.getTripId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTripId());
        }
        if (value.getTripServerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTripServerId());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        // Flattens the relationship tree into indexes 6 to 10 by walking three independent
        // branches, and a null at any level binds NULL for every column beneath it. Example: a
        // `Business` whose `BusinessData` is null writes NULL to 6 and 7, while the identity and
        // link branches are still bound from their own objects.
        final Relationships _tmpRelationships = value.getRelationships();
        if (_tmpRelationships != null) {
          final Business _tmpBusiness = _tmpRelationships.getBusiness();
          if (_tmpBusiness != null) {
            final BusinessData _tmpBusinessData = _tmpBusiness.getBusinessData();
            if (_tmpBusinessData != null) {
              if (_tmpBusinessData.getId() == null) {
                stmt.bindNull(6);
              } else {
                stmt.bindString(6, _tmpBusinessData.getId());
              }
              if (_tmpBusinessData.getType() == null) {
                stmt.bindNull(7);
              } else {
                stmt.bindString(7, _tmpBusinessData.getType());
              }
            } else {
              stmt.bindNull(6);
              stmt.bindNull(7);
            }
          } else {
            stmt.bindNull(6);
            stmt.bindNull(7);
          }
          final Identity _tmpIdentity = _tmpRelationships.getIdentity();
          if (_tmpIdentity != null) {
            final IdentityData _tmpIdentityData = _tmpIdentity.getIdentityData();
            if (_tmpIdentityData != null) {
              if (_tmpIdentityData.getId() == null) {
                stmt.bindNull(8);
              } else {
                stmt.bindString(8, _tmpIdentityData.getId());
              }
              if (_tmpIdentityData.getType() == null) {
                stmt.bindNull(9);
              } else {
                stmt.bindString(9, _tmpIdentityData.getType());
              }
            } else {
              stmt.bindNull(8);
              stmt.bindNull(9);
            }
          } else {
            stmt.bindNull(8);
            stmt.bindNull(9);
          }
          // Four nested objects (`Segments`, `Links`, `Self`, then `href`) collapse into the
          // single column 10. A null at any of the four levels stores the same NULL, so the reader
          // cannot tell which level was missing.
          final Segments _tmpSegments = _tmpRelationships.getSegments();
          if (_tmpSegments != null) {
            final Links _tmpLinks = _tmpSegments.getLinks();
            if (_tmpLinks != null) {
              final Self _tmpSelf = _tmpLinks.getSelf();
              if (_tmpSelf != null) {
                if (_tmpSelf.getHref() == null) {
                  stmt.bindNull(10);
                } else {
                  stmt.bindString(10, _tmpSelf.getHref());
                }
              } else {
                stmt.bindNull(10);
              }
            } else {
              stmt.bindNull(10);
            }
          } else {
            stmt.bindNull(10);
          }
        } else {
          // With no `Relationships` at all, the five relationship indexes still get NULL, so none
          // of them keeps a binding from an earlier entity in the batch.
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        // Attributes fill indexes 11 to 22. The four scalar strings go in first, then `Location`
        // and `ModeOfTransport` each expand into their own column group. Distance, coordinates and
        // timestamps are all bound as text.
        final Segment.Attributes _tmpAttributes = value.getAttributes();
        if (_tmpAttributes != null) {
          if (_tmpAttributes.getDistanceUnit() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAttributes.getDistanceUnit());
          }
          if (_tmpAttributes.getEndedAt() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpAttributes.getEndedAt());
          }
          if (_tmpAttributes.getStartedAt() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpAttributes.getStartedAt());
          }
          if (_tmpAttributes.getDistance() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpAttributes.getDistance());
          }
          final Location _tmpEndLocation = _tmpAttributes.getEndLocation();
          if (_tmpEndLocation != null) {
            if (_tmpEndLocation.getLatitude() == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindString(15, _tmpEndLocation.getLatitude());
            }
            if (_tmpEndLocation.getLongitude() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, _tmpEndLocation.getLongitude());
            }
            if (_tmpEndLocation.getName() == null) {
              stmt.bindNull(17);
            } else {
              stmt.bindString(17, _tmpEndLocation.getName());
            }
          } else {
            stmt.bindNull(15);
            stmt.bindNull(16);
            stmt.bindNull(17);
          }
          final ModeOfTransport _tmpModeOfTransport = _tmpAttributes.getModeOfTransport();
          if (_tmpModeOfTransport != null) {
            // `getConfidencePercentage` is bound without a null test, so column 18 receives a
            // number whenever a `ModeOfTransport` exists. Example: ModeOfTransport(0, null) stores
            // 0 and NULL. On read, column 18 is non-null, so the object comes back as (0, null)
            // instead of collapsing to null.
            stmt.bindLong(18, _tmpModeOfTransport.getConfidencePercentage());
            if (_tmpModeOfTransport.getTransportType() == null) {
              stmt.bindNull(19);
            } else {
              stmt.bindString(19, _tmpModeOfTransport.getTransportType());
            }
          } else {
            stmt.bindNull(18);
            stmt.bindNull(19);
          }
          final Location _tmpStartLocation = _tmpAttributes.getStartLocation();
          if (_tmpStartLocation != null) {
            if (_tmpStartLocation.getLatitude() == null) {
              stmt.bindNull(20);
            } else {
              stmt.bindString(20, _tmpStartLocation.getLatitude());
            }
            if (_tmpStartLocation.getLongitude() == null) {
              stmt.bindNull(21);
            } else {
              stmt.bindString(21, _tmpStartLocation.getLongitude());
            }
            if (_tmpStartLocation.getName() == null) {
              stmt.bindNull(22);
            } else {
              stmt.bindString(22, _tmpStartLocation.getName());
            }
          } else {
            stmt.bindNull(20);
            stmt.bindNull(21);
            stmt.bindNull(22);
          }
        } else {
          // A null `Attributes` writes NULL to all twelve attribute indexes. That is exactly the
          // pattern the readers treat as a missing `Attributes` object.
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
      }
    };
    // Same 22-column layout and binding as the ignore adapter; only the conflict clause differs. A
    // change to either `bind` body must be copied to the other and to the update adapter.
    this.__insertReplaceAdapterOfSegment = new EntityInsertionAdapter<Segment>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE resolves a key conflict by deleting the existing row and inserting this one.
        // The write therefore succeeds whether or not a row with the same key is already stored.
        return "INSERT OR REPLACE INTO `Segment` (`localId`,`serverId`,`tripId`,`tripServerId`,`type`,`relationships_businessbusinessDataid`,`relationships_businessbusinessDatatype`,`relationships_identityidentityDataid`,`relationships_identityidentityDatatype`,`relationships_segmentslinksselfhref`,`attributes_distanceUnit`,`attributes_endedAt`,`attributes_startedAt`,`attributes_distance`,`attributes_endLocation_latitude`,`attributes_endLocation_longitude`,`attributes_endLocation_name`,`attributes_modeOfTransport_confidencePercentage`,`attributes_modeOfTransport_transportType`,`attributes_startLocation_latitude`,`attributes_startLocation_longitude`,`attributes_startLocation_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Segment value) {
        if (value.getLocalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLocalId());
        }
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getTripId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTripId());
        }
        if (value.getTripServerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTripServerId());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        final Relationships _tmpRelationships = value.getRelationships();
        if (_tmpRelationships != null) {
          final Business _tmpBusiness = _tmpRelationships.getBusiness();
          if (_tmpBusiness != null) {
            final BusinessData _tmpBusinessData = _tmpBusiness.getBusinessData();
            if (_tmpBusinessData != null) {
              if (_tmpBusinessData.getId() == null) {
                stmt.bindNull(6);
              } else {
                stmt.bindString(6, _tmpBusinessData.getId());
              }
              if (_tmpBusinessData.getType() == null) {
                stmt.bindNull(7);
              } else {
                stmt.bindString(7, _tmpBusinessData.getType());
              }
            } else {
              stmt.bindNull(6);
              stmt.bindNull(7);
            }
          } else {
            stmt.bindNull(6);
            stmt.bindNull(7);
          }
          final Identity _tmpIdentity = _tmpRelationships.getIdentity();
          if (_tmpIdentity != null) {
            final IdentityData _tmpIdentityData = _tmpIdentity.getIdentityData();
            if (_tmpIdentityData != null) {
              if (_tmpIdentityData.getId() == null) {
                stmt.bindNull(8);
              } else {
                stmt.bindString(8, _tmpIdentityData.getId());
              }
              if (_tmpIdentityData.getType() == null) {
                stmt.bindNull(9);
              } else {
                stmt.bindString(9, _tmpIdentityData.getType());
              }
            } else {
              stmt.bindNull(8);
              stmt.bindNull(9);
            }
          } else {
            stmt.bindNull(8);
            stmt.bindNull(9);
          }
          final Segments _tmpSegments = _tmpRelationships.getSegments();
          if (_tmpSegments != null) {
            final Links _tmpLinks = _tmpSegments.getLinks();
            if (_tmpLinks != null) {
              final Self _tmpSelf = _tmpLinks.getSelf();
              if (_tmpSelf != null) {
                if (_tmpSelf.getHref() == null) {
                  stmt.bindNull(10);
                } else {
                  stmt.bindString(10, _tmpSelf.getHref());
                }
              } else {
                stmt.bindNull(10);
              }
            } else {
              stmt.bindNull(10);
            }
          } else {
            stmt.bindNull(10);
          }
        } else {
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        final Segment.Attributes _tmpAttributes = value.getAttributes();
        if (_tmpAttributes != null) {
          if (_tmpAttributes.getDistanceUnit() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAttributes.getDistanceUnit());
          }
          if (_tmpAttributes.getEndedAt() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpAttributes.getEndedAt());
          }
          if (_tmpAttributes.getStartedAt() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpAttributes.getStartedAt());
          }
          if (_tmpAttributes.getDistance() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpAttributes.getDistance());
          }
          final Location _tmpEndLocation = _tmpAttributes.getEndLocation();
          if (_tmpEndLocation != null) {
            if (_tmpEndLocation.getLatitude() == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindString(15, _tmpEndLocation.getLatitude());
            }
            if (_tmpEndLocation.getLongitude() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, _tmpEndLocation.getLongitude());
            }
            if (_tmpEndLocation.getName() == null) {
              stmt.bindNull(17);
            } else {
              stmt.bindString(17, _tmpEndLocation.getName());
            }
          } else {
            stmt.bindNull(15);
            stmt.bindNull(16);
            stmt.bindNull(17);
          }
          final ModeOfTransport _tmpModeOfTransport = _tmpAttributes.getModeOfTransport();
          if (_tmpModeOfTransport != null) {
            stmt.bindLong(18, _tmpModeOfTransport.getConfidencePercentage());
            if (_tmpModeOfTransport.getTransportType() == null) {
              stmt.bindNull(19);
            } else {
              stmt.bindString(19, _tmpModeOfTransport.getTransportType());
            }
          } else {
            stmt.bindNull(18);
            stmt.bindNull(19);
          }
          final Location _tmpStartLocation = _tmpAttributes.getStartLocation();
          if (_tmpStartLocation != null) {
            if (_tmpStartLocation.getLatitude() == null) {
              stmt.bindNull(20);
            } else {
              stmt.bindString(20, _tmpStartLocation.getLatitude());
            }
            if (_tmpStartLocation.getLongitude() == null) {
              stmt.bindNull(21);
            } else {
              stmt.bindString(21, _tmpStartLocation.getLongitude());
            }
            if (_tmpStartLocation.getName() == null) {
              stmt.bindNull(22);
            } else {
              stmt.bindString(22, _tmpStartLocation.getName());
            }
          } else {
            stmt.bindNull(20);
            stmt.bindNull(21);
            stmt.bindNull(22);
          }
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
      }
    };
    // Created but never kept or used.
    new EntityDeletionOrUpdateAdapter<Segment>(__db) {
      @Override
      public String createQuery() {
        // Matches by `localId` alone. Because `localId = NULL` is never true in SQL, an entity
        // whose `localId` is null would match no row.
        return "DELETE FROM `Segment` WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Segment value) {
        if (value.getLocalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLocalId());
        }
      }
    };
    // Update adapter for `updateSegment`, taking 23 parameters. Indexes 1 to 22 set every column,
    // including `localId` itself, and index 23 selects the row by the same `localId`, so the key
    // is rewritten to the value it already has.
    this.__updateAdapterOfSegment = new EntityDeletionOrUpdateAdapter<Segment>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception. Inside
        // `updateSegment`, that skips `setTransactionSuccessful`, so the transaction is rolled
        // back rather than committed.
        return "UPDATE OR ABORT `Segment` SET `localId` = ?,`serverId` = ?,`tripId` = ?,`tripServerId` = ?,`type` = ?,`relationships_businessbusinessDataid` = ?,`relationships_businessbusinessDatatype` = ?,`relationships_identityidentityDataid` = ?,`relationships_identityidentityDatatype` = ?,`relationships_segmentslinksselfhref` = ?,`attributes_distanceUnit` = ?,`attributes_endedAt` = ?,`attributes_startedAt` = ?,`attributes_distance` = ?,`attributes_endLocation_latitude` = ?,`attributes_endLocation_longitude` = ?,`attributes_endLocation_name` = ?,`attributes_modeOfTransport_confidencePercentage` = ?,`attributes_modeOfTransport_transportType` = ?,`attributes_startLocation_latitude` = ?,`attributes_startLocation_longitude` = ?,`attributes_startLocation_name` = ? WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Segment value) {
        if (value.getLocalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getLocalId());
        }
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getTripId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTripId());
        }
        if (value.getTripServerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTripServerId());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        final Relationships _tmpRelationships = value.getRelationships();
        if (_tmpRelationships != null) {
          final Business _tmpBusiness = _tmpRelationships.getBusiness();
          if (_tmpBusiness != null) {
            final BusinessData _tmpBusinessData = _tmpBusiness.getBusinessData();
            if (_tmpBusinessData != null) {
              if (_tmpBusinessData.getId() == null) {
                stmt.bindNull(6);
              } else {
                stmt.bindString(6, _tmpBusinessData.getId());
              }
              if (_tmpBusinessData.getType() == null) {
                stmt.bindNull(7);
              } else {
                stmt.bindString(7, _tmpBusinessData.getType());
              }
            } else {
              stmt.bindNull(6);
              stmt.bindNull(7);
            }
          } else {
            stmt.bindNull(6);
            stmt.bindNull(7);
          }
          final Identity _tmpIdentity = _tmpRelationships.getIdentity();
          if (_tmpIdentity != null) {
            final IdentityData _tmpIdentityData = _tmpIdentity.getIdentityData();
            if (_tmpIdentityData != null) {
              if (_tmpIdentityData.getId() == null) {
                stmt.bindNull(8);
              } else {
                stmt.bindString(8, _tmpIdentityData.getId());
              }
              if (_tmpIdentityData.getType() == null) {
                stmt.bindNull(9);
              } else {
                stmt.bindString(9, _tmpIdentityData.getType());
              }
            } else {
              stmt.bindNull(8);
              stmt.bindNull(9);
            }
          } else {
            stmt.bindNull(8);
            stmt.bindNull(9);
          }
          final Segments _tmpSegments = _tmpRelationships.getSegments();
          if (_tmpSegments != null) {
            final Links _tmpLinks = _tmpSegments.getLinks();
            if (_tmpLinks != null) {
              final Self _tmpSelf = _tmpLinks.getSelf();
              if (_tmpSelf != null) {
                if (_tmpSelf.getHref() == null) {
                  stmt.bindNull(10);
                } else {
                  stmt.bindString(10, _tmpSelf.getHref());
                }
              } else {
                stmt.bindNull(10);
              }
            } else {
              stmt.bindNull(10);
            }
          } else {
            stmt.bindNull(10);
          }
        } else {
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        final Segment.Attributes _tmpAttributes = value.getAttributes();
        if (_tmpAttributes != null) {
          if (_tmpAttributes.getDistanceUnit() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAttributes.getDistanceUnit());
          }
          if (_tmpAttributes.getEndedAt() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpAttributes.getEndedAt());
          }
          if (_tmpAttributes.getStartedAt() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpAttributes.getStartedAt());
          }
          if (_tmpAttributes.getDistance() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpAttributes.getDistance());
          }
          final Location _tmpEndLocation = _tmpAttributes.getEndLocation();
          if (_tmpEndLocation != null) {
            if (_tmpEndLocation.getLatitude() == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindString(15, _tmpEndLocation.getLatitude());
            }
            if (_tmpEndLocation.getLongitude() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, _tmpEndLocation.getLongitude());
            }
            if (_tmpEndLocation.getName() == null) {
              stmt.bindNull(17);
            } else {
              stmt.bindString(17, _tmpEndLocation.getName());
            }
          } else {
            stmt.bindNull(15);
            stmt.bindNull(16);
            stmt.bindNull(17);
          }
          final ModeOfTransport _tmpModeOfTransport = _tmpAttributes.getModeOfTransport();
          if (_tmpModeOfTransport != null) {
            stmt.bindLong(18, _tmpModeOfTransport.getConfidencePercentage());
            if (_tmpModeOfTransport.getTransportType() == null) {
              stmt.bindNull(19);
            } else {
              stmt.bindString(19, _tmpModeOfTransport.getTransportType());
            }
          } else {
            stmt.bindNull(18);
            stmt.bindNull(19);
          }
          final Location _tmpStartLocation = _tmpAttributes.getStartLocation();
          if (_tmpStartLocation != null) {
            if (_tmpStartLocation.getLatitude() == null) {
              stmt.bindNull(20);
            } else {
              stmt.bindString(20, _tmpStartLocation.getLatitude());
            }
            if (_tmpStartLocation.getLongitude() == null) {
              stmt.bindNull(21);
            } else {
              stmt.bindString(21, _tmpStartLocation.getLongitude());
            }
            if (_tmpStartLocation.getName() == null) {
              stmt.bindNull(22);
            } else {
              stmt.bindString(22, _tmpStartLocation.getName());
            }
          } else {
            stmt.bindNull(20);
            stmt.bindNull(21);
            stmt.bindNull(22);
          }
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
        // Binds the WHERE key last. A null `localId` binds NULL here, which matches no row, so the
        // update changes nothing and reports zero affected rows without raising an error.
        if (value.getLocalId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getLocalId());
        }
      }
    };
    // Created but never kept or used.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the table, with no filter.
        final String _query = "DELETE FROM Segment";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBusiness = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // `IS` rather than `=` makes NULL compare equal to NULL. Example: passing a null business
        // id deletes every row that has a `serverId` but no business id, whereas `=` would delete
        // none. Rows whose `serverId` is NULL are never touched by this statement.
        final String _query = "DELETE FROM Segment WHERE serverId IS NOT NULL AND relationships_businessbusinessDataid  IS ?";
        return _query;
      }
    };
  }

  @Override
  public void insertSegments(List<Segment> segments) {
    // Room check that throws when this blocking method runs on a thread that carries a suspending
    // Room transaction id but is not inside that transaction.
    __db.assertNotSuspendingTransaction();
    // Wrapping the whole list in one transaction means either every segment is written or, if one
    // insert throws, none of them are. It also avoids a separate commit per row.
    __db.beginTransaction();
    try {
      // Runs the INSERT OR REPLACE statement once per segment in list order, so when two entries
      // share a key, the later one is what stays stored. An empty list inserts nothing and still
      // commits an empty transaction.
      __insertReplaceAdapterOfSegment.insert(segments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Delegates the save logic to `SegmentDao.DefaultImpls` and wraps it in one transaction, so every write it
   * makes commits or rolls back as a unit. Nested `beginTransaction` calls inside it join this
   * outer transaction.
   */
  @Override
  public void replaceSegments(List<Segment> segments) {
    __db.beginTransaction();
    try {
      // Passes this DAO itself, so whatever the default implementation calls on it runs on this
      // thread inside the transaction opened just above.
      SegmentDao.DefaultImpls.replaceSegments(SegmentDaoImpl.this, segments);
      // Reached only if the delegate returns normally. When it throws, `endTransaction` in the
      // finally block rolls back instead of committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking lookup of one trip's segments by local trip id, returned as a plain list built on the
   * calling thread.
   */
  @Override
  public List<Segment> getSegmentsByTripId(Long tripId) {
    // `datetime()` parses the stored start-time text. `GROUP BY` on it returns one row per
    // distinct parsed start time, so two segments of a trip with the same start come back as one.
    // A start time SQLite cannot parse becomes NULL, and NULLs sort first under ASC.
    final String _sql = "SELECT * FROM Segment WHERE tripId = ? GROUP BY datetime(attributes_startedAt) ORDER BY datetime(attributes_startedAt) ASC";
    // Takes a pooled query object with room for one argument. It is handed back with `release` in
    // the finally block once the rows are read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null trip id binds NULL, and `tripId = NULL` is never true. The result is then an empty
    // list, not the segments that have no trip.
    if (tripId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, tripId);
    }
    __db.assertNotSuspendingTransaction();
    // `false` asks for the live cursor rather than a copied one, and the null cancellation signal
    // means this query cannot be cancelled midway.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. `getColumnIndexOrThrow`
      // throws if a name is absent, so a table that no longer matches these names fails at once
      // instead of yielding wrong data.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
      final int _cursorIndexOfTripServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripServerId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfBusinessBusinessDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_businessbusinessDataid");
      final int _cursorIndexOfBusinessBusinessDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_businessbusinessDatatype");
      final int _cursorIndexOfIdentityIdentityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_identityidentityDataid");
      final int _cursorIndexOfIdentityIdentityDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_identityidentityDatatype");
      final int _cursorIndexOfSegmentsLinksSelfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_segmentslinksselfhref");
      final int _cursorIndexOfAttributesDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_distanceUnit");
      final int _cursorIndexOfAttributesEndedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_endedAt");
      final int _cursorIndexOfAttributesStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_startedAt");
      final int _cursorIndexOfAttributesDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_distance");
      final int _cursorIndexOfAttributesEndLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_endLocation_latitude");
      final int _cursorIndexOfAttributesEndLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_endLocation_longitude");
      final int _cursorIndexOfAttributesEndLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_endLocation_name");
      final int _cursorIndexOfAttributesModeOfTransportConfidencePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_modeOfTransport_confidencePercentage");
      final int _cursorIndexOfAttributesModeOfTransportTransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_modeOfTransport_transportType");
      final int _cursorIndexOfAttributesStartLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_startLocation_latitude");
      final int _cursorIndexOfAttributesStartLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_startLocation_longitude");
      final int _cursorIndexOfAttributesStartLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_startLocation_name");
      // Sized from the cursor's row count so the list does not have to grow while rows are added.
      final List<Segment> _result = new ArrayList<Segment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Segment _item;
        final Integer _tmpLocalId;
        // Numeric columns get an explicit NULL test so that an absent value stays null in the
        // boxed field instead of turning into a number.
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmpLocalId = null;
        } else {
          _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
        }
        final String _tmpServerId;
        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        final Long _tmpTripId;
        if (_cursor.isNull(_cursorIndexOfTripId)) {
          _tmpTripId = null;
        } else {
          _tmpTripId = _cursor.getLong(_cursorIndexOfTripId);
        }
        final String _tmpTripServerId;
        _tmpTripServerId = _cursor.getString(_cursorIndexOfTripServerId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final Relationships _tmpRelationships;
        // A `Relationships` object is built unless all five of its columns are NULL. A written
        // `Relationships` whose three children were all null stores five NULLs and therefore reads
        // back as null, not as an empty object.
        if (((((_cursor.isNull(_cursorIndexOfBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfBusinessBusinessDataType)) && _cursor.isNull(_cursorIndexOfIdentityIdentityDataId)) && _cursor.isNull(_cursorIndexOfIdentityIdentityDataType)) && _cursor.isNull(_cursorIndexOfSegmentsLinksSelfHref))) {
          _tmpRelationships = null;
        } else {
          final Business _tmpBusiness;
          // A `Business` exists when either business column is set. The nested test repeats the
          // same condition, so inside this branch it is false and `BusinessData` is built. A
          // stored `Business` with a null `BusinessData` therefore comes back as null at the
          // `Business` level.
          if ((_cursor.isNull(_cursorIndexOfBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfBusinessBusinessDataType))) {
            _tmpBusiness = null;
          } else {
            final BusinessData _tmpBusinessData;
            if ((_cursor.isNull(_cursorIndexOfBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfBusinessBusinessDataType))) {
              _tmpBusinessData = null;
            } else {
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfBusinessBusinessDataId);
              final String _tmpType_1;
              _tmpType_1 = _cursor.getString(_cursorIndexOfBusinessBusinessDataType);
              _tmpBusinessData = new BusinessData(_tmpId,_tmpType_1);
            }
            _tmpBusiness = new Business(_tmpBusinessData);
          }
          final Identity _tmpIdentity;
          // Identity follows the same rule as Business, driven by its two columns. A half-filled
          // pair, for example an id with a NULL type, still rebuilds `IdentityData` with a null
          // type.
          if ((_cursor.isNull(_cursorIndexOfIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfIdentityIdentityDataType))) {
            _tmpIdentity = null;
          } else {
            final IdentityData _tmpIdentityData;
            if ((_cursor.isNull(_cursorIndexOfIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfIdentityIdentityDataType))) {
              _tmpIdentityData = null;
            } else {
              final String _tmpId_1;
              _tmpId_1 = _cursor.getString(_cursorIndexOfIdentityIdentityDataId);
              final String _tmpType_2;
              _tmpType_2 = _cursor.getString(_cursorIndexOfIdentityIdentityDataType);
              _tmpIdentityData = new IdentityData(_tmpId_1,_tmpType_2);
            }
            _tmpIdentity = new Identity(_tmpIdentityData);
          }
          final Segments _tmpSegments;
          // Column 10 alone decides all three levels. A non-null href rebuilds
          // `Segments(Links(Self(href)))`, and a NULL leaves `Segments` null even when only a
          // deeper level was missing at write time.
          if (_cursor.isNull(_cursorIndexOfSegmentsLinksSelfHref)) {
            _tmpSegments = null;
          } else {
            final Links _tmpLinks;
            if (_cursor.isNull(_cursorIndexOfSegmentsLinksSelfHref)) {
              _tmpLinks = null;
            } else {
              final Self _tmpSelf;
              if (_cursor.isNull(_cursorIndexOfSegmentsLinksSelfHref)) {
                _tmpSelf = null;
              } else {
                final String _tmpHref;
                _tmpHref = _cursor.getString(_cursorIndexOfSegmentsLinksSelfHref);
                _tmpSelf = new Self(_tmpHref);
              }
              _tmpLinks = new Links(_tmpSelf);
            }
            _tmpSegments = new Segments(_tmpLinks);
          }
          // The constructor takes the branches in business, identity, segments order, matching the
          // column groups above.
          _tmpRelationships = new Relationships(_tmpBusiness,_tmpIdentity,_tmpSegments);
        }
        final Segment.Attributes _tmpAttributes;
        // `Attributes` is null only when all twelve attribute columns are NULL. A single stored
        // value, such as just a distance unit, produces an `Attributes` whose other fields are
        // null.
        if ((((((((((((_cursor.isNull(_cursorIndexOfAttributesDistanceUnit) && _cursor.isNull(_cursorIndexOfAttributesEndedAt)) && _cursor.isNull(_cursorIndexOfAttributesStartedAt)) && _cursor.isNull(_cursorIndexOfAttributesDistance)) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude)) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude)) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName)) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage)) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType)) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude)) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude)) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
          _tmpAttributes = null;
        } else {
          final String _tmpDistanceUnit;
          _tmpDistanceUnit = _cursor.getString(_cursorIndexOfAttributesDistanceUnit);
          final String _tmpEndedAt;
          _tmpEndedAt = _cursor.getString(_cursorIndexOfAttributesEndedAt);
          final String _tmpStartedAt;
          _tmpStartedAt = _cursor.getString(_cursorIndexOfAttributesStartedAt);
          final String _tmpDistance;
          _tmpDistance = _cursor.getString(_cursorIndexOfAttributesDistance);
          final Location _tmpEndLocation;
          // Each `Location` is rebuilt when any of its three columns is set and left null when all
          // three are NULL. The start location below uses the same test on its own columns.
          if (((_cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude)) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName))) {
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
          // `ModeOfTransport` is rebuilt when either of its two columns is set. Rows written by
          // this class carry a confidence value whenever a mode existed, so for those rows this
          // branch reads a real number from column 18.
          if ((_cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType))) {
            _tmpModeOfTransport = null;
          } else {
            final int _tmpConfidencePercentage;
            _tmpConfidencePercentage = _cursor.getInt(_cursorIndexOfAttributesModeOfTransportConfidencePercentage);
            final String _tmpTransportType;
            _tmpTransportType = _cursor.getString(_cursorIndexOfAttributesModeOfTransportTransportType);
            _tmpModeOfTransport = new ModeOfTransport(_tmpConfidencePercentage,_tmpTransportType);
          }
          final Location _tmpStartLocation;
          if (((_cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude)) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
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
          // Argument order here is distance unit, end location, ended at, mode, start location,
          // started at, distance, which differs from the column order. Keep it matched to the
          // `Attributes` constructor if either changes.
          _tmpAttributes = new Segment.Attributes(_tmpDistanceUnit,_tmpEndLocation,_tmpEndedAt,_tmpModeOfTransport,_tmpStartLocation,_tmpStartedAt,_tmpDistance);
        }
        // The `Segment` constructor likewise takes local id, server id, relationships, attributes,
        // trip id, trip server id, type, which is not the column order.
        _item = new Segment(_tmpLocalId,_tmpServerId,_tmpRelationships,_tmpAttributes,_tmpTripId,_tmpTripServerId,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the statement back to Room's pool, so the pooled object
      // is reused only after its result set is finished. Both steps run even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Single-row counterpart of `replaceSegments`. It runs `DefaultImpls.insertSegment` inside one
   * transaction so that all of its steps commit together.
   */
  @Override
  public void insertSegment(Segment segment) {
    __db.beginTransaction();
    try {
      SegmentDao.DefaultImpls.insertSegment(SegmentDaoImpl.this, segment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSegment(Segment segment) {
    // Runs the UPDATE for the entity's `localId` inside its own transaction. `handle` returns the
    // number of rows changed, and this method does not pass it on, so an update that matched
    // nothing looks the same to the caller as one that changed a row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSegment.handle(segment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Varargs insert that skips conflicting rows rather than replacing them, unlike
   * `insertSegments`.
   */
  @Override
  public long[] insertSegmentArray(Segment... item) {
    // Starts as null but is only returned after the insert finishes. If the insert throws, the
    // exception leaves the method before the `return`.
    long[] _result = null;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per entity in argument order, and an entity skipped by a conflict gets -1.
      // Example: three segments where the second conflicts yield the new ids of the first and
      // third with -1 between them. Zero arguments yield an empty array.
      _result = __insertIgnoreAdapterOfSegment.insertAndReturnIdsArray(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  /**
   * Observable list of a trip's segments, looked up by the server-side trip id.
   */
  @Override
  public LiveData<List<Segment>> getLiveSegmentsByTripServerId(String tripServerId) {
    // Unlike `getSegmentsByTripId`, there is no `GROUP BY`, so segments that share a start time
    // all appear. They are ordered by parsed start time, with unparsable or NULL times first.
    final String _sql = "SELECT * FROM Segment WHERE tripServerId = ? ORDER BY datetime(attributes_startedAt) ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null server trip id binds NULL. `tripServerId = NULL` matches nothing, so the LiveData
    // emits an empty list.
    if (tripServerId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tripServerId);
    }
    // `createLiveData` reruns the Callable on Room's background executor while the LiveData is
    // active, and again whenever a write invalidates the `Segment` table. `false` means the query
    // is not wrapped in a transaction. The bound statement is created once here and reused by
    // every rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Segment"}, false, new Callable<List<Segment>>() {
      @Override
      public List<Segment> call() throws Exception {
        // Each run opens a fresh cursor over the same bound statement and closes it in the finally
        // block. The statement itself stays alive for later reruns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfTripServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripServerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfBusinessBusinessDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_businessbusinessDataid");
          final int _cursorIndexOfBusinessBusinessDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_businessbusinessDatatype");
          final int _cursorIndexOfIdentityIdentityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_identityidentityDataid");
          final int _cursorIndexOfIdentityIdentityDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_identityidentityDatatype");
          final int _cursorIndexOfSegmentsLinksSelfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_segmentslinksselfhref");
          final int _cursorIndexOfAttributesDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_distanceUnit");
          final int _cursorIndexOfAttributesEndedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_endedAt");
          final int _cursorIndexOfAttributesStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_startedAt");
          final int _cursorIndexOfAttributesDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_distance");
          final int _cursorIndexOfAttributesEndLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_endLocation_latitude");
          final int _cursorIndexOfAttributesEndLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_endLocation_longitude");
          final int _cursorIndexOfAttributesEndLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_endLocation_name");
          final int _cursorIndexOfAttributesModeOfTransportConfidencePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_modeOfTransport_confidencePercentage");
          final int _cursorIndexOfAttributesModeOfTransportTransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_modeOfTransport_transportType");
          final int _cursorIndexOfAttributesStartLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_startLocation_latitude");
          final int _cursorIndexOfAttributesStartLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_startLocation_longitude");
          final int _cursorIndexOfAttributesStartLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_startLocation_name");
          final List<Segment> _result = new ArrayList<Segment>(_cursor.getCount());
          // Row mapping here is the same as in `getSegmentsByTripId`. NULL patterns decide which
          // nested objects exist, and constructor arguments follow their own order rather than the
          // column order.
          while(_cursor.moveToNext()) {
            final Segment _item;
            final Integer _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            }
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            final Long _tmpTripId;
            if (_cursor.isNull(_cursorIndexOfTripId)) {
              _tmpTripId = null;
            } else {
              _tmpTripId = _cursor.getLong(_cursorIndexOfTripId);
            }
            final String _tmpTripServerId;
            _tmpTripServerId = _cursor.getString(_cursorIndexOfTripServerId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final Relationships _tmpRelationships;
            if (((((_cursor.isNull(_cursorIndexOfBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfBusinessBusinessDataType)) && _cursor.isNull(_cursorIndexOfIdentityIdentityDataId)) && _cursor.isNull(_cursorIndexOfIdentityIdentityDataType)) && _cursor.isNull(_cursorIndexOfSegmentsLinksSelfHref))) {
              _tmpRelationships = null;
            } else {
              final Business _tmpBusiness;
              if ((_cursor.isNull(_cursorIndexOfBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfBusinessBusinessDataType))) {
                _tmpBusiness = null;
              } else {
                final BusinessData _tmpBusinessData;
                if ((_cursor.isNull(_cursorIndexOfBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfBusinessBusinessDataType))) {
                  _tmpBusinessData = null;
                } else {
                  final String _tmpId;
                  _tmpId = _cursor.getString(_cursorIndexOfBusinessBusinessDataId);
                  final String _tmpType_1;
                  _tmpType_1 = _cursor.getString(_cursorIndexOfBusinessBusinessDataType);
                  _tmpBusinessData = new BusinessData(_tmpId,_tmpType_1);
                }
                _tmpBusiness = new Business(_tmpBusinessData);
              }
              final Identity _tmpIdentity;
              if ((_cursor.isNull(_cursorIndexOfIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfIdentityIdentityDataType))) {
                _tmpIdentity = null;
              } else {
                final IdentityData _tmpIdentityData;
                if ((_cursor.isNull(_cursorIndexOfIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfIdentityIdentityDataType))) {
                  _tmpIdentityData = null;
                } else {
                  final String _tmpId_1;
                  _tmpId_1 = _cursor.getString(_cursorIndexOfIdentityIdentityDataId);
                  final String _tmpType_2;
                  _tmpType_2 = _cursor.getString(_cursorIndexOfIdentityIdentityDataType);
                  _tmpIdentityData = new IdentityData(_tmpId_1,_tmpType_2);
                }
                _tmpIdentity = new Identity(_tmpIdentityData);
              }
              final Segments _tmpSegments;
              if (_cursor.isNull(_cursorIndexOfSegmentsLinksSelfHref)) {
                _tmpSegments = null;
              } else {
                final Links _tmpLinks;
                if (_cursor.isNull(_cursorIndexOfSegmentsLinksSelfHref)) {
                  _tmpLinks = null;
                } else {
                  final Self _tmpSelf;
                  if (_cursor.isNull(_cursorIndexOfSegmentsLinksSelfHref)) {
                    _tmpSelf = null;
                  } else {
                    final String _tmpHref;
                    _tmpHref = _cursor.getString(_cursorIndexOfSegmentsLinksSelfHref);
                    _tmpSelf = new Self(_tmpHref);
                  }
                  _tmpLinks = new Links(_tmpSelf);
                }
                _tmpSegments = new Segments(_tmpLinks);
              }
              _tmpRelationships = new Relationships(_tmpBusiness,_tmpIdentity,_tmpSegments);
            }
            final Segment.Attributes _tmpAttributes;
            if ((((((((((((_cursor.isNull(_cursorIndexOfAttributesDistanceUnit) && _cursor.isNull(_cursorIndexOfAttributesEndedAt)) && _cursor.isNull(_cursorIndexOfAttributesStartedAt)) && _cursor.isNull(_cursorIndexOfAttributesDistance)) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude)) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude)) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName)) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage)) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType)) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude)) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude)) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
              _tmpAttributes = null;
            } else {
              final String _tmpDistanceUnit;
              _tmpDistanceUnit = _cursor.getString(_cursorIndexOfAttributesDistanceUnit);
              final String _tmpEndedAt;
              _tmpEndedAt = _cursor.getString(_cursorIndexOfAttributesEndedAt);
              final String _tmpStartedAt;
              _tmpStartedAt = _cursor.getString(_cursorIndexOfAttributesStartedAt);
              final String _tmpDistance;
              _tmpDistance = _cursor.getString(_cursorIndexOfAttributesDistance);
              final Location _tmpEndLocation;
              if (((_cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude)) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName))) {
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
              if ((_cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType))) {
                _tmpModeOfTransport = null;
              } else {
                final int _tmpConfidencePercentage;
                _tmpConfidencePercentage = _cursor.getInt(_cursorIndexOfAttributesModeOfTransportConfidencePercentage);
                final String _tmpTransportType;
                _tmpTransportType = _cursor.getString(_cursorIndexOfAttributesModeOfTransportTransportType);
                _tmpModeOfTransport = new ModeOfTransport(_tmpConfidencePercentage,_tmpTransportType);
              }
              final Location _tmpStartLocation;
              if (((_cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude)) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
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
              _tmpAttributes = new Segment.Attributes(_tmpDistanceUnit,_tmpEndLocation,_tmpEndedAt,_tmpModeOfTransport,_tmpStartLocation,_tmpStartedAt,_tmpDistance);
            }
            _item = new Segment(_tmpLocalId,_tmpServerId,_tmpRelationships,_tmpAttributes,_tmpTripId,_tmpTripServerId,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when the garbage collector finalizes this Callable,
      // because every rerun of the LiveData needs it still bound. Releasing it after a single run
      // would leave later reruns holding an object already returned to the pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same observable query as the server-trip-id version, keyed on the local trip id instead.
   */
  @Override
  public LiveData<List<Segment>> getLiveSegmentsByTripId(long tripId) {
    final String _sql = "SELECT * FROM Segment WHERE tripId = ? ORDER BY datetime(attributes_startedAt) ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // `tripId` is a primitive here, so there is no NULL branch. The bound value stays fixed for
    // the lifetime of the returned LiveData.
    _statement.bindLong(1, tripId);
    // The tracker watches the whole table, so a write to any segment, including one for another
    // trip, triggers a rerun and a fresh list emission.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Segment"}, false, new Callable<List<Segment>>() {
      @Override
      public List<Segment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripId");
          final int _cursorIndexOfTripServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "tripServerId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfBusinessBusinessDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_businessbusinessDataid");
          final int _cursorIndexOfBusinessBusinessDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_businessbusinessDatatype");
          final int _cursorIndexOfIdentityIdentityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_identityidentityDataid");
          final int _cursorIndexOfIdentityIdentityDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_identityidentityDatatype");
          final int _cursorIndexOfSegmentsLinksSelfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "relationships_segmentslinksselfhref");
          final int _cursorIndexOfAttributesDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_distanceUnit");
          final int _cursorIndexOfAttributesEndedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_endedAt");
          final int _cursorIndexOfAttributesStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_startedAt");
          final int _cursorIndexOfAttributesDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_distance");
          final int _cursorIndexOfAttributesEndLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_endLocation_latitude");
          final int _cursorIndexOfAttributesEndLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_endLocation_longitude");
          final int _cursorIndexOfAttributesEndLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_endLocation_name");
          final int _cursorIndexOfAttributesModeOfTransportConfidencePercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_modeOfTransport_confidencePercentage");
          final int _cursorIndexOfAttributesModeOfTransportTransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_modeOfTransport_transportType");
          final int _cursorIndexOfAttributesStartLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_startLocation_latitude");
          final int _cursorIndexOfAttributesStartLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_startLocation_longitude");
          final int _cursorIndexOfAttributesStartLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes_startLocation_name");
          final List<Segment> _result = new ArrayList<Segment>(_cursor.getCount());
          // Builds each `Segment` with the same NULL-driven reconstruction as the other two
          // readers. A change to one reader's mapping needs the same change in all three.
          while(_cursor.moveToNext()) {
            final Segment _item;
            final Integer _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            }
            final String _tmpServerId;
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            final Long _tmpTripId;
            if (_cursor.isNull(_cursorIndexOfTripId)) {
              _tmpTripId = null;
            } else {
              _tmpTripId = _cursor.getLong(_cursorIndexOfTripId);
            }
            final String _tmpTripServerId;
            _tmpTripServerId = _cursor.getString(_cursorIndexOfTripServerId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final Relationships _tmpRelationships;
            if (((((_cursor.isNull(_cursorIndexOfBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfBusinessBusinessDataType)) && _cursor.isNull(_cursorIndexOfIdentityIdentityDataId)) && _cursor.isNull(_cursorIndexOfIdentityIdentityDataType)) && _cursor.isNull(_cursorIndexOfSegmentsLinksSelfHref))) {
              _tmpRelationships = null;
            } else {
              final Business _tmpBusiness;
              if ((_cursor.isNull(_cursorIndexOfBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfBusinessBusinessDataType))) {
                _tmpBusiness = null;
              } else {
                final BusinessData _tmpBusinessData;
                if ((_cursor.isNull(_cursorIndexOfBusinessBusinessDataId) && _cursor.isNull(_cursorIndexOfBusinessBusinessDataType))) {
                  _tmpBusinessData = null;
                } else {
                  final String _tmpId;
                  _tmpId = _cursor.getString(_cursorIndexOfBusinessBusinessDataId);
                  final String _tmpType_1;
                  _tmpType_1 = _cursor.getString(_cursorIndexOfBusinessBusinessDataType);
                  _tmpBusinessData = new BusinessData(_tmpId,_tmpType_1);
                }
                _tmpBusiness = new Business(_tmpBusinessData);
              }
              final Identity _tmpIdentity;
              if ((_cursor.isNull(_cursorIndexOfIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfIdentityIdentityDataType))) {
                _tmpIdentity = null;
              } else {
                final IdentityData _tmpIdentityData;
                if ((_cursor.isNull(_cursorIndexOfIdentityIdentityDataId) && _cursor.isNull(_cursorIndexOfIdentityIdentityDataType))) {
                  _tmpIdentityData = null;
                } else {
                  final String _tmpId_1;
                  _tmpId_1 = _cursor.getString(_cursorIndexOfIdentityIdentityDataId);
                  final String _tmpType_2;
                  _tmpType_2 = _cursor.getString(_cursorIndexOfIdentityIdentityDataType);
                  _tmpIdentityData = new IdentityData(_tmpId_1,_tmpType_2);
                }
                _tmpIdentity = new Identity(_tmpIdentityData);
              }
              final Segments _tmpSegments;
              if (_cursor.isNull(_cursorIndexOfSegmentsLinksSelfHref)) {
                _tmpSegments = null;
              } else {
                final Links _tmpLinks;
                if (_cursor.isNull(_cursorIndexOfSegmentsLinksSelfHref)) {
                  _tmpLinks = null;
                } else {
                  final Self _tmpSelf;
                  if (_cursor.isNull(_cursorIndexOfSegmentsLinksSelfHref)) {
                    _tmpSelf = null;
                  } else {
                    final String _tmpHref;
                    _tmpHref = _cursor.getString(_cursorIndexOfSegmentsLinksSelfHref);
                    _tmpSelf = new Self(_tmpHref);
                  }
                  _tmpLinks = new Links(_tmpSelf);
                }
                _tmpSegments = new Segments(_tmpLinks);
              }
              _tmpRelationships = new Relationships(_tmpBusiness,_tmpIdentity,_tmpSegments);
            }
            final Segment.Attributes _tmpAttributes;
            if ((((((((((((_cursor.isNull(_cursorIndexOfAttributesDistanceUnit) && _cursor.isNull(_cursorIndexOfAttributesEndedAt)) && _cursor.isNull(_cursorIndexOfAttributesStartedAt)) && _cursor.isNull(_cursorIndexOfAttributesDistance)) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude)) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude)) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName)) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage)) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType)) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude)) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude)) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
              _tmpAttributes = null;
            } else {
              final String _tmpDistanceUnit;
              _tmpDistanceUnit = _cursor.getString(_cursorIndexOfAttributesDistanceUnit);
              final String _tmpEndedAt;
              _tmpEndedAt = _cursor.getString(_cursorIndexOfAttributesEndedAt);
              final String _tmpStartedAt;
              _tmpStartedAt = _cursor.getString(_cursorIndexOfAttributesStartedAt);
              final String _tmpDistance;
              _tmpDistance = _cursor.getString(_cursorIndexOfAttributesDistance);
              final Location _tmpEndLocation;
              if (((_cursor.isNull(_cursorIndexOfAttributesEndLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesEndLocationLongitude)) && _cursor.isNull(_cursorIndexOfAttributesEndLocationName))) {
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
              if ((_cursor.isNull(_cursorIndexOfAttributesModeOfTransportConfidencePercentage) && _cursor.isNull(_cursorIndexOfAttributesModeOfTransportTransportType))) {
                _tmpModeOfTransport = null;
              } else {
                final int _tmpConfidencePercentage;
                _tmpConfidencePercentage = _cursor.getInt(_cursorIndexOfAttributesModeOfTransportConfidencePercentage);
                final String _tmpTransportType;
                _tmpTransportType = _cursor.getString(_cursorIndexOfAttributesModeOfTransportTransportType);
                _tmpModeOfTransport = new ModeOfTransport(_tmpConfidencePercentage,_tmpTransportType);
              }
              final Location _tmpStartLocation;
              if (((_cursor.isNull(_cursorIndexOfAttributesStartLocationLatitude) && _cursor.isNull(_cursorIndexOfAttributesStartLocationLongitude)) && _cursor.isNull(_cursorIndexOfAttributesStartLocationName))) {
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
              _tmpAttributes = new Segment.Attributes(_tmpDistanceUnit,_tmpEndLocation,_tmpEndedAt,_tmpModeOfTransport,_tmpStartLocation,_tmpStartedAt,_tmpDistance);
            }
            _item = new Segment(_tmpLocalId,_tmpServerId,_tmpRelationships,_tmpAttributes,_tmpTripId,_tmpTripServerId,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the other LiveData query, the statement goes back to the pool only when this
      // Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Integer getLocalIdByServerId(String serverId) {
    // Selects only `localId`, so the cursor has a single column, read at index 0.
    final String _sql = "SELECT localId FROM Segment WHERE serverId=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null server id binds NULL, and `serverId = NULL` never matches, so the result is null.
    if (serverId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, serverId);
    }
    __db.assertNotSuspendingTransaction();
    // Blocking query on the caller's thread; it returns as soon as the first row, if any, is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // Only the first row is read. The method returns null both when no row matches and when the
      // matching row's `localId` is NULL, so callers cannot tell those cases apart. If several
      // rows share a server id, which one comes first is not fixed, because the query has no ORDER
      // BY.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Closes then releases, as in the list query, on every exit path, including a throw while
      // reading.
      _statement.release();
    }
  }

  /**
   * Deletes server-known segments tied to one business id and returns how many rows were removed.
   */
  @Override
  public int deleteSegmentsByBusinessId(String bId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled DELETE, or a fresh one if another caller is holding it. The
    // matching `release` is in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBusiness.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction opens. Binding only sets a value on the
    // statement object and does not touch the table.
    if (bId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bId);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which is zero when no segment matches. The count is
      // captured before the finally block ends the transaction.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits, or rolls back if the delete threw, before handing the statement back. Either way
      // the shared statement is free again for the next caller.
      __db.endTransaction();
      __preparedStmtOfDeleteBusiness.release(_stmt);
    }
  }
}
