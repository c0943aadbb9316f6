package de.greenrobot.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * greenDAO's AbstractDaoSession under its R8 name, as the telemetry session uses it: a is the
 * entity class to DAO map. The session is built without a database; each DAO has its own.
 */
public class c_2 extends AbstractDaoSession {

    protected final Map<Class<?>, AbstractDao<?, ?>> a = new HashMap<>();

    public c_2() {
        super(null);
    }

    @Override
    public AbstractDao<?, ?> getDao(Class<? extends Object> entityClass) {
        AbstractDao<?, ?> dao = a.get(entityClass);
        if (dao == null) {
            throw new DaoException("No DAO registered for " + entityClass);
        }
        return dao;
    }
}
