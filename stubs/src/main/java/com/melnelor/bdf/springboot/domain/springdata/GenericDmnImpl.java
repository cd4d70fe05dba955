// Stand-in for the maker's framework class of the same name (not served by any registry): only the members this project calls.
package com.melnelor.bdf.springboot.domain.springdata;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * 通用领域模型实现，通过{@link #getRepository()}访问数据
 */
public abstract class GenericDmnImpl<T, ID> implements GenericDmn<T, ID> {

    public abstract GuidCrudRepository<T, ID> getRepository();

    @Override
    public long count() {
        return getRepository().count();
    }

    @Override
    public Page<T> pageAll(int pageNo, int pageSize) {
        return getRepository().findAll(PageRequest.of(pageNo - 1, pageSize));
    }

    @Override
    public T getByGuid(String guid) {
        return getRepository().findByGuid(guid);
    }
}
