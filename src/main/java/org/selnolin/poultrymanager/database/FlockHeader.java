/*
 * Holds one flock's row as a plain serializable bean: the constructors and setters fill the fields
 * and the getters read them back. __setDaoSession attaches a greenDAO session and caches the flock
 * DAO from it. delete, update and refresh forward to that cached DAO and throw DaoException while
 * none is set. The session and DAO fields are transient, so a copy restored from serialization
 * comes back detached until a session is set again.
 */
package org.selnolin.poultrymanager.database;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

import org.selnolin.poultrymanager.database.dao.DaoSession;
import org.selnolin.poultrymanager.database.dao.FlockHeaderDao;

/**
 * greenDAO entity for a flock. Active operations need an attached DaoSession.
 */
public class FlockHeader implements Serializable {

    /**
     * Boxed so it can hold null, which is its value after the no-argument constructor.
     */
    private Long id;
    /**
     * Primitive, so it reads 0 rather than null after the no-argument or id-only constructor.
     */
    private long acquireDate;
    private String flockName;
    private String flockBreed;
    private String flockSource;
    /**
     * Primitive int, so it defaults to 0 when no count has been set.
     */
    private int flockNumOfBirds;
    private String flockDescription;
    /**
     * Defaults to false, so a new flock counts as not retired until set otherwise.
     */
    private boolean flockRetired;
    /**
     * Boxed, unlike acquireDate, so a flock can have no retired date; the getter may then return
     * null, and unboxing that into a long throws NullPointerException.
     */
    private Long flockRetiredDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FlockHeaderDao myDao;

    public FlockHeader() {
    }

    public FlockHeader(Long id) {
        this.id = id;
    }

    /**
     * Copies each argument as given, with no checks or defaults; several parameters are Strings in
     * a row, so swapped arguments still compile but land in the wrong fields.
     */
    public FlockHeader(Long id, long acquireDate, String flockName, String flockBreed, String flockSource, int flockNumOfBirds, String flockDescription, boolean flockRetired, Long flockRetiredDate) {
        this.id = id;
        this.acquireDate = acquireDate;
        this.flockName = flockName;
        this.flockBreed = flockBreed;
        this.flockSource = flockSource;
        this.flockNumOfBirds = flockNumOfBirds;
        this.flockDescription = flockDescription;
        this.flockRetired = flockRetired;
        this.flockRetiredDate = flockRetiredDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity, so the three active methods
        // below throw.
        myDao = daoSession != null ? daoSession.getFlockHeaderDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAcquireDate() {
        return acquireDate;
    }

    public void setAcquireDate(long acquireDate) {
        this.acquireDate = acquireDate;
    }

    public String getFlockName() {
        return flockName;
    }

    public void setFlockName(String flockName) {
        this.flockName = flockName;
    }

    public String getFlockBreed() {
        return flockBreed;
    }

    public void setFlockBreed(String flockBreed) {
        this.flockBreed = flockBreed;
    }

    public String getFlockSource() {
        return flockSource;
    }

    public void setFlockSource(String flockSource) {
        this.flockSource = flockSource;
    }

    public int getFlockNumOfBirds() {
        return flockNumOfBirds;
    }

    public void setFlockNumOfBirds(int flockNumOfBirds) {
        this.flockNumOfBirds = flockNumOfBirds;
    }

    public String getFlockDescription() {
        return flockDescription;
    }

    public void setFlockDescription(String flockDescription) {
        this.flockDescription = flockDescription;
    }

    public boolean getFlockRetired() {
        return flockRetired;
    }

    public void setFlockRetired(boolean flockRetired) {
        this.flockRetired = flockRetired;
    }

    public Long getFlockRetiredDate() {
        return flockRetiredDate;
    }

    public void setFlockRetiredDate(Long flockRetiredDate) {
        this.flockRetiredDate = flockRetiredDate;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails with DaoException instead of a NullPointerException when no session was attached
        // or the object was deserialized.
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
        // Writes the current field values over the stored row whose key matches getId.
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Reloads the fields from the stored row, so setter changes not yet passed to update are
        // lost.
        myDao.refresh(this);
    }
}
