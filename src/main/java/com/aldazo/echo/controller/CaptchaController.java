/*
 * Issues and checks short captchas, stored in ShortStore for five minutes under
 * captcha:{type}:{identifier}. Text codes use the submitted account as identifier, and image codes
 * use the HTTP session id. verifyCaptchaCode and AccountController compare against these entries,
 * so type and identifier must match the ones used at issue.
 */
package com.aldazo.echo.controller;

import static com.aldazo.echo.config.ApiException.check;
import static com.spring.boxes.api.ApiResult.success;
import static org.springframework.util.StringUtils.hasText;

import com.aldazo.echo.endpoint.WwwCaptchaApi;
import com.aldazo.echo.service.*;
import com.spring.boxes.api.ApiResult;
import com.spring.boxes.terms.Authorization;

import jakarta.servlet.http.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class CaptchaController implements WwwCaptchaApi {

    private static final Duration TTL = Duration.ofMinutes(5);

    private final ShortStore store;
    private final HttpServletRequest request;

    static String key(String type, String account) {
        return "captcha:" + type + ":" + account;
    }

    @Override
    public ApiResult<String> createTextCode(Authorization authorization) {
        check(hasText(authorization.getAccount()), 400, "account is required");
        // The random hex is parsed as a base-16 number, reduced modulo 1000000 and zero-padded to
        // six digits, e.g. 42 becomes 000042.
        String code = String.format("%06d", Long.parseLong(Terms.randomHex(4), 16) % 1000000);
        store.put(key(authorization.getType(), authorization.getAccount()), code, TTL);
        return success(code);
    }

    @Override
    @SneakyThrows(IOException.class)
    public void createImageCode(String type, HttpServletRequest request, HttpServletResponse response) {
        String code = Terms.randomHex(2).toUpperCase();
        // getSession() creates a session when none exists, so later verify calls from the same
        // browser find the same id.
        store.put(key(type, request.getSession().getId()), code, TTL);
        // Draws the code in dark gray on a white 120 by 40 image and streams it as PNG.
        BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setBackground(Color.WHITE);
        graphics.clearRect(0, 0, 120, 40);
        graphics.setColor(Color.DARK_GRAY);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        graphics.drawString(code, 16, 30);
        response.setContentType("image/png");
        ImageIO.write(image, "png", response.getOutputStream());
    }

    @Override
    public ApiResult<Boolean> verifyCaptchaCode(Authorization authorization) {
        // Falls back to the session id when no account is given, which matches the key used for
        // image captchas.
        String account = hasText(authorization.getAccount()) ? authorization.getAccount() : request.getSession().getId();
        return success(store.matches(key(authorization.getType(), account), authorization.getCaptcha()));
    }
}
