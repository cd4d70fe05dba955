// Stand-in for the maker's framework class of the same name (not served by any registry): only the members this project calls.
package com.melnelor.bdf.base.common.helper;

import org.springframework.beans.BeanUtils;

public class BeanHelper {

    /**
     * 新建目标类的对象，并复制源对象的属性
     */
    public static <T> T copyProperties(Object source, Class<T> targetClass) {
        T target = BeanUtils.instantiateClass(targetClass);
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
