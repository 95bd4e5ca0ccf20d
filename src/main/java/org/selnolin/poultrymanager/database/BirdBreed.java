package org.selnolin.poultrymanager.database;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

import org.selnolin.poultrymanager.database.dao.DaoSession;
import org.selnolin.poultrymanager.database.dao.BirdBreedDao;

/**
 * greenDAO entity for a bird breed a flock can be of. Active operations need an attached DaoSession.
 */
public class BirdBreed implements Serializable {

    private Long id;
    private String birdBreed;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BirdBreedDao myDao;

    public BirdBreed() {
    }

    public BirdBreed(Long id) {
        this.id = id;
    }

    public BirdBreed(Long id, String birdBreed) {
        this.id = id;
        this.birdBreed = birdBreed;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBirdBreedDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBirdBreed() {
        return birdBreed;
    }

    public void setBirdBreed(String birdBreed) {
        this.birdBreed = birdBreed;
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
