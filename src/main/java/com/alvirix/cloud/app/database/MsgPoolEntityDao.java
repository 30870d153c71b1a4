/*
 * Maps MsgPoolEntity objects to and from rows of the MSG_POOL_ENTITY table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity's fields into an insert or update statement. readKey and the two readEntity methods
 * rebuild data from a cursor row, and updateKeyAfterInsert copies the new row id back into the
 * entity. All of this is positional and depends on one shared column order: Property ordinals 0 to
 * 19, the CREATE TABLE column order, bind indexes 1 to 20 and cursor offsets 0 to 19. A cached
 * query lists the rows matching a given target ID and session ID.
 */
package com.alvirix.cloud.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvirix.cloud.app.model.entity.MsgPoolEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
* DAO for table "MSG_POOL_ENTITY".
*/
public class MsgPoolEntityDao extends AbstractDao<MsgPoolEntity, Long> {

    /**
     * Table name for this DAO; createTable and dropTable repeat it as a quoted literal, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "MSG_POOL_ENTITY";

    /**
     * Properties of entity MsgPoolEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the cursor offset used in readEntity and one less than the bind index in
         * bindValues. Id is the only key and uses a boxed Long, so it can be null before the first
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionID = new Property(1, String.class, "sessionID", false, "SESSION_ID");
        /**
         * Properties with primitive types map to NOT NULL columns; only the String properties
         * (SessionID, Content, ImgData, AudioData, VideoData) may hold null.
         */
        public final static Property SendID = new Property(2, long.class, "sendID", false, "SEND_ID");
        public final static Property TargetID = new Property(3, long.class, "targetID", false, "TARGET_ID");
        public final static Property LocalID = new Property(4, long.class, "localID", false, "LOCAL_ID");
        public final static Property ServerID = new Property(5, long.class, "serverID", false, "SERVER_ID");
        public final static Property ChatType = new Property(6, int.class, "chatType", false, "CHAT_TYPE");
        public final static Property MsgDispatch = new Property(7, int.class, "msgDispatch", false, "MSG_DISPATCH");
        public final static Property MsgLocalTime = new Property(8, long.class, "msgLocalTime", false, "MSG_LOCAL_TIME");
        public final static Property MsgServerTime = new Property(9, long.class, "msgServerTime", false, "MSG_SERVER_TIME");
        public final static Property ContentType = new Property(10, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(11, String.class, "content", false, "CONTENT");
        public final static Property ImgData = new Property(12, String.class, "imgData", false, "IMG_DATA");
        public final static Property ImgWidth = new Property(13, int.class, "imgWidth", false, "IMG_WIDTH");
        public final static Property ImgHeight = new Property(14, int.class, "imgHeight", false, "IMG_HEIGHT");
        public final static Property AudioData = new Property(15, String.class, "audioData", false, "AUDIO_DATA");
        public final static Property VideoData = new Property(16, String.class, "videoData", false, "VIDEO_DATA");
        public final static Property SendIsRead = new Property(17, int.class, "sendIsRead", false, "SEND_IS_READ");
        public final static Property TargetIsRead = new Property(18, int.class, "targetIsRead", false, "TARGET_IS_READ");
        public final static Property MsgStatus = new Property(19, int.class, "msgStatus", false, "MSG_STATUS");
    }

    /**
     * Compiled relation query, null until the first call of _queryMsgSessionEntity_MsgPoolEntities
     * and then reused; it is created under synchronized(this).
     */
    private Query<MsgPoolEntity> msgSessionEntity_MsgPoolEntitiesQuery;

    public MsgPoolEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands the session to the base class only; this DAO keeps no reference of its own and does
     * not attach the session to its entities.
     */
    public MsgPoolEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert that binds NULL for it gets
        // a new row id from SQLite, and ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_POOL_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SESSION_ID\" TEXT," + // 1: sessionID
                "\"SEND_ID\" INTEGER NOT NULL ," + // 2: sendID
                "\"TARGET_ID\" INTEGER NOT NULL ," + // 3: targetID
                "\"LOCAL_ID\" INTEGER NOT NULL ," + // 4: localID
                "\"SERVER_ID\" INTEGER NOT NULL ," + // 5: serverID
                "\"CHAT_TYPE\" INTEGER NOT NULL ," + // 6: chatType
                "\"MSG_DISPATCH\" INTEGER NOT NULL ," + // 7: msgDispatch
                "\"MSG_LOCAL_TIME\" INTEGER NOT NULL ," + // 8: msgLocalTime
                "\"MSG_SERVER_TIME\" INTEGER NOT NULL ," + // 9: msgServerTime
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 10: contentType
                "\"CONTENT\" TEXT," + // 11: content
                "\"IMG_DATA\" TEXT," + // 12: imgData
                "\"IMG_WIDTH\" INTEGER NOT NULL ," + // 13: imgWidth
                "\"IMG_HEIGHT\" INTEGER NOT NULL ," + // 14: imgHeight
                "\"AUDIO_DATA\" TEXT," + // 15: audioData
                "\"VIDEO_DATA\" TEXT," + // 16: videoData
                "\"SEND_IS_READ\" INTEGER NOT NULL ," + // 17: sendIsRead
                "\"TARGET_IS_READ\" INTEGER NOT NULL ," + // 18: targetIsRead
                "\"MSG_STATUS\" INTEGER NOT NULL );"); // 19: msgStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes DROP TABLE IF EXISTS, so dropping a missing
        // table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_POOL_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills greenDAO's DatabaseStatement wrapper. The SQLiteStatement overload below repeats the
     * same steps, so the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgPoolEntity entity) {
        // Statements are reused from one entity to the next. Clearing first makes every slot
        // skipped by a null check below bind as NULL, instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, so an insert lets the AUTOINCREMENT column pick the row
        // id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sessionID = entity.getSessionID();
        if (sessionID != null) {
            stmt.bindString(2, sessionID);
        }
        // SQLite parameters start at 1, so each bind index is the property ordinal plus one;
        // SendID has ordinal 2 and binds at index 3.
        stmt.bindLong(3, entity.getSendID());
        stmt.bindLong(4, entity.getTargetID());
        stmt.bindLong(5, entity.getLocalID());
        stmt.bindLong(6, entity.getServerID());
        // int fields are bound with bindLong; widening int to long keeps the value unchanged.
        stmt.bindLong(7, entity.getChatType());
        stmt.bindLong(8, entity.getMsgDispatch());
        stmt.bindLong(9, entity.getMsgLocalTime());
        stmt.bindLong(10, entity.getMsgServerTime());
        stmt.bindLong(11, entity.getContentType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(12, content);
        }
 
        String imgData = entity.getImgData();
        if (imgData != null) {
            stmt.bindString(13, imgData);
        }
        stmt.bindLong(14, entity.getImgWidth());
        stmt.bindLong(15, entity.getImgHeight());
 
        String audioData = entity.getAudioData();
        if (audioData != null) {
            stmt.bindString(16, audioData);
        }
 
        String videoData = entity.getVideoData();
        if (videoData != null) {
            stmt.bindString(17, videoData);
        }
        stmt.bindLong(18, entity.getSendIsRead());
        stmt.bindLong(19, entity.getTargetIsRead());
        stmt.bindLong(20, entity.getMsgStatus());
    }

    /**
     * Same binding for a platform SQLiteStatement; indexes and null handling must match the
     * overload above exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgPoolEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sessionID = entity.getSessionID();
        if (sessionID != null) {
            stmt.bindString(2, sessionID);
        }
        stmt.bindLong(3, entity.getSendID());
        stmt.bindLong(4, entity.getTargetID());
        stmt.bindLong(5, entity.getLocalID());
        stmt.bindLong(6, entity.getServerID());
        stmt.bindLong(7, entity.getChatType());
        stmt.bindLong(8, entity.getMsgDispatch());
        stmt.bindLong(9, entity.getMsgLocalTime());
        stmt.bindLong(10, entity.getMsgServerTime());
        stmt.bindLong(11, entity.getContentType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(12, content);
        }
 
        String imgData = entity.getImgData();
        if (imgData != null) {
            stmt.bindString(13, imgData);
        }
        stmt.bindLong(14, entity.getImgWidth());
        stmt.bindLong(15, entity.getImgHeight());
 
        String audioData = entity.getAudioData();
        if (audioData != null) {
            stmt.bindString(16, audioData);
        }
 
        String videoData = entity.getVideoData();
        if (videoData != null) {
            stmt.bindString(17, videoData);
        }
        stmt.bindLong(18, entity.getSendIsRead());
        stmt.bindLong(19, entity.getTargetIsRead());
        stmt.bindLong(20, entity.getMsgStatus());
    }

    /**
     * Reads only the key column, found at the first position of this entity's columns; an _id of
     * NULL gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MsgPoolEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. It is 0 for a plain query
        // and larger when other columns come first; with offset 20, sessionID is read from column
        // 21. Nullable columns are checked with isNull so they return null rather than a default
        // value.
        MsgPoolEntity entity = new MsgPoolEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sessionID
            cursor.getLong(offset + 2), // sendID
            cursor.getLong(offset + 3), // targetID
            cursor.getLong(offset + 4), // localID
            cursor.getLong(offset + 5), // serverID
            cursor.getInt(offset + 6), // chatType
            cursor.getInt(offset + 7), // msgDispatch
            cursor.getLong(offset + 8), // msgLocalTime
            cursor.getLong(offset + 9), // msgServerTime
            cursor.getInt(offset + 10), // contentType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // content
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // imgData
            cursor.getInt(offset + 13), // imgWidth
            cursor.getInt(offset + 14), // imgHeight
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // audioData
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // videoData
            cursor.getInt(offset + 17), // sendIsRead
            cursor.getInt(offset + 18), // targetIsRead
            cursor.getInt(offset + 19) // msgStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgPoolEntity entity, int offset) {
        // Refills an existing object in place, using the same offsets and null checks as the
        // constructor form above. Primitive columns are NOT NULL in the schema, so they are read
        // without a check.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSendID(cursor.getLong(offset + 2));
        entity.setTargetID(cursor.getLong(offset + 3));
        entity.setLocalID(cursor.getLong(offset + 4));
        entity.setServerID(cursor.getLong(offset + 5));
        entity.setChatType(cursor.getInt(offset + 6));
        entity.setMsgDispatch(cursor.getInt(offset + 7));
        entity.setMsgLocalTime(cursor.getLong(offset + 8));
        entity.setMsgServerTime(cursor.getLong(offset + 9));
        entity.setContentType(cursor.getInt(offset + 10));
        entity.setContent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImgData(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImgWidth(cursor.getInt(offset + 13));
        entity.setImgHeight(cursor.getInt(offset + 14));
        entity.setAudioData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVideoData(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSendIsRead(cursor.getInt(offset + 17));
        entity.setTargetIsRead(cursor.getInt(offset + 18));
        entity.setMsgStatus(cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgPoolEntity entity, long rowId) {
        // Receives SQLite's row id after an insert. Storing it makes hasKey true, so later saves
        // of this object update the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MsgPoolEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgPoolEntity entity) {
        // Requires a non-null entity; a null argument throws NullPointerException here, unlike
        // getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for these entities.
        return true;
    }
    
    /** Internal query to resolve the "msgPoolEntities" to-many relationship of MsgSessionEntity. */
    public List<MsgPoolEntity> _queryMsgSessionEntity_MsgPoolEntities(long targetID, String sessionID) {
        // The lock ensures the shared query is built and stored by only one thread.
        synchronized (this) {
            if (msgSessionEntity_MsgPoolEntitiesQuery == null) {
                QueryBuilder<MsgPoolEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves a parameter slot; real values are set per call below. The
                // order of the where calls fixes the indexes: TargetID is parameter 0 and
                // SessionID is parameter 1.
                queryBuilder.where(Properties.TargetID.eq(null));
                queryBuilder.where(Properties.SessionID.eq(null));
                msgSessionEntity_MsgPoolEntitiesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance of the query, so the setParameter
        // calls below do not touch parameters used by calls on other threads.
        Query<MsgPoolEntity> query = msgSessionEntity_MsgPoolEntitiesQuery.forCurrentThread();
        query.setParameter(0, targetID);
        query.setParameter(1, sessionID);
        // Runs the query and returns every matching row, or an empty list when none match.
        return query.list();
    }

}
