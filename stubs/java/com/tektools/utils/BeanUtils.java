/*
 * Stand-in for the host agent's bean utilities (the host is not in the repository), over
 * commons-beanutils. A text that does not convert to the asked type is an error, not a default.
 */
package com.tektools.utils;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.PropertyUtilsBean;

public class BeanUtils {

    private static final ConvertUtilsBean converter = new ConvertUtilsBean();
    private static final BeanUtilsBean beans;

    static {
        converter.register(true, false, 0);
        beans = new BeanUtilsBean(converter, new PropertyUtilsBean());
    }

    public static Object convertStringToClassVal(String text, String className) throws Exception {
        return converter.convert(text, Class.forName(className));
    }

    public static Class getPropertyType(Object bean, String property) throws Exception {
        return beans.getPropertyUtils().getPropertyType(bean, property);
    }

    public static void setProperty(Object bean, String property, Object value) throws Exception {
        beans.setProperty(bean, property, value);
    }
}
