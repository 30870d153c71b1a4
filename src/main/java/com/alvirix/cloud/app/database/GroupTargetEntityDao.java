/*
 * Maps GroupTargetEntity objects to rows of a three-column table: an auto-increment id key, a
 * nullable session ID text and a required target ID integer. Static helpers create or drop the
 * table. bindValues writes an entity into statement slots 1 to 3, and readEntity reads the columns
 * back from a cursor starting at a given offset, both in the order of Properties. After an insert,
 * the new row ID is copied into the entity. A cached, parameterized query returns every row with a
 * given session ID, backing the to-many link from a message session.
 */
package com.alvirix.cloud.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvirix.cloud.app.model.entity.GroupTargetEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "GROUP_TARGET_ENTITY".
*/
public class GroupTargetEntityDao extends AbstractDao<GroupTargetEntity, Long> {

    public static final String TABLENAME = "GROUP_TARGET_ENTITY";

    /**
     * Properties of entity GroupTargetEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0, 1 and 2 must match the cursor offsets used in readEntity and, plus one, the
         * bind slots used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionID = new Property(1, String.class, "sessionID", false, "SESSION_ID");
        /**
         * Primitive long to match the NOT NULL column, so bindValues always binds it and
         * readEntity reads it without a null check.
         */
        public final static Property TargetID = new Property(2, long.class, "targetID", false, "TARGET_ID");
    }

    /**
     * Built lazily on first use and then reused; creation is guarded by the synchronized block in
     * the query method below.
     */
    private Query<GroupTargetEntity> msgSessionEntity_GroupTargetEntitiesQuery;

    public GroupTargetEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GroupTargetEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table succeeds without changing anything instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_TARGET_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SESSION_ID\" TEXT," + // 1: sessionID
                "\"TARGET_ID\" INTEGER NOT NULL );"); // 2: targetID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_TARGET_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupTargetEntity entity) {
        // Statements are reused, and a null id or session ID skips its bind. Without this clear, a
        // skipped slot would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so it is NULL and SQLite's AUTOINCREMENT assigns the
        // next key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sessionID = entity.getSessionID();
        if (sessionID != null) {
            stmt.bindString(2, sessionID);
        }
        stmt.bindLong(3, entity.getTargetID());
    }

    /**
     * Same binding as the overload above, for the platform SQLite statement type; the two bodies
     * must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupTargetEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sessionID = entity.getSessionID();
        if (sessionID != null) {
            stmt.bindString(2, sessionID);
        }
        stmt.bindLong(3, entity.getTargetID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so several entities can be
        // read from one joined row. With offset 3, for example, the key comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupTargetEntity readEntity(Cursor cursor, int offset) {
        GroupTargetEntity entity = new GroupTargetEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sessionID
            cursor.getLong(offset + 2) // targetID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupTargetEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetID(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GroupTargetEntity entity, long rowId) {
        // The insert's row ID becomes the entity's id, so a later update or delete on the same
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupTargetEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupTargetEntity entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "groupTargetEntities" to-many relationship of MsgSessionEntity. */
    public List<GroupTargetEntity> _queryMsgSessionEntity_GroupTargetEntities(String sessionID) {
        synchronized (this) {
            // The lock ensures only one thread builds the cached query. The eq(null) condition
            // just reserves parameter 0, which is filled in on each call below.
            if (msgSessionEntity_GroupTargetEntitiesQuery == null) {
                QueryBuilder<GroupTargetEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SessionID.eq(null));
                msgSessionEntity_GroupTargetEntitiesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not clash with other threads that use the same cached query.
        Query<GroupTargetEntity> query = msgSessionEntity_GroupTargetEntitiesQuery.forCurrentThread();
        query.setParameter(0, sessionID);
        // For a session ID such as "s1", this returns every row whose SESSION_ID equals "s1", or
        // an empty list when none match.
        return query.list();
    }

}
