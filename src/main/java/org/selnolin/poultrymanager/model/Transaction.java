/*
 * Bundles a Sale, an Expense and a sub-total, all set only through the constructor. Being
 * Serializable, an instance serializes only if its non-null Sale and Expense are serializable too.
 */
package org.selnolin.poultrymanager.model;

import java.io.Serializable;

import org.selnolin.poultrymanager.database.Expense;
import org.selnolin.poultrymanager.database.Sale;

public class Transaction implements Serializable {

    private Sale sale;

    private Expense expense;

    private Double subTotal;

    public Transaction(Sale sale, Expense expense, Double subTotal) {
        this.sale = sale;
        this.expense = expense;
        this.subTotal = subTotal;
    }

    public Sale getSale() {
        return sale;
    }

    public Expense getExpense() {
        return expense;
    }

    public Double getSubTotal() {
        return subTotal;
    }
}
