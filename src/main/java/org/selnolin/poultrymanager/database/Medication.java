/*
 * Holds one medication record as a greenDAO entity: date, medication name, flock, an
 * applied-to-all flag and per-kind bird counts. Fields are read and written through unchecked
 * getters and setters. delete, update and refresh forward to MedicationDao only after
 * __setDaoSession has supplied a non-null session, and throw DaoException otherwise. The session
 * fields are transient, so a deserialized copy arrives detached.
 */
package org.selnolin.poultrymanager.database;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

import org.selnolin.poultrymanager.database.dao.DaoSession;
import org.selnolin.poultrymanager.database.dao.MedicationDao;

public class Medication implements Serializable {

    private Long id;
    private long medicationDate;
    private String medication;
    private String flock;
    /**
     * Primitive, so it defaults to false when unset.
     */
    private boolean appliedToAll;
    /**
     * Boxed Integers, unlike the flag, so a count can be null as distinct from 0; adding them
     * needs a null check first because unboxing a null throws NullPointerException.
     */
    private Integer medicatedChicks;
    private Integer medicatedHens;
    private Integer medicatedCockerels;

    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MedicationDao myDao;

    public Medication() {
    }

    /**
     * Sets only the key; other fields stay at 0, false or null.
     */
    public Medication(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order; the three Integer counts are adjacent and compile even when
     * swapped.
     */
    public Medication(Long id, long medicationDate, String medication, String flock, boolean appliedToAll, Integer medicatedChicks, Integer medicatedHens, Integer medicatedCockerels) {
        this.id = id;
        this.medicationDate = medicationDate;
        this.medication = medication;
        this.flock = flock;
        this.appliedToAll = appliedToAll;
        this.medicatedChicks = medicatedChicks;
        this.medicatedHens = medicatedHens;
        this.medicatedCockerels = medicatedCockerels;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, detaching the entity.
        myDao = daoSession != null ? daoSession.getMedicationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMedicationDate() {
        return medicationDate;
    }

    public void setMedicationDate(long medicationDate) {
        this.medicationDate = medicationDate;
    }

    public String getMedication() {
        return medication;
    }

    public void setMedication(String medication) {
        this.medication = medication;
    }

    public String getFlock() {
        return flock;
    }

    public void setFlock(String flock) {
        this.flock = flock;
    }

    /**
     * Uses the get prefix rather than is for this boolean.
     */
    public boolean getAppliedToAll() {
        return appliedToAll;
    }

    public void setAppliedToAll(boolean appliedToAll) {
        this.appliedToAll = appliedToAll;
    }

    public Integer getMedicatedChicks() {
        return medicatedChicks;
    }

    public void setMedicatedChicks(Integer medicatedChicks) {
        this.medicatedChicks = medicatedChicks;
    }

    public Integer getMedicatedHens() {
        return medicatedHens;
    }

    public void setMedicatedHens(Integer medicatedHens) {
        this.medicatedHens = medicatedHens;
    }

    public Integer getMedicatedCockerels() {
        return medicatedCockerels;
    }

    public void setMedicatedCockerels(Integer medicatedCockerels) {
        this.medicatedCockerels = medicatedCockerels;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The same guard precedes each of the three DAO calls, turning a detached entity into a
        // DaoException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Removes the stored row for this entity through MedicationDao.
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
        // Reloads the fields from the store, discarding unsaved edits.
        myDao.refresh(this);
    }

}
