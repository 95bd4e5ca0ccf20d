package org.selnolin.poultrymanager.database;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

import org.selnolin.poultrymanager.database.dao.DaoSession;
import org.selnolin.poultrymanager.database.dao.EggCollectionDao;

/**
 * greenDAO entity for a day's egg collection. Active operations need an attached DaoSession.
 */
public class EggCollection implements Serializable {

    private Long id;
    private long collectionDate;
    private int goodEggs;
    private int badEggs;
    private int totalCollected;
    private String comment;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EggCollectionDao myDao;

    public EggCollection() {
    }

    public EggCollection(Long id) {
        this.id = id;
    }

    public EggCollection(Long id, long collectionDate, int goodEggs, int badEggs, int totalCollected, String comment) {
        this.id = id;
        this.collectionDate = collectionDate;
        this.goodEggs = goodEggs;
        this.badEggs = badEggs;
        this.totalCollected = totalCollected;
        this.comment = comment;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEggCollectionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCollectionDate() {
        return collectionDate;
    }

    public void setCollectionDate(long collectionDate) {
        this.collectionDate = collectionDate;
    }

    public int getGoodEggs() {
        return goodEggs;
    }

    public void setGoodEggs(int goodEggs) {
        this.goodEggs = goodEggs;
    }

    public int getBadEggs() {
        return badEggs;
    }

    public void setBadEggs(int badEggs) {
        this.badEggs = badEggs;
    }

    public int getTotalCollected() {
        return totalCollected;
    }

    public void setTotalCollected(int totalCollected) {
        this.totalCollected = totalCollected;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }
}
