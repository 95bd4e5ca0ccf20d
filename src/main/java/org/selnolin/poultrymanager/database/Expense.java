/*
 * Holds one expense record as a greenDAO entity: date, amount, category, item and quantity,
 * payment details, description and an optional extra amount. Getters and setters read and write
 * the fields without checks. Once the DAO layer passes a session to __setDaoSession, delete,
 * update and refresh forward to the matching ExpenseDao call with this object. Before that, or
 * after a null session, each of the three throws DaoException. The session fields are transient,
 * so a copy rebuilt by Java serialization comes back detached and needs a new session before those
 * calls work.
 */
package org.selnolin.poultrymanager.database;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

import org.selnolin.poultrymanager.database.dao.DaoSession;
import org.selnolin.poultrymanager.database.dao.ExpenseDao;

public class Expense implements Serializable {

    /**
     * Boxed, so an entity can exist with no key set.
     */
    private Long id;
    /**
     * Primitive, so an unset date reads as 0 rather than null.
     */
    private long expDate;
    /**
     * Primitive, so an unset amount reads as 0.0.
     */
    private double expAmount;
    private String expCategory;
    private String expItem;
    /**
     * Primitive int; an unset count reads as 0.
     */
    private int numOfItems;
    private String itemUnits;
    private String expEntity;
    private String expPymtType;
    private String expPymtStatus;
    private String expDesc;
    private String expDescPicUrl;
    /**
     * Boxed Double, unlike expAmount, so an absent extra amount is null instead of 0.0, and code
     * that unboxes it must check for null first.
     */
    private Double expOtherExp;
    private String expOtherExpDesc;

    /**
     * Transient along with myDao, so Java serialization writes neither of them.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExpenseDao myDao;

    public Expense() {
    }

    /**
     * Sets only the key; every other field keeps its default of 0, 0.0 or null.
     */
    public Expense(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field declaration order; many adjacent parameters are Strings, so a swapped
     * pair still compiles and lands in the wrong field.
     */
    public Expense(Long id, long expDate, double expAmount, String expCategory, String expItem, int numOfItems, String itemUnits, String expEntity, String expPymtType, String expPymtStatus, String expDesc, String expDescPicUrl, Double expOtherExp, String expOtherExpDesc) {
        this.id = id;
        this.expDate = expDate;
        this.expAmount = expAmount;
        this.expCategory = expCategory;
        this.expItem = expItem;
        this.numOfItems = numOfItems;
        this.itemUnits = itemUnits;
        this.expEntity = expEntity;
        this.expPymtType = expPymtType;
        this.expPymtStatus = expPymtStatus;
        this.expDesc = expDesc;
        this.expDescPicUrl = expDescPicUrl;
        this.expOtherExp = expOtherExp;
        this.expOtherExpDesc = expOtherExpDesc;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, detaching the entity so the three DAO calls below
        // throw.
        myDao = daoSession != null ? daoSession.getExpenseDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getExpDate() {
        return expDate;
    }

    public void setExpDate(long expDate) {
        this.expDate = expDate;
    }

    public double getExpAmount() {
        return expAmount;
    }

    public void setExpAmount(double expAmount) {
        this.expAmount = expAmount;
    }

    public String getExpCategory() {
        return expCategory;
    }

    public void setExpCategory(String expCategory) {
        this.expCategory = expCategory;
    }

    public String getExpItem() {
        return expItem;
    }

    public void setExpItem(String expItem) {
        this.expItem = expItem;
    }

    public int getNumOfItems() {
        return numOfItems;
    }

    public void setNumOfItems(int numOfItems) {
        this.numOfItems = numOfItems;
    }

    public String getItemUnits() {
        return itemUnits;
    }

    public void setItemUnits(String itemUnits) {
        this.itemUnits = itemUnits;
    }

    public String getExpEntity() {
        return expEntity;
    }

    public void setExpEntity(String expEntity) {
        this.expEntity = expEntity;
    }

    public String getExpPymtType() {
        return expPymtType;
    }

    public void setExpPymtType(String expPymtType) {
        this.expPymtType = expPymtType;
    }

    public String getExpPymtStatus() {
        return expPymtStatus;
    }

    public void setExpPymtStatus(String expPymtStatus) {
        this.expPymtStatus = expPymtStatus;
    }

    public String getExpDesc() {
        return expDesc;
    }

    public void setExpDesc(String expDesc) {
        this.expDesc = expDesc;
    }

    public String getExpDescPicUrl() {
        return expDescPicUrl;
    }

    public void setExpDescPicUrl(String expDescPicUrl) {
        this.expDescPicUrl = expDescPicUrl;
    }

    public Double getExpOtherExp() {
        return expOtherExp;
    }

    public void setExpOtherExp(Double expOtherExp) {
        this.expOtherExp = expOtherExp;
    }

    public String getExpOtherExpDesc() {
        return expOtherExpDesc;
    }

    public void setExpOtherExpDesc(String expOtherExpDesc) {
        this.expOtherExpDesc = expOtherExpDesc;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checked before each call so a detached entity fails with a DaoException naming the cause
        // rather than a NullPointerException.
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
        // Writes the current field values back through ExpenseDao.
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Reloads this object's fields from the store through ExpenseDao, discarding local changes
        // not yet saved.
        myDao.refresh(this);
    }

}
