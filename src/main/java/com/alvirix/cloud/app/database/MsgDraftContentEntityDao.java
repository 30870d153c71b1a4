/*
 * Maps MsgDraftContentEntity onto the MSG_DRAFT_CONTENT_ENTITY SQLite table for greenDAO. The
 * ordinals in Properties follow the column order in createTable; bindValues writes each field into
 * the statement slot one above its ordinal, and readEntity reads cursor column offset plus the
 * ordinal. The row ID is the key: after an insert, greenDAO hands the new rowid to
 * updateKeyAfterInsert, which stores it on the entity. A new column has to take the same position
 * in Properties, createTable, both bindValues and both readEntity.
 */
package com.alvirix.cloud.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvirix.cloud.app.model.entity.MsgDraftContentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 对应实体类 MsgDraftContentEntity
 * -----创建对应的表
 * -----添加 插入 表
 * -----更新 更新表
 */
public class MsgDraftContentEntityDao extends AbstractDao<MsgDraftContentEntity, Long> {
    /**
     * The same name is written out in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "MSG_DRAFT_CONTENT_ENTITY";

    /**
     * Each Property is (ordinal, Java type, field name, primary-key flag, column name). Only
     * ordinal 0 is the key, mapped to _id.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionID = new Property(1, String.class, "sessionID", false, "SESSION_ID");
        /**
         * Primitive fields map to NOT NULL columns and are bound without a null check; the String
         * fields map to nullable TEXT columns.
         */
        public final static Property UserID = new Property(2, long.class, "userID", false, "USER_ID");
        public final static Property TargetID = new Property(3, long.class, "targetID", false, "TARGET_ID");
        public final static Property DraftContent = new Property(4, String.class, "draftContent", false, "DRAFT_CONTENT");
        public final static Property MsgLocalTime = new Property(5, long.class, "msgLocalTime", false, "MSG_LOCAL_TIME");
        public final static Property MsgStatus = new Property(6, int.class, "msgStatus", false, "MSG_STATUS");
    }


    public MsgDraftContentEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also receives the DaoSession this DAO belongs to.
     */
    public MsgDraftContentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_DRAFT_CONTENT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SESSION_ID\" TEXT," + // 1: sessionID
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userID
                "\"TARGET_ID\" INTEGER NOT NULL ," + // 3: targetID
                "\"DRAFT_CONTENT\" TEXT," + // 4: draftContent
                "\"MSG_LOCAL_TIME\" INTEGER NOT NULL ," + // 5: msgLocalTime
                "\"MSG_STATUS\" INTEGER NOT NULL );"); // 6: msgStatus
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_DRAFT_CONTENT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgDraftContentEntity entity) {
        // Bindings are cleared first so a reused statement keeps no value from an earlier entity
        // in the slots skipped below. A null id, sessionID or draftContent is thus bound as SQL
        // NULL, and a null id lets AUTOINCREMENT choose the row ID.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sessionID = entity.getSessionID();
        if (sessionID != null) {
            stmt.bindString(2, sessionID);
        }
        stmt.bindLong(3, entity.getUserID());
        stmt.bindLong(4, entity.getTargetID());

        String draftContent = entity.getDraftContent();
        if (draftContent != null) {
            stmt.bindString(5, draftContent);
        }
        stmt.bindLong(6, entity.getMsgLocalTime());
        stmt.bindLong(7, entity.getMsgStatus());
    }

    /**
     * Same slot layout as the DatabaseStatement version, for Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgDraftContentEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sessionID = entity.getSessionID();
        if (sessionID != null) {
            stmt.bindString(2, sessionID);
        }
        stmt.bindLong(3, entity.getUserID());
        stmt.bindLong(4, entity.getTargetID());
 
        String draftContent = entity.getDraftContent();
        if (draftContent != null) {
            stmt.bindString(5, draftContent);
        }
        stmt.bindLong(6, entity.getMsgLocalTime());
        stmt.bindLong(7, entity.getMsgStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column at offset; an SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgDraftContentEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. The offset lets greenDAO read this entity
        // from the middle of a wider row.
        MsgDraftContentEntity entity = new MsgDraftContentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sessionID
            cursor.getLong(offset + 2), // userID
            cursor.getLong(offset + 3), // targetID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // draftContent
            cursor.getLong(offset + 5), // msgLocalTime
            cursor.getInt(offset + 6) // msgStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgDraftContentEntity entity, int offset) {
        // Fills an existing entity in place, with the same column-to-field mapping as the
        // constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserID(cursor.getLong(offset + 2));
        entity.setTargetID(cursor.getLong(offset + 3));
        entity.setDraftContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgLocalTime(cursor.getLong(offset + 5));
        entity.setMsgStatus(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgDraftContentEntity entity, long rowId) {
        // The SQLite rowid is the _id value, so it becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgDraftContentEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MsgDraftContentEntity entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls on this DAO write entities back by key.
        return true;
    }
    
}
