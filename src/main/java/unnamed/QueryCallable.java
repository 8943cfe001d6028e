/*
 * Runs one repository read when called, with type choosing the DAO method: 0 and 1 call query,
 * while 2 and any other value call lookup, each given key, filter and name unchanged. The database
 * work runs on whatever thread executes the Callable.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    public final int type;
    public final String key;
    public final String filter;
    public final String name;
    public final QueryRepository repository;

    /**
     * The constructor takes repository first and type last, which differs from the field order,
     * and swapping the three strings still compiles but hands them to the DAO in the wrong
     * positions.
     */
    public QueryCallable(QueryRepository repository, String key, String filter, String name, int type) {
        this.type = type;
        this.key = key;
        this.filter = filter;
        this.name = name;
        this.repository = repository;
    }

    @Override
    public final Object call() {
        switch (type) {
            case 0:
                {
                    // ensureOpen runs before dao is read, so the DAO is taken from an opened
                    // database, and checkNotNull checks it before it is used.
                    repository.database.ensureOpen();
                    QueryDao dao = repository.database.dao;
                    ComponentChecks.checkNotNull(dao);
                    return dao.query(key, filter, name);
                }
            case 1:
                {
                    repository.database.ensureOpen();
                    QueryDao dao = repository.database.dao;
                    ComponentChecks.checkNotNull(dao);
                    return dao.query(key, filter, name);
                }
            case 2:
                {
                    repository.database.ensureOpen();
                    QueryDao dao = repository.database.dao;
                    ComponentChecks.checkNotNull(dao);
                    return dao.lookup(key, filter, name);
                }
            default:
                {
                    repository.database.ensureOpen();
                    QueryDao dao = repository.database.dao;
                    ComponentChecks.checkNotNull(dao);
                    return dao.lookup(key, filter, name);
                }
        }
    }
}
