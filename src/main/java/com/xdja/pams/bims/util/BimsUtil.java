/*
 * Builds SQL text for department-subtree queries.
 */
package com.xdja.pams.bims.util;

/**
 * BimsUtil: 基础信息工具
 */
public class BimsUtil {

    /**
     * 查询部门及其全部下级部门ID的SQL
     *
     * @param depId 部门ID
     */
    public static String getChildDepsSql(String depId) {
        // The anchor row is the department itself, and each recursive step adds departments whose
        // parent_id is an ID already found. So for A → B → C, passing A yields A, B and C. The ID
        // goes straight into the quoted literal, and the statement has no ? placeholders.
        return "with recursive child_deps(id) as (select id from t_department where id = '" + depId + "'"
                + " union all select dep.id from t_department dep join child_deps c on dep.parent_id = c.id)"
                + " select id from child_deps";
    }
}
