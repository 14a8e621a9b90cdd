/*
 * Registers itself as a Spring MVC interceptor with no path patterns, so it applies to every
 * handled request and calls AccountService.authenticate before the handler runs. preHandle always
 * returns true, so a request can only be rejected by authenticate throwing.
 */
package com.aldazo.echo.config;

import com.aldazo.echo.service.AccountService;

import jakarta.servlet.http.*;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.*;

@Configuration
@RequiredArgsConstructor
public class TokenInterceptor implements HandlerInterceptor, WebMvcConfigurer {

    private final AccountService accountService;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(this);
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        accountService.authenticate(request);
        return true;
    }
}
