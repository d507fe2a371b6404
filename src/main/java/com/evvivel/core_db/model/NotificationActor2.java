/*
 * Carries one actor of a notification as Room reads it: Room fills the six column fields through
 * the setters, and callers read the actor back through getId, getName and getAvatarUrl.
 */
package com.evvivel.core_db.model;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;

/**
 * Room row of a notification's actor, read through the relation of Notification2.
 */
public class NotificationActor2 {

    /**
     * Room matches these names against the result columns of the query, so renaming one here means
     * the query must change too.
     */
    @ColumnInfo(name = "notification_id")
    private String notificationId;

    @ColumnInfo(name = "actor_type_id")
    private String actorTypeId;

    @ColumnInfo(name = "actor_type")
    private String actorType;

    /**
     * The column is named id but lands in actorId, which getId returns.
     */
    @ColumnInfo(name = "id")
    private String actorId;

    /**
     * The name column maps to actorName, which getName returns.
     */
    @ColumnInfo(name = "name")
    private String actorName;

    @ColumnInfo(name = "email")
    private String actorEmail;

    /**
     * Not stored; null unless set.
     */
    @Ignore
    private String avatarUrl;

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setActorTypeId(String actorTypeId) {
        this.actorTypeId = actorTypeId;
    }

    public void setActorType(String actorType) {
        this.actorType = actorType;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public void setActorEmail(String actorEmail) {
        this.actorEmail = actorEmail;
    }

    public String getId() {
        return actorId;
    }

    public String getName() {
        return actorName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
