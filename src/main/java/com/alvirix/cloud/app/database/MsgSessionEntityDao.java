/*
 * Maps MsgSessionEntity objects to and from rows of the MSG_SESSION_ENTITY table through
 * greenDAO's AbstractDao. It has the same structure as the pool DAO: schema methods, two matching
 * bindValues overloads, cursor readers and key handling. The shared column order runs from ordinal
 * 0 to 15, bind index 1 to 16 and cursor offset 0 to 15; here sessionID sits at ordinal 7, after
 * minServerID. Unlike the pool DAO, it keeps the DaoSession and gives it to every entity it
 * attaches, and its cached query lists sessions by user ID.
 */
package com.alvirix.cloud.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvirix.cloud.app.model.entity.MsgSessionEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
* DAO for table "MSG_SESSION_ENTITY".
*/
public class MsgSessionEntityDao extends AbstractDao<MsgSessionEntity, Long> {

    /**
     * Table name for this DAO; createTable and dropTable repeat it as a literal, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "MSG_SESSION_ENTITY";

    /**
     * Properties of entity MsgSessionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give both the cursor offset and, plus one, the bind index. Only Id is boxed and
         * can be null before insert, and among the rest only SessionID and Content are nullable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserID = new Property(1, long.class, "userID", false, "USER_ID");
        public final static Property SendID = new Property(2, long.class, "sendID", false, "SEND_ID");
        public final static Property TargetID = new Property(3, long.class, "targetID", false, "TARGET_ID");
        public final static Property LocalID = new Property(4, long.class, "localID", false, "LOCAL_ID");
        public final static Property ServerID = new Property(5, long.class, "serverID", false, "SERVER_ID");
        /**
         * MinServerID takes ordinal 6, which moves SessionID to 7 and every later column up by one
         * compared with the pool table.
         */
        public final static Property MinServerID = new Property(6, long.class, "minServerID", false, "MIN_SERVER_ID");
        public final static Property SessionID = new Property(7, String.class, "sessionID", false, "SESSION_ID");
        public final static Property ChatType = new Property(8, int.class, "chatType", false, "CHAT_TYPE");
        public final static Property MsgDispatch = new Property(9, int.class, "msgDispatch", false, "MSG_DISPATCH");
        public final static Property MsgLocalTime = new Property(10, long.class, "msgLocalTime", false, "MSG_LOCAL_TIME");
        public final static Property MsgServerTime = new Property(11, long.class, "msgServerTime", false, "MSG_SERVER_TIME");
        public final static Property ContentType = new Property(12, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(13, String.class, "content", false, "CONTENT");
        public final static Property UnreadNum = new Property(14, int.class, "unreadNum", false, "UNREAD_NUM");
        public final static Property MsgStatus = new Property(15, int.class, "msgStatus", false, "MSG_STATUS");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    /**
     * Compiled relation query, built on the first call and reused afterward under
     * synchronized(this).
     */
    private Query<MsgSessionEntity> roleEntity_MsgSessionEntitiesQuery;

    public MsgSessionEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MsgSessionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Keeps the session so attachEntity can give it to each entity it loads or saves.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns the statement into CREATE TABLE IF NOT EXISTS, which is a no-op
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals; _id uses AUTOINCREMENT, so binding
        // NULL on insert lets SQLite choose the id.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_SESSION_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userID
                "\"SEND_ID\" INTEGER NOT NULL ," + // 2: sendID
                "\"TARGET_ID\" INTEGER NOT NULL ," + // 3: targetID
                "\"LOCAL_ID\" INTEGER NOT NULL ," + // 4: localID
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 5: serverID
                "\"MIN_SERVER_ID\" INTEGER NOT NULL ," + // 6: minServerID
                "\"SESSION_ID\" TEXT," + // 7: sessionID
                "\"CHAT_TYPE\" INTEGER NOT NULL ," + // 8: chatType
                "\"MSG_DISPATCH\" INTEGER NOT NULL ," + // 9: msgDispatch
                "\"MSG_LOCAL_TIME\" INTEGER NOT NULL ," + // 10: msgLocalTime
                "\"MSG_SERVER_TIME\" INTEGER NOT NULL ," + // 11: msgServerTime
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 12: contentType
                "\"CONTENT\" TEXT," + // 13: content
                "\"UNREAD_NUM\" INTEGER NOT NULL ," + // 14: unreadNum
                "\"MSG_STATUS\" INTEGER NOT NULL );"); // 15: msgStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes the drop succeed even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_SESSION_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Wrapper overload; the SQLiteStatement overload below repeats it step for step and must stay
     * identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgSessionEntity entity) {
        // Clearing before binding makes skipped nullable slots NULL instead of leftovers from the
        // previous entity bound to this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Index is ordinal plus one: UserID, ordinal 1, binds at 2.
        stmt.bindLong(2, entity.getUserID());
        stmt.bindLong(3, entity.getSendID());
        stmt.bindLong(4, entity.getTargetID());
        stmt.bindLong(5, entity.getLocalID());
        stmt.bindLong(6, entity.getServerID());
        stmt.bindLong(7, entity.getMinServerID());
 
        // SessionID binds at index 8 because its ordinal is 7.
        String sessionID = entity.getSessionID();
        if (sessionID != null) {
            stmt.bindString(8, sessionID);
        }
        stmt.bindLong(9, entity.getChatType());
        stmt.bindLong(10, entity.getMsgDispatch());
        stmt.bindLong(11, entity.getMsgLocalTime());
        stmt.bindLong(12, entity.getMsgServerTime());
        stmt.bindLong(13, entity.getContentType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }
        stmt.bindLong(15, entity.getUnreadNum());
        stmt.bindLong(16, entity.getMsgStatus());
    }

    /**
     * Same binding for a platform SQLiteStatement; indexes and null checks must match the overload
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgSessionEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserID());
        stmt.bindLong(3, entity.getSendID());
        stmt.bindLong(4, entity.getTargetID());
        stmt.bindLong(5, entity.getLocalID());
        stmt.bindLong(6, entity.getServerID());
        stmt.bindLong(7, entity.getMinServerID());
 
        String sessionID = entity.getSessionID();
        if (sessionID != null) {
            stmt.bindString(8, sessionID);
        }
        stmt.bindLong(9, entity.getChatType());
        stmt.bindLong(10, entity.getMsgDispatch());
        stmt.bindLong(11, entity.getMsgLocalTime());
        stmt.bindLong(12, entity.getMsgServerTime());
        stmt.bindLong(13, entity.getContentType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }
        stmt.bindLong(15, entity.getUnreadNum());
        stmt.bindLong(16, entity.getMsgStatus());
    }

    /**
     * Runs the base attach first, then gives the entity this DAO's session through
     * __setDaoSession.
     */
    @Override
    protected final void attachEntity(MsgSessionEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; an _id of NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgSessionEntity readEntity(Cursor cursor, int offset) {
        // Offsets are relative to where this entity's columns start; with offset 16, sessionID
        // comes from column 23. Only id, sessionID and content are checked with isNull, since the
        // other columns are NOT NULL.
        MsgSessionEntity entity = new MsgSessionEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userID
            cursor.getLong(offset + 2), // sendID
            cursor.getLong(offset + 3), // targetID
            cursor.getLong(offset + 4), // localID
            cursor.getLong(offset + 5), // serverID
            cursor.getLong(offset + 6), // minServerID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sessionID
            cursor.getInt(offset + 8), // chatType
            cursor.getInt(offset + 9), // msgDispatch
            cursor.getLong(offset + 10), // msgLocalTime
            cursor.getLong(offset + 11), // msgServerTime
            cursor.getInt(offset + 12), // contentType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // content
            cursor.getInt(offset + 14), // unreadNum
            cursor.getInt(offset + 15) // msgStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgSessionEntity entity, int offset) {
        // Refills an existing object using the same offsets and null checks as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserID(cursor.getLong(offset + 1));
        entity.setSendID(cursor.getLong(offset + 2));
        entity.setTargetID(cursor.getLong(offset + 3));
        entity.setLocalID(cursor.getLong(offset + 4));
        entity.setServerID(cursor.getLong(offset + 5));
        entity.setMinServerID(cursor.getLong(offset + 6));
        entity.setSessionID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChatType(cursor.getInt(offset + 8));
        entity.setMsgDispatch(cursor.getInt(offset + 9));
        entity.setMsgLocalTime(cursor.getLong(offset + 10));
        entity.setMsgServerTime(cursor.getLong(offset + 11));
        entity.setContentType(cursor.getInt(offset + 12));
        entity.setContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUnreadNum(cursor.getInt(offset + 14));
        entity.setMsgStatus(cursor.getInt(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgSessionEntity entity, long rowId) {
        // Stores SQLite's new row id in the entity, so hasKey becomes true and later saves update
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgSessionEntity entity) {
        // Null-safe: a null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgSessionEntity entity) {
        // Requires a non-null entity; a null argument throws NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows the base class to issue UPDATE statements for these entities.
        return true;
    }
    
    /** Internal query to resolve the "msgSessionEntities" to-many relationship of RoleEntity. */
    public List<MsgSessionEntity> _queryRoleEntity_MsgSessionEntities(long userID) {
        // The lock ensures only one thread builds and stores the shared query.
        synchronized (this) {
            if (roleEntity_MsgSessionEntitiesQuery == null) {
                QueryBuilder<MsgSessionEntity> queryBuilder = queryBuilder();
                // eq(null) reserves parameter slot 0, which is filled with userID on each call.
                queryBuilder.where(Properties.UserID.eq(null));
                roleEntity_MsgSessionEntitiesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not affect concurrent calls.
        Query<MsgSessionEntity> query = roleEntity_MsgSessionEntitiesQuery.forCurrentThread();
        query.setParameter(0, userID);
        // Returns every session row with that user ID, or an empty list.
        return query.list();
    }

}
