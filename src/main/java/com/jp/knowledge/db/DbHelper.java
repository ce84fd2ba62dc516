/*
 * Wraps a single xUtils DbManager for the database "jp.db", version 1, reached through a lazily
 * created singleton. queryAll runs the read as an RxJava callable on the io scheduler and delivers
 * the list on the Android main thread. The save, update, delete and drop helpers pass their work
 * to x.task().run and give the caller no result or callback. Every DbException is caught and only
 * printed, so callers never receive one: queryAll emits null and the other helpers report nothing.
 */
package com.jp.knowledge.db;

import com.jp.knowledge.model.BaseDb;

import java.util.List;
import java.util.concurrent.Callable;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文件作用：数据库工具类
 */

public class DbHelper {
    private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("jp.db") // 创建数据库的名称
            .setDbVersion(1) // 数据库版本号
            .setAllowTransaction(true)
            // 设置数据库打开的监听
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // 开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            })
            // 设置数据库更新的监听
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                }
            });
    /**
     * Placed after daoConfig because field initializers run in source order; if the two were
     * swapped, x.getDb would receive a null config.
     */
    private DbManager dbManager = x.getDb(daoConfig);


    private DbHelper() {
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so concurrent first
     * callers all get the same instance.
     */
    private static class SingletonHolder {
        private static final DbHelper instance = new DbHelper();
    }

    public static DbHelper getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 查询所有
     */
    public <T extends BaseDb> Subscription queryAll(final Class<T> clazz, Observer<List<T>> observer) {
        // A DbException inside the callable becomes onNext(null) followed by onCompleted, not
        // onError, so the observer must accept a null list. The returned Subscription can be
        // unsubscribed to drop the pending callback.
        return Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                List<T> baseDbs = null;
                try {
                    baseDbs = dbManager.findAll(clazz);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return baseDbs;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * 删除全部
     */
    public <T extends BaseDb> void deleteAll(final Class<T> clazz) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                try {
                    dbManager.delete(clazz);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 异步存入
     */
    public void save(final Object object) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                try {
                    dbManager.save(object);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 异步删除表
     */
    public <T extends BaseDb> void dropTable(final Class<T> object) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                try {
                    dbManager.dropTable(object);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 异步存入或更新
     */
    public void saveOrUpdate(final Object object) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                try {
                    dbManager.saveOrUpdate(object);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 异步删除
     */
    public void delete(final Object object) {
        x.task().run(new Runnable() {
            @Override
            public void run() {
                try {
                    dbManager.delete(object);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
