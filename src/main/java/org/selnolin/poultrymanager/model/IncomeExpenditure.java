/*
 * Holds a description with income and expenditure amounts; the constructor takes income before
 * expenditure, opposite to the field order, so argument order matters.
 */
package org.selnolin.poultrymanager.model;

public class IncomeExpenditure {

    private String description;

    private Double expenditure;

    private Double income;

    public IncomeExpenditure(String description, Double income, Double expenditure) {
        this.description = description;
        this.expenditure = expenditure;
        this.income = income;
    }

    public String getDescription() {
        return description;
    }

    public Double getExpenditure() {
        return expenditure;
    }

    public Double getIncome() {
        return income;
    }
}
