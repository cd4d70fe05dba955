// Stand-in for the maker's framework class of the same name (not served by any registry): only the members this project calls.
package com.melnelor.bdf.springboot.domain.springdata;

import org.springframework.data.domain.Page;

/**
 * 通用领域模型
 */
public interface GenericDmn<T, ID> {

    String getEntityName();

    long count();

    /**
     * 分页获取全部数据
     *
     * @param pageNo   页码，从1开始
     * @param pageSize 每页条数
     * @return 分页数据
     */
    Page<T> pageAll(int pageNo, int pageSize);

    T getByGuid(String guid);
}
