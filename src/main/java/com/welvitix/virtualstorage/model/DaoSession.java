/*
 * Builds one greenDAO session over a Database, giving each of its two DAOs, InvFactoryCodeDao and
 * MateDao, its own copy of the shared config with an identity scope of the requested type. The
 * constructor must run before either getter is used, and clear() empties both caches.
 */
package com.welvitix.virtualstorage.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig invFactoryCodeDaoConfig;
    private final DaoConfig mateDaoConfig;

    private final InvFactoryCodeDao invFactoryCodeDao;
    private final MateDao mateDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; a missing map entry makes get return null and fails here.
        invFactoryCodeDaoConfig = daoConfigMap.get(InvFactoryCodeDao.class).clone();
        invFactoryCodeDaoConfig.initIdentityScope(type);

        mateDaoConfig = daoConfigMap.get(MateDao.class).clone();
        mateDaoConfig.initIdentityScope(type);

        invFactoryCodeDao = new InvFactoryCodeDao(invFactoryCodeDaoConfig, this);
        mateDao = new MateDao(mateDaoConfig, this);

        registerDao(InvFactoryCode.class, invFactoryCodeDao);
        registerDao(Mate.class, mateDao);
    }
    
    public void clear() {
        invFactoryCodeDaoConfig.clearIdentityScope();
        mateDaoConfig.clearIdentityScope();
    }

    public InvFactoryCodeDao getInvFactoryCodeDao() {
        return invFactoryCodeDao;
    }

    public MateDao getMateDao() {
        return mateDao;
    }

}
