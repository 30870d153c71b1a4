/*
 * Creates and holds one greenDAO data-access object for each of seven entity tables, all sharing
 * one Database handle. The constructor copies each table's DaoConfig out of the given map and
 * gives each copy an identity scope of the requested type. It then builds the table's DAO on that
 * copy with this session, and registers the DAO under its entity class so the base session can
 * route generic calls to it. clear() empties those identity scopes. The getters return the same
 * DAO instances for the whole life of the session.
 */
package com.alvirix.cloud.app.database;

import com.alvirix.cloud.app.model.entity.GroupTargetEntity;
import com.alvirix.cloud.app.model.entity.MsgDraftContentEntity;
import com.alvirix.cloud.app.model.entity.MsgPoolEntity;
import com.alvirix.cloud.app.model.entity.MsgSessionEntity;
import com.alvirix.cloud.app.model.entity.PersonProfileEntity;
import com.alvirix.cloud.app.model.entity.RoleEntity;
import com.alvirix.cloud.app.model.entity.UserProfileEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each one owns the identity scope (entity cache) that its DAO uses
     * and that clear() empties.
     */
    private final DaoConfig groupTargetEntityDaoConfig;
    private final DaoConfig msgDraftContentEntityDaoConfig;
    private final DaoConfig msgPoolEntityDaoConfig;
    private final DaoConfig msgSessionEntityDaoConfig;
    private final DaoConfig personProfileEntityDaoConfig;
    private final DaoConfig roleEntityDaoConfig;
    private final DaoConfig userProfileEntityDaoConfig;

    /**
     * Built once in the constructor and returned unchanged by the getters, so each table has
     * exactly one DAO per session.
     */
    private final GroupTargetEntityDao groupTargetEntityDao;
    private final MsgDraftContentEntityDao msgDraftContentEntityDao;
    private final MsgPoolEntityDao msgPoolEntityDao;
    private final MsgSessionEntityDao msgSessionEntityDao;
    private final PersonProfileEntityDao personProfileEntityDao;
    private final RoleEntityDao roleEntityDao;
    private final UserProfileEntityDao userProfileEntityDao;

    /**
     * The map must hold an entry for each of the seven DAO classes. If one is missing, get returns
     * null and the following clone call throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Working on a clone keeps the scope setup local to this session, so the map's entries
        // stay untouched and another session built from the same map gets its own caches.
        groupTargetEntityDaoConfig = daoConfigMap.get(GroupTargetEntityDao.class).clone();
        groupTargetEntityDaoConfig.initIdentityScope(type);

        msgDraftContentEntityDaoConfig = daoConfigMap.get(MsgDraftContentEntityDao.class).clone();
        msgDraftContentEntityDaoConfig.initIdentityScope(type);

        msgPoolEntityDaoConfig = daoConfigMap.get(MsgPoolEntityDao.class).clone();
        msgPoolEntityDaoConfig.initIdentityScope(type);

        msgSessionEntityDaoConfig = daoConfigMap.get(MsgSessionEntityDao.class).clone();
        msgSessionEntityDaoConfig.initIdentityScope(type);

        personProfileEntityDaoConfig = daoConfigMap.get(PersonProfileEntityDao.class).clone();
        personProfileEntityDaoConfig.initIdentityScope(type);

        roleEntityDaoConfig = daoConfigMap.get(RoleEntityDao.class).clone();
        roleEntityDaoConfig.initIdentityScope(type);

        userProfileEntityDaoConfig = daoConfigMap.get(UserProfileEntityDao.class).clone();
        userProfileEntityDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope, because each DAO takes its
        // identity scope from its config when it is constructed.
        groupTargetEntityDao = new GroupTargetEntityDao(groupTargetEntityDaoConfig, this);
        msgDraftContentEntityDao = new MsgDraftContentEntityDao(msgDraftContentEntityDaoConfig, this);
        msgPoolEntityDao = new MsgPoolEntityDao(msgPoolEntityDaoConfig, this);
        msgSessionEntityDao = new MsgSessionEntityDao(msgSessionEntityDaoConfig, this);
        personProfileEntityDao = new PersonProfileEntityDao(personProfileEntityDaoConfig, this);
        roleEntityDao = new RoleEntityDao(roleEntityDaoConfig, this);
        userProfileEntityDao = new UserProfileEntityDao(userProfileEntityDaoConfig, this);

        // Registering maps each entity class to its DAO. Generic session calls such as insert,
        // load or delete, which are keyed by the entity's class, then reach the right table.
        registerDao(GroupTargetEntity.class, groupTargetEntityDao);
        registerDao(MsgDraftContentEntity.class, msgDraftContentEntityDao);
        registerDao(MsgPoolEntity.class, msgPoolEntityDao);
        registerDao(MsgSessionEntity.class, msgSessionEntityDao);
        registerDao(PersonProfileEntity.class, personProfileEntityDao);
        registerDao(RoleEntity.class, roleEntityDao);
        registerDao(UserProfileEntity.class, userProfileEntityDao);
    }
    
    /**
     * Empties every table's entity cache so later loads read fresh rows instead of cached objects;
     * rows in the database are not changed.
     */
    public void clear() {
        groupTargetEntityDaoConfig.clearIdentityScope();
        msgDraftContentEntityDaoConfig.clearIdentityScope();
        msgPoolEntityDaoConfig.clearIdentityScope();
        msgSessionEntityDaoConfig.clearIdentityScope();
        personProfileEntityDaoConfig.clearIdentityScope();
        roleEntityDaoConfig.clearIdentityScope();
        userProfileEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor, so repeated calls give the same object and
     * its cached query.
     */
    public GroupTargetEntityDao getGroupTargetEntityDao() {
        return groupTargetEntityDao;
    }

    public MsgDraftContentEntityDao getMsgDraftContentEntityDao() {
        return msgDraftContentEntityDao;
    }

    public MsgPoolEntityDao getMsgPoolEntityDao() {
        return msgPoolEntityDao;
    }

    public MsgSessionEntityDao getMsgSessionEntityDao() {
        return msgSessionEntityDao;
    }

    public PersonProfileEntityDao getPersonProfileEntityDao() {
        return personProfileEntityDao;
    }

    public RoleEntityDao getRoleEntityDao() {
        return roleEntityDao;
    }

    public UserProfileEntityDao getUserProfileEntityDao() {
        return userProfileEntityDao;
    }

}
