/*
 * Keeps the locally stored login profile in one DAO table: account ID, token, mobile and current
 * role ID. A lazily created singleton fetches the DAO anew from DaoHelper's session on each call.
 * It wraps that DAO in build, insert, lookup, update and clear calls. queryToken and getCurrRoleID
 * read with no filter, so they rely on the table holding a single row, as after delProfileEntity
 * followed by one insertProfile.
 */
package com.alvirix.cloud.app.database.helper;

import com.alvirix.cloud.app.database.DaoHelper;
import com.alvirix.cloud.app.database.PersonProfileEntityDao;
import com.alvirix.cloud.app.model.entity.PersonProfileEntity;

import java.util.List;

public class PersonProfileHelper {
  private static PersonProfileHelper sInstance;
  
  private PersonProfileHelper() {}
  
  /**
   * Creates the instance on the first call under the class lock; every later call returns that
   * same object.
   */
  public static PersonProfileHelper getInstance() {
    if (sInstance == null) {
      synchronized(PersonProfileHelper.class) {
        if (sInstance == null) {
          sInstance = new PersonProfileHelper();
        }
      }
    }
    return sInstance;
  }
  
  public PersonProfileEntityDao getProfileDao() {
    return DaoHelper.getInstance().getDaoSession().getPersonProfileEntityDao();
  }
  
  /**
   * Builds the entity in memory only; nothing is stored until it is passed to insertProfile.
   */
  public PersonProfileEntity createEntity(long accountID, String token, String mobile, long currRoleID) {
    PersonProfileEntity entity = new PersonProfileEntity();
    entity.setAccountID(accountID);
    entity.setToken(token);
    entity.setMobile(mobile);
    entity.setCurrRoleID(currRoleID);
    return entity;
  }
  
  /**
   * 对profile进行插入处理
   */
  public boolean insertProfile(PersonProfileEntity entity) {
    // A null entity yields false without touching the DAO; otherwise the new row ID returned by
    // insert must be positive to count as success.
    return entity != null && getProfileDao().insert(entity) > 0;
  }
  
  /**
   * 根据accountID查询
   */
  public PersonProfileEntity queryAccountID(long accountID) {
    return getProfileDao().queryBuilder().where(PersonProfileEntityDao.Properties.AccountID.eq(accountID)).unique();
  }
  
  /**
   * 对数据库中的token进行查询
   */
  public String queryToken() {
    // No where clause here, so unique() picks the table's only row.
    PersonProfileEntity entity = getProfileDao().queryBuilder().unique();
    return entity.getToken();
  }
  
  /**
   * 获取currRoleID(当前的角色ID)
   */
  public long getCurrRoleID() {
    PersonProfileEntity entity = getProfileDao().queryBuilder().unique();
    return entity.getCurrRoleID();
  }
  
  /**
   * 查询accountID是否存在
   */
  public boolean queryExistAccountID(long accountID) {
    return queryAccountID(accountID) != null;
  }
  
  /**
   * 查询Profile表是否为空
   */
  public boolean queryProfileIsEmpty() {
    // Loads every row just to test for emptiness; a null list also counts as empty.
    List<PersonProfileEntity> list = getProfileDao().loadAll();
    return list == null || list.isEmpty();
  }
  
  /**
   * 更新当前的角色ID
   */
  public boolean updateProfile(long accountID, String token, String mobile, long currRoleID) {
    // Returns false, and writes nothing, when the account has no row.
    PersonProfileEntity entity = queryAccountID(accountID);
    if (entity == null) {
      return false;
    } else {
      entity.setToken(token);
      entity.setMobile(mobile);
      entity.setCurrRoleID(currRoleID);
      getProfileDao().update(entity);
      return true;
    }
  }
  
  public void delProfileEntity() {
    getProfileDao().deleteAll();
  }
}
