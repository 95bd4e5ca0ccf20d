package org.selnolin.poultrymanager.database;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

import org.selnolin.poultrymanager.database.dao.DaoSession;
import org.selnolin.poultrymanager.database.dao.FeedTransDao;

/**
 * greenDAO entity for a feeding record. Active operations need an attached DaoSession.
 */
public class FeedTrans implements Serializable {

    private Long id;
    private long feedingDate;
    private String feedType;
    private String birdType;
    private double feedQuantity;
    private String feedComment;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FeedTransDao myDao;

    public FeedTrans() {
    }

    public FeedTrans(Long id) {
        this.id = id;
    }

    public FeedTrans(Long id, long feedingDate, String feedType, String birdType, double feedQuantity, String feedComment) {
        this.id = id;
        this.feedingDate = feedingDate;
        this.feedType = feedType;
        this.birdType = birdType;
        this.feedQuantity = feedQuantity;
        this.feedComment = feedComment;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFeedTransDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFeedingDate() {
        return feedingDate;
    }

    public void setFeedingDate(long feedingDate) {
        this.feedingDate = feedingDate;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getBirdType() {
        return birdType;
    }

    public void setBirdType(String birdType) {
        this.birdType = birdType;
    }

    public double getFeedQuantity() {
        return feedQuantity;
    }

    public void setFeedQuantity(double feedQuantity) {
        this.feedQuantity = feedQuantity;
    }

    public String getFeedComment() {
        return feedComment;
    }

    public void setFeedComment(String feedComment) {
        this.feedComment = feedComment;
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
