/*
 * Configures MyBatis-Plus. It registers a MySQL pagination interceptor so paged selects get limit
 * clauses, and it acts as the meta-object handler that fills audit fields. On insert, createdAt
 * and updatedAt get one shared timestamp and deleted starts at 0. On update, only updatedAt is
 * refreshed.
 */
package com.aldazo.echo.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.context.annotation.*;

@Configuration
public class MybatisConfig implements MetaObjectHandler {

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MYSQL));
        return interceptor;
    }

    @Override
    public void insertFill(MetaObject metaObject) {
        LocalDateTime now = LocalDateTime.now();
        // The strict fill only sets a field that exists on the entity and is still null, so values
        // the caller set beforehand are kept.
        strictInsertFill(metaObject, "createdAt", LocalDateTime.class, now);
        strictInsertFill(metaObject, "updatedAt", LocalDateTime.class, now);
        strictInsertFill(metaObject, "deleted", Integer.class, 0);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        // setFieldValByName writes the value without the strict null check used on insert.
        setFieldValByName("updatedAt", LocalDateTime.now(), metaObject);
    }
}
