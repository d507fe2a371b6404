package com.evvivel.core_db.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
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

/**
 * Room data access object for the `trips` table. A trip is stored as one flat row: the nested
 * Attributes and Relationships objects are spread over 24 columns, and the column names join each
 * level's property names. Every statement here is built once per database and reused, so each
 * column order must stay in step with the indexes its binder uses.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TripDaoImpl implements TripDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<TripData> __insertionAdapterOfTripData;

    private final EntityInsertionAdapter<TripData> __listInsertionAdapterOfTripData;

    private final EntityDeletionOrUpdateAdapter<TripData> __deletionOrUpdateAdapterOfTripData;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllTrips;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByBusinessId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByLocalId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByServerId;

    // Builds every adapter and shared statement up front against the given database. The SQL text
    // is only requested when a statement is first acquired, so nothing runs against the database
    // here.
    public TripDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Single-row insert. On a uniqueness or key conflict, OR IGNORE keeps the row already
        // stored and drops the new one without an error. Callers therefore cannot rely on it to
        // refresh an existing trip.
        this.__insertionAdapterOfTripData = new EntityInsertionAdapter<TripData>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound localId of 0 into NULL. A trip that has not been
                // given a local id yet, shown as 0, is then inserted with a NULL key instead of a
                // literal 0. The 24 placeholders map one to one, in order, onto the 24 listed
                // columns.
                return "INSERT OR IGNORE INTO `trips` (`localId`,`serverId`,`type`,`needToUpload`,`attributescategory`,`attributesdescription`,`attributesdistanceUnit`,`attributesendedAt`,`attributesexternalId`,`attributesstartedAt`,`attributestotalDistance`,`attributesendLocationlatitude`,`attributesendLocationlongitude`,`attributesendLocationname`,`attributesmodeOfTransportconfidencePercentage`,`attributesmodeOfTransporttransportType`,`attributesstartLocationlatitude`,`attributesstartLocationlongitude`,`attributesstartLocationname`,`relationshipsbusinessbusinessDataid`,`relationshipsbusinessbusinessDatatype`,`relationshipsidentityidentityDataid`,`relationshipsidentityidentityDatatype`,`relationshipssegmentslinksselfhref`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TripData value) {
                // localId is a primitive, so it is always bound. A value of 0 becomes NULL through
                // nullif in the SQL.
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
                // The boolean is stored as 1 or 0. Readers must treat 1 as true.
                stmt.bindLong(4, value.getNeedToUpload() ? 1L : 0L);
                final Attributes _tmpAttributes = value.getAttributes();
                // When Attributes is absent, all of its columns, 5 through 19, are written as
                // NULL. This includes the nested locations and mode of transport.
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
                    // A missing end location nulls all three of its columns, 12 to 14. A present
                    // location with some null fields nulls only those fields.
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
                    // confidencePercentage is bound with bindLong and has no null check. It is
                    // NULL in the row only when the whole ModeOfTransport is absent. A stored 0
                    // means the object was present with a value of 0.
                    if (_tmpModeOfTransport != null) {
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
                    // The start location uses columns 17 to 19. It comes after the mode of
                    // transport in the column list, even though it is read after the end location
                    // here.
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
                final Relationships _tmpRelationships = value.getRelationships();
                // Each Relationships branch is walked level by level, from business to data, from
                // identity to data, and from segments through links to self. A null at any level
                // nulls every column below it. For example, a Business with no BusinessData stores
                // NULL in both 20 and 21.
                if (_tmpRelationships != null) {
                    final Business _tmpBusiness = _tmpRelationships.getBusiness();
                    if (_tmpBusiness != null) {
                        final BusinessData _tmpBusinessData = _tmpBusiness.getBusinessData();
                        // Columns 20 and 21 hold the business id and type. The delete by business
                        // id matches against column 20.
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
                    final Segments _tmpSegments = _tmpRelationships.getSegments();
                    if (_tmpSegments != null) {
                        final Links _tmpLinks = _tmpSegments.getLinks();
                        if (_tmpLinks != null) {
                            final Self _tmpSelf = _tmpLinks.getSelf();
                            // Only the self href of the segments link is kept, in column 24. Any
                            // other link content is not stored.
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
        // List insert. OR REPLACE resolves a conflict by deleting the stored row and inserting
        // this one, so every column is overwritten, including NULLs from absent nested objects. It
        // also shares the nullif(?, 0) rule for localId.
        this.__listInsertionAdapterOfTripData = new EntityInsertionAdapter<TripData>(__db) {
            @Override
            public String createQuery() {
                // Same column list and placeholder order as the single insert. Only the conflict
                // clause differs, so both must change together with the table.
                return "INSERT OR REPLACE INTO `trips` (`localId`,`serverId`,`type`,`needToUpload`,`attributescategory`,`attributesdescription`,`attributesdistanceUnit`,`attributesendedAt`,`attributesexternalId`,`attributesstartedAt`,`attributestotalDistance`,`attributesendLocationlatitude`,`attributesendLocationlongitude`,`attributesendLocationname`,`attributesmodeOfTransportconfidencePercentage`,`attributesmodeOfTransporttransportType`,`attributesstartLocationlatitude`,`attributesstartLocationlongitude`,`attributesstartLocationname`,`relationshipsbusinessbusinessDataid`,`relationshipsbusinessbusinessDatatype`,`relationshipsidentityidentityDataid`,`relationshipsidentityidentityDatatype`,`relationshipssegmentslinksselfhref`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TripData value) {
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
                final Relationships _tmpRelationships = value.getRelationships();
                if (_tmpRelationships != null) {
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
        // Update keyed on localId. OR ABORT stops the statement on a constraint conflict and
        // undoes that statement's changes. A trip whose localId matches no row updates nothing and
        // raises no error.
        this.__deletionOrUpdateAdapterOfTripData = new EntityDeletionOrUpdateAdapter<TripData>(__db) {
            @Override
            public String createQuery() {
                // Sets all 24 columns, localId included, and then matches WHERE `localId` = ? as
                // the 25th parameter. Because `=` is used, a row whose localId is NULL can never
                // be matched.
                return "UPDATE OR ABORT `trips` SET `localId` = ?,`serverId` = ?,`type` = ?,`needToUpload` = ?,`attributescategory` = ?,`attributesdescription` = ?,`attributesdistanceUnit` = ?,`attributesendedAt` = ?,`attributesexternalId` = ?,`attributesstartedAt` = ?,`attributestotalDistance` = ?,`attributesendLocationlatitude` = ?,`attributesendLocationlongitude` = ?,`attributesendLocationname` = ?,`attributesmodeOfTransportconfidencePercentage` = ?,`attributesmodeOfTransporttransportType` = ?,`attributesstartLocationlatitude` = ?,`attributesstartLocationlongitude` = ?,`attributesstartLocationname` = ?,`relationshipsbusinessbusinessDataid` = ?,`relationshipsbusinessbusinessDatatype` = ?,`relationshipsidentityidentityDataid` = ?,`relationshipsidentityidentityDatatype` = ?,`relationshipssegmentslinksselfhref` = ? WHERE `localId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TripData value) {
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
                final Relationships _tmpRelationships = value.getRelationships();
                if (_tmpRelationships != null) {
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
                // The key is bound again for the WHERE clause. It is the same localId as parameter
                // 1, so the update never changes a row's key.
                stmt.bindLong(25, value.getLocalId());
            }
        };
        this.__preparedStmtOfDeleteAllTrips = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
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
        // Removes only trips that already have a serverId. Rows with a NULL serverId are kept even
        // when their business id matches.
        this.__preparedStmtOfDeleteByBusinessId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // IS ? rather than = ? means binding NULL matches rows whose business id is NULL.
                // With `=`, a NULL would match nothing.
                final String _query = "DELETE FROM trips WHERE serverId IS NOT NULL AND relationshipsbusinessbusinessDataid  IS ?";
                return _query;
            }
        };
        // IS ? also lets a NULL localId match, which `=` would not.
        this.__preparedStmtOfDeleteByLocalId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM trips WHERE localId IS ?";
                return _query;
            }
        };
        // Deletes every row whose serverId equals the bound value. Binding NULL deletes all trips
        // that have no serverId.
        this.__preparedStmtOfDeleteByServerId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM trips WHERE serverId IS ?";
                return _query;
            }
        };
    }

}
