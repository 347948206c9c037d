/*
 * Reads person-to-app limit records one page at a time.
 */
package pams.function.smcs.dao;

import com.xdja.pams.common.util.Page;

import java.util.List;

import pams.function.smcs.bean.AppPersonLimits;

public interface AppPersonLimitsDao {

    List<AppPersonLimits> pageListAppPersonLimits(Page page);
}
