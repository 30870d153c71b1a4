/*
 * Stores one role row per user ID, each carrying an account ID plus a local and a server ID.
 * Access goes through a lazily created singleton over the role DAO from DaoHelper's session. Every
 * lookup goes through queryRoleEntity, matching on userID. For a missing user, reads give 0,
 * updates give false and deletes do nothing.
 */
package com.alvirix.cloud.app.database.helper;

import com.alvirix.cloud.app.database.DaoHelper;
import com.alvirix.cloud.app.database.RoleEntityDao;
import com.alvirix.cloud.app.model.entity.RoleEntity;

import java.util.List;

public class RoleHelper {
  private static RoleHelper sInstance;
  
  private RoleHelper() {}
  
  public static RoleHelper getInstance() {
    if (sInstance == null) {
      synchronized(RoleHelper.class) {
        if (sInstance == null) {
          sInstance = new RoleHelper();
        }
      }
    }
    return sInstance;
  }
  
  public RoleEntityDao getRoleEntityDao() {
    return DaoHelper.getInstance().getDaoSession().getRoleEntityDao();
  }
  
  public RoleEntity createRoleEntity(long accountID, long userID, long localID, long serverID) {
    RoleEntity entity = new RoleEntity();
    entity.setAccountID(accountID);
    entity.setUserID(userID);
    entity.setLocalID(localID);
    entity.setServerID(serverID);
    return entity;
  }
  
  public boolean insertRoleEntity(RoleEntity entity) {
    return entity != null && getRoleEntityDao().insert(entity) > 0;
  }
  
  /**
   * 根据userID查询localID,不存在时返回0
   */
  public long queryLocalID(long userID) {
    // When the user's row exists it is queried twice, once for the existence check and once to
    // read localID; a missing user and a stored 0 both return 0.
    return queryExistUserID(userID) ? queryRoleEntity(userID).getLocalID() : 0;
  }
  
  /**
   * 根据userID查询serverID,不存在时返回0
   */
  public long queryServerID(long userID) {
    // Same double lookup and 0 default as queryLocalID, reading serverID instead.
    return queryExistUserID(userID) ? queryRoleEntity(userID).getServerID():0;
  }
  
  /**
   * 在角色表中查询用户是否存在
   */
  public boolean queryExistUserID(long userID) {
    return queryRoleEntity(userID) != null;
  }
  
  /**
   * 根据userID查询
   */
  public RoleEntity queryRoleEntity(long userID) {
    // unique() yields null when no row has this userID, which is what queryExistUserID tests.
    return getRoleEntityDao().queryBuilder().where(RoleEntityDao.Properties.UserID.eq(userID)).unique();
  }
  
  /**
   * 获取所有角色
   */
  public List<RoleEntity> queryAllRoles() {
    return getRoleEntityDao().loadAll();
  }
  
  /**
   * 更新localID和serverID
   */
  public boolean updateRoleLocalID(long userID, long localID, long serverID) {
    // Sets both IDs on the loaded entity and writes them back in one update; the account ID stays
    // as stored.
    RoleEntity entity = queryRoleEntity(userID);
    if (entity == null) {
      return false;
    }
    entity.setLocalID(localID);
    entity.setServerID(serverID);
    getRoleEntityDao().update(entity);
    return true;
  }
  
  /**
   * 更新serverID
   */
  public boolean updateRoleServerID(long userID, long serverID) {
    RoleEntity entity = queryRoleEntity(userID);
    if (entity == null) {
      return false;
    } else {
      entity.setServerID(serverID);
      getRoleEntityDao().update(entity);
      return true;
    }
  }
  
  /**
   * 根据userID删除
   */
  public void delRoleEntity(long userID) {
    // Unknown user IDs are skipped; a found row is removed through the entity's own delete().
    if (queryExistUserID(userID)) {
      queryRoleEntity(userID).delete();
    }
  }
  
  /**
   * 删除所有RoleEntity
   */
  public void delAllRoleEntity() {
    // Clears the whole role table for every account, not just one user's row.
    getRoleEntityDao().deleteAll();
  }
}
