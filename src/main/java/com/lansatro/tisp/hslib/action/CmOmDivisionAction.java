/*
 * Passes a division code and context to its DivisionDao and returns the organisation name
 * unchanged.
 */
package com.lansatro.tisp.hslib.action;

import android.content.Context;

import com.lansatro.tisp.hslib.dao.DivisionDao;

public class CmOmDivisionAction {
    private DivisionDao divisionDao = new DivisionDao();

    public String getPpOrgNameByDivUniqueCd(String divUniqueCd, Context ctx) {
        return divisionDao.getPpOrgNameByDivUniqueCd(divUniqueCd, ctx);
    }
}
