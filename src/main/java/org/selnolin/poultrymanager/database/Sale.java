/*
 * Holds one sale as a serializable bean with eleven persisted fields: date, amount, item,
 * quantity, units, counterparty, payment type, payment status, description and a picture URL
 * string. Fields are set through the full constructor or the setters, with no validation. Once
 * __setDaoSession has attached a session, delete, update and refresh forward to the cached sale
 * DAO. Without a session, and after deserialization, because those fields are transient, those
 * three calls throw DaoException.
 */
package org.selnolin.poultrymanager.database;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

import org.selnolin.poultrymanager.database.dao.DaoSession;
import org.selnolin.poultrymanager.database.dao.SaleDao;

/**
 * greenDAO entity for a sale. Active operations need an attached DaoSession.
 */
public class Sale implements Serializable {

    /**
     * Boxed, so it is null until a value is set or supplied by the constructor.
     */
    private Long id;
    /**
     * Primitive, so an unset sale date reads as 0, not null.
     */
    private long saleDate;
    /**
     * A binary double, so a decimal amount such as 0.1 is held only approximately, and sums of
     * several amounts can differ slightly from the decimal total.
     */
    private double saleAmount;
    private String saleItem;
    /**
     * Defaults to 0; no range is enforced, so negative counts are accepted.
     */
    private int numOfItems;
    private String itemUnits;
    private String saleEntity;
    /**
     * Free text; this class places no limit on which payment types or statuses may be stored.
     */
    private String salePymtType;
    private String salePymtStatus;
    private String saleDesc;
    /**
     * Kept only as a string; nothing here opens, checks or loads the location it names.
     */
    private String saleDescPicUrl;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SaleDao myDao;

    public Sale() {
    }

    public Sale(Long id) {
        this.id = id;
    }

    /**
     * Arguments map to fields strictly by position; eight of them are Strings, so a swapped pair
     * compiles silently.
     */
    public Sale(Long id, long saleDate, double saleAmount, String saleItem, int numOfItems, String itemUnits, String saleEntity, String salePymtType, String salePymtStatus, String saleDesc, String saleDescPicUrl) {
        this.id = id;
        this.saleDate = saleDate;
        this.saleAmount = saleAmount;
        this.saleItem = saleItem;
        this.numOfItems = numOfItems;
        this.itemUnits = itemUnits;
        this.saleEntity = saleEntity;
        this.salePymtType = salePymtType;
        this.salePymtStatus = salePymtStatus;
        this.saleDesc = saleDesc;
        this.saleDescPicUrl = saleDescPicUrl;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so later active calls throw DaoException.
        myDao = daoSession != null ? daoSession.getSaleDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(long saleDate) {
        this.saleDate = saleDate;
    }

    public double getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(double saleAmount) {
        this.saleAmount = saleAmount;
    }

    public String getSaleItem() {
        return saleItem;
    }

    public void setSaleItem(String saleItem) {
        this.saleItem = saleItem;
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

    public String getSaleEntity() {
        return saleEntity;
    }

    public void setSaleEntity(String saleEntity) {
        this.saleEntity = saleEntity;
    }

    public String getSalePymtType() {
        return salePymtType;
    }

    public void setSalePymtType(String salePymtType) {
        this.salePymtType = salePymtType;
    }

    public String getSalePymtStatus() {
        return salePymtStatus;
    }

    public void setSalePymtStatus(String salePymtStatus) {
        this.salePymtStatus = salePymtStatus;
    }

    public String getSaleDesc() {
        return saleDesc;
    }

    public void setSaleDesc(String saleDesc) {
        this.saleDesc = saleDesc;
    }

    public String getSaleDescPicUrl() {
        return saleDescPicUrl;
    }

    public void setSaleDescPicUrl(String saleDescPicUrl) {
        this.saleDescPicUrl = saleDescPicUrl;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Same detached check as update and refresh; it guards each forwarded call.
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
        // The DAO matches the row by the key from getId, so the entity needs a non-null id from an
        // earlier insert or load.
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Overwrites every field from the database, so setter changes not yet saved are discarded.
        myDao.refresh(this);
    }
}
