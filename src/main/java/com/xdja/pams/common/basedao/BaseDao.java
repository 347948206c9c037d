/*
 * Hibernate-based data access shared by the services. Each call opens its own Session and closes
 * it before returning. Native SQL results are mapped either as @Entity objects or, for other
 * classes, through aliasToBean. Paged queries first run a count query and skip the main query when
 * the page lies past the end. Returned objects belong to a closed session, so later writes must go
 * back through update.
 */
package com.xdja.pams.common.basedao;

import com.xdja.pams.common.util.Page;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.query.NativeQuery;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * BaseDao: 基础数据访问，原生SQL查询与实体更新
 */
@Repository
public class BaseDao {

    @Autowired
    private SessionFactory sessionFactory;

    /**
     * 原生SQL查询：实体类按列名映射，其他类按带引号的别名映射
     *
     * @param sql    查询语句，参数用?占位
     * @param params 参数，可为null
     * @param clazz  结果类型
     */
    public <T> List<T> getListBySQL(String sql, Object[] params, Class<T> clazz) {
        // Unpaged form: with page null, the count query is never run, which is why countSql can be
        // null here.
        return getListBySQL(null, sql, params, null, clazz);
    }

    /**
     * 原生SQL分页查询：先查总数，超出总数的页直接返回空列表
     *
     * @param countSql 查询总数的语句
     * @param sql      查询语句
     * @param params   参数，可为null
     * @param page     分页信息
     * @param clazz    结果类型
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getListBySQL(String countSql, String sql, Object[] params, Page page, Class<T> clazz) {
        try (Session session = sessionFactory.openSession()) {
            int firstResult = 0;
            if (page != null) {
                // Zero-based row offset of the page, for example pageNo 3 with pageSize 20 gives
                // 40.
                firstResult = (page.getPageNo() - 1) * page.getPageSize();
                // The count query is bound with the same params as the main query, so both must
                // use the same ? positions.
                Number total = (Number) setParams(session.createNativeQuery(countSql), params).uniqueResult();
                // With total 40 and offset 40, page 3 would be empty, so an empty list is returned
                // and the main query is skipped.
                if (total.intValue() <= firstResult) {
                    return new ArrayList<T>();
                }
            }
            NativeQuery<?> query = setParams(session.createNativeQuery(sql), params);
            if (clazz.isAnnotationPresent(Entity.class)) {
                query.addEntity(clazz);
            } else {
                // For non-entity classes each column alias must equal a field name; unquoted
                // aliases may come back in another case and not match.
                query.setResultTransformer(Transformers.aliasToBean(clazz));
            }
            if (page != null) {
                // Offset and limit are applied only after mapping is set, and only for paged
                // calls.
                query.setFirstResult(firstResult);
                query.setMaxResults(page.getPageSize());
            }
            return (List<T>) query.list();
        }
    }

    /**
     * 更新实体
     */
    public void update(Object entity) {
        // Uses a new session and its own transaction, so the entity may come from an earlier,
        // already closed session; it is reattached and written on commit.
        try (Session session = sessionFactory.openSession()) {
            Transaction transaction = session.beginTransaction();
            session.update(entity);
            transaction.commit();
        }
    }

    private NativeQuery<?> setParams(NativeQuery<?> query, Object[] params) {
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                // Positions start at 1, so params[0] fills the first ?.
                query.setParameter(i + 1, params[i]);
            }
        }
        return query;
    }
}
