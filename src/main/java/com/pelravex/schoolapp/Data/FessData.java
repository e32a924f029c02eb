/*
 * Holds a fee record of status, amount and last payment date, all as strings set once in the
 * constructor and exposed through getters only.
 */
package com.pelravex.schoolapp.Data;

public class FessData {
    String fees_status,amount,last_date_to_pay;
    public FessData(String fees_status, String amount, String last_date_to_pay)
    {
        this.fees_status=fees_status;
        this.amount=amount;
        this.last_date_to_pay=last_date_to_pay;

    }

    public String getFees_status() {
        return fees_status;
    }

    public String getAmount() {
        return amount;
    }

    public String getLast_date_to_pay() {
        return last_date_to_pay;
    }
}
