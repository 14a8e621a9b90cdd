/*
 * Starts the Spring Boot application and has MyBatis register every mapper interface found in the
 * mould.mapper package.
 */
package com.aldazo.echo;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("com.aldazo.echo.mould.mapper")
public class EchoApplication {

    public static void main(String[] args) {
        SpringApplication.run(EchoApplication.class, args);
    }
}
