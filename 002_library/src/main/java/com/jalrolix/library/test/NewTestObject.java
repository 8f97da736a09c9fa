/*
 * A plain object used as the pooled type in TestPool, with two string properties that have
 * defaults, a public date set at construction, and a static date.
 */
package com.jalrolix.library.test;

import java.util.Date;

public class NewTestObject {

    private String keke = "sdbgasj";
    private String haha = "hihi";
    /**
     * Static, so one value is shared by every instance and starts null.
     */
    private static Date varDate = null;
    public Date hihi = new Date();

    public String getHaha() {
        return haha;
    }

    public void setHaha(String haha) {
        this.haha = haha;
    }

    public String getKeke() {
        return keke;
    }

    public void setKeke(String keke) {
        this.keke = keke;
    }

    public static Date getVarDate() {
        return varDate;
    }

    public static void setVarDate(Date varDate) {
        NewTestObject.varDate = varDate;
    }
}
