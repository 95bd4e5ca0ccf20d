package org.selnolin.poultrymanager.database;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

import org.selnolin.poultrymanager.database.dao.DaoSession;
import org.selnolin.poultrymanager.database.dao.FlockDetailDao;

/**
 * greenDAO entity for a change in a flock's birds. Active operations need an attached DaoSession.
 */
public class FlockDetail implements Serializable {

    private Long id;
    private long flockId;
    private String transType;
    private int chickNum;
    private int henNum;
    private int cockerelNum;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FlockDetailDao myDao;

    public FlockDetail() {
    }

    public FlockDetail(Long id) {
        this.id = id;
    }

    public FlockDetail(Long id, long flockId, String transType, int chickNum, int henNum, int cockerelNum) {
        this.id = id;
        this.flockId = flockId;
        this.transType = transType;
        this.chickNum = chickNum;
        this.henNum = henNum;
        this.cockerelNum = cockerelNum;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFlockDetailDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFlockId() {
        return flockId;
    }

    public void setFlockId(long flockId) {
        this.flockId = flockId;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public int getChickNum() {
        return chickNum;
    }

    public void setChickNum(int chickNum) {
        this.chickNum = chickNum;
    }

    public int getHenNum() {
        return henNum;
    }

    public void setHenNum(int henNum) {
        this.henNum = henNum;
    }

    public int getCockerelNum() {
        return cockerelNum;
    }

    public void setCockerelNum(int cockerelNum) {
        this.cockerelNum = cockerelNum;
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
