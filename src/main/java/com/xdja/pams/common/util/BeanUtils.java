/*
 * Gives code that Spring does not create, such as Quartz jobs, access to Spring beans.
 */
package com.xdja.pams.common.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * BeanUtils: 供非Spring管理的对象（如Quartz任务）获取Spring Bean
 */
@Component
public class BeanUtils implements ApplicationContextAware {

    /**
     * Static, and set when Spring initialises this component. getBean only works after that, and
     * returns beans from the last context set.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }
}
