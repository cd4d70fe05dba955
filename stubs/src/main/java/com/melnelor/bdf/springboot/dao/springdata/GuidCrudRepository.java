// Stand-in for the maker's framework class of the same name (not served by any registry): only the members this project calls.
package com.melnelor.bdf.springboot.dao.springdata;

import org.springframework.data.repository.NoRepositoryBean;
import org.springframework.data.repository.PagingAndSortingRepository;

/**
 * 带guid查询的数据仓库
 */
@NoRepositoryBean
public interface GuidCrudRepository<T, ID> extends PagingAndSortingRepository<T, ID> {

    T findByGuid(String guid);
}
