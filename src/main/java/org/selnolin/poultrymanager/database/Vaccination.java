/*
 * Holds one vaccination record as a serializable bean: date, vaccine, flock, an applied-to-all
 * flag and three optional counts. The constructors and setters fill it without checks.
 * __setDaoSession caches the vaccination DAO from an attached session, and delete, update and
 * refresh forward to it. Those three throw DaoException while no session is attached, including
 * after deserialization, since the session fields are transient.
 */
package org.selnolin.poultrymanager.database;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

import org.selnolin.poultrymanager.database.dao.DaoSession;
import org.selnolin.poultrymanager.database.dao.VaccinationDao;

/**
 * greenDAO entity for a vaccination given to a flock. Active operations need an attached DaoSession.
 */
public class Vaccination implements Serializable {

    /**
     * Boxed, so it can be null before a key is assigned.
     */
    private Long id;
    /**
     * Primitive; reads 0 when never set.
     */
    private long vaccinationDate;
    private String vaccine;
    /**
     * Stored as text, not as a numeric key, so nothing in this class ties it to a particular flock
     * row.
     */
    private String flock;
    /**
     * Defaults to false after the shorter constructors.
     */
    private boolean appliedToAll;
    /**
     * Boxed Integer, so null (no count recorded) is kept apart from 0; unboxing a null count into
     * an int throws NullPointerException.
     */
    private Integer vaccinatedChicks;
    private Integer vaccinatedHens;
    private Integer vaccinatedCockerels;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VaccinationDao myDao;

    public Vaccination() {
    }

    public Vaccination(Long id) {
        this.id = id;
    }

    /**
     * Assigns all eight fields by position with no defaults, so null counts stay null.
     */
    public Vaccination(Long id, long vaccinationDate, String vaccine, String flock, boolean appliedToAll, Integer vaccinatedChicks, Integer vaccinatedHens, Integer vaccinatedCockerels) {
        this.id = id;
        this.vaccinationDate = vaccinationDate;
        this.vaccine = vaccine;
        this.flock = flock;
        this.appliedToAll = appliedToAll;
        this.vaccinatedChicks = vaccinatedChicks;
        this.vaccinatedHens = vaccinatedHens;
        this.vaccinatedCockerels = vaccinatedCockerels;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and the active methods throw.
        myDao = daoSession != null ? daoSession.getVaccinationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getVaccinationDate() {
        return vaccinationDate;
    }

    public void setVaccinationDate(long vaccinationDate) {
        this.vaccinationDate = vaccinationDate;
    }

    public String getVaccine() {
        return vaccine;
    }

    public void setVaccine(String vaccine) {
        this.vaccine = vaccine;
    }

    public String getFlock() {
        return flock;
    }

    public void setFlock(String flock) {
        this.flock = flock;
    }

    public boolean getAppliedToAll() {
        return appliedToAll;
    }

    public void setAppliedToAll(boolean appliedToAll) {
        this.appliedToAll = appliedToAll;
    }

    public Integer getVaccinatedChicks() {
        return vaccinatedChicks;
    }

    public void setVaccinatedChicks(Integer vaccinatedChicks) {
        this.vaccinatedChicks = vaccinatedChicks;
    }

    public Integer getVaccinatedHens() {
        return vaccinatedHens;
    }

    public void setVaccinatedHens(Integer vaccinatedHens) {
        this.vaccinatedHens = vaccinatedHens;
    }

    public Integer getVaccinatedCockerels() {
        return vaccinatedCockerels;
    }

    public void setVaccinatedCockerels(Integer vaccinatedCockerels) {
        this.vaccinatedCockerels = vaccinatedCockerels;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Throws before any DAO call when the entity has no attached session.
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
        // Saves the current field values over the row with this entity's id.
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Replaces the in-memory fields with the stored ones, dropping unsaved changes.
        myDao.refresh(this);
    }
}
