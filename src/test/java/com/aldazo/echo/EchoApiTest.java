package com.aldazo.echo;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.aldazo.echo.controller.*;
import com.aldazo.echo.mould.entity.*;
import com.aldazo.echo.mould.mapper.*;
import com.aldazo.echo.service.*;
import com.fasterxml.jackson.databind.*;
import com.aldazo.echo.stub.StubPaymentGateway;
import com.spring.boxes.terms.AccountInfo;
import com.xkcoding.http.HttpUtil;
import com.xkcoding.http.support.*;

import java.security.MessageDigest;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.*;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.context.request.*;

@SpringBootTest
@AutoConfigureMockMvc
class EchoApiTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    ObjectMapper json;
    @Autowired
    JdbcTemplate jdbc;

    JsonNode call(MockHttpServletRequestBuilder request, String token) throws Exception {
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        return json.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString());
    }

    /** Posts the body, written with single quotes, and answers the data after checking the code. */
    JsonNode ok(int code, String token, String path, String body) throws Exception {
        JsonNode result = call(post(path).contentType(MediaType.APPLICATION_JSON).content(body.replace('\'', '"')), token);
        assertEquals(code, result.get("code").asInt(), result.toString());
        return result.get("data");
    }

    JsonNode ok(String token, String path, String body) throws Exception {
        return ok(200, token, path, body);
    }

    String signUp(String name) throws Exception {
        return ok(null, "/authority/account/signUp", "{'account':'" + name + "','password':'secret1'}").get("accessToken").asText();
    }

    String code(String token, String url) throws Exception {
        return call(get(url), token).at("/data/redirectUrl").asText().replaceAll(".*code=(\\w+).*", "$1");
    }

    @Test
    void documentsEveryMappedOperation() throws Exception {
        JsonNode paths = call(get("/v3/api-docs"), null).get("paths");
        assertEquals(51, paths.size());
        assertEquals("Query single site treaty", paths.at("/~1treaty~1queryOne/post/summary").asText());
    }

    @Test
    void firstEntitiesFillTimesAndDeleteLogically(@Autowired GoodsMapper goods, @Autowired ShopOrderMapper shops, @Autowired MintOrderMapper mints) {
        Goods item = new Goods();
        ShopOrder order = new ShopOrder();
        MintOrder mint = MintOrder.builder().orderNo("m1").build();
        goods.insert(item);
        shops.insert(order);
        mints.insert(mint);
        assertTrue(item.getCreatedAt() != null && order.getUpdatedAt() != null && mint.getDeleted() == 0);
        goods.deleteById(item);
        shops.deleteById(order);
        mints.deleteById(mint);
        assertNull(mints.selectById(mint.getId()));
        assertEquals(3, jdbc.queryForObject("SELECT (SELECT SUM(deleted) FROM goods) + (SELECT SUM(deleted) FROM shop_order)"
                + " + (SELECT SUM(deleted) FROM mint_order)", Integer.class));
    }

    @Test
    void treatiesComeFromDataSql() throws Exception {
        assertEquals("Privacy Policy", ok(null, "/treaty/queryOne", "{'code':'privacy'}").get("title").asText());
        ok(404, null, "/treaty/queryOne", "{'code':'cookies'}");
        assertEquals(2, ok(null, "/treaty/queryList", "{'type':'site'}").size());
        assertEquals(0, ok(null, "/treaty/queryList", "{'type':'app'}").size());
    }

    @Test
    void subscriptionsStayOneRowAndRejectBadContacts() throws Exception {
        ok(null, "/subscribe/email", "{'email':'r@echo.test'}");
        assertTrue(ok(null, "/subscribe/email", "{'email':'r@echo.test'}").asBoolean());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM subscribe", Integer.class));
        ok(400, null, "/subscribe/email", "{'email':'r'}");
        ok(400, null, "/subscribe/phone", "{'phone':'12-34'}");
        ok(400, null, "/subscribe/phone", "{}");
    }

    @Test
    void feedbackIsListedAndDeletedByItsOwnerOnly() throws Exception {
        String owner = signUp("feedback-owner");
        String first = ok(owner, "/feedback/submit", "{'content':'first'}").get("id").asText();
        ok(owner, "/feedback/submit", "{'content':'second'}");
        ok(400, owner, "/feedback/submit", "{'content':' '}");
        ok(401, null, "/feedback/queryList", "{}");
        assertEquals("second", ok(owner, "/feedback/queryList", "{'size':1}").get(0).get("content").asText());
        assertFalse(ok(signUp("feedback-other"), "/feedback/deleteByIds", "{'ids':[" + first + "]}").asBoolean());
        ok(owner, "/feedback/deleteByIds", "{'ids':[" + first + "]}");
        assertEquals(1, ok(owner, "/feedback/queryList", "{}").size());
    }

    @Test
    void profilesUpdateOwnFieldsAndBuildAnInitialAvatar(@Autowired AccountController controller, @Autowired AccountService accounts) throws Exception {
        String token = signUp("profile-user");
        ok(token, "/account/mine/profile/update", "{'nickname':'Pro','introduce':'hi'}");
        ok(token, "/account/mine/location/update", "{'location':'Lyon','nickname':'ignored'}");
        ok(400, token, "/account/mine/profile/update", "{'nickname':'" + "n".repeat(33) + "'}");
        JsonNode mine = ok(token, "/account/mine/profile/query", "{}");
        assertEquals("Pro hi Lyon", mine.get("nickname").asText() + " " + mine.get("introduce").asText() + " " + mine.get("location").asText());
        assertEquals(404, call(get("/account/user/profile/query?userId=999"), null).get("code").asInt());
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Authorization", "Bearer " + token);
        accounts.authenticate(request);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        String avatar = controller.createMineAvatar(new AccountInfo()).getData();
        RequestContextHolder.resetRequestAttributes();
        assertTrue(new String(Base64.getDecoder().decode(avatar.substring(26))).contains(">P</text>"));
        assertEquals(avatar, ok(token, "/account/mine/profile/query", "{}").get("avatar").asText());
    }

    @Test
    void deletingADeviceRevokesItsToken() throws Exception {
        String first = signUp("device-user");
        String second = ok(null, "/authority/account/signIn", "{'account':'device-user','password':'secret1'}").get("accessToken").asText();
        ok(second, "/account/mine/device/deleteByIds", "{'ids':[" + ok(second, "/account/mine/device/queryList", "{}").get(1).get("id") + "]}");
        ok(401, first, "/account/mine/device/queryList", "{}");
        assertEquals(1, ok(second, "/account/mine/device/queryList", "{}").size());
    }

    @Test
    void emailChangeNeedsPasswordAndCaptchaAndStaysPrivate() throws Exception {
        String token = signUp("mail-user"), change = "{'password':'secret1','email':'m@echo.test','captcha':'";
        String code = ok(null, "/captcha/text/code", "{'account':'m@echo.test','type':'email'}").asText();
        ok(401, token, "/account/mine/email/update", change.replace("secret1", "wrong") + code + "'}");
        ok(400, token, "/account/mine/email/update", change + "x'}");
        ok(token, "/account/mine/email/update", change + code + "'}");
        String id = ok(token, "/account/mine/profile/query", "{}").get("id").asText();
        assertTrue(call(get("/account/user/profile/query?userId=" + id), null).at("/data/email").isNull());
    }

    @Test
    void passwordsChangeAndResetByCaptcha() throws Exception {
        String token = signUp("pass-user");
        ok(401, token, "/account/mine/password/update", "{'password':'wrong','newPassword':'second2'}");
        ok(token, "/account/mine/password/update", "{'password':'secret1','newPassword':'second2'}");
        String code = ok(null, "/captcha/text/code", "{'account':'pass-user','type':'reset'}").asText();
        String reset = "{'account':'pass-user','newPassword':'third3','captcha':'";
        ok(400, null, "/account/mine/password/reset", reset + "x'}");
        ok(null, "/account/mine/password/reset", reset + code + "'}");
        ok(401, null, "/authority/account/signIn", "{'account':'pass-user','password':'second2'}");
        ok(null, "/authority/account/signIn", "{'account':'pass-user','password':'third3'}");
    }

    @Test
    void captchasVerifyOnceByAccountOrSession(@Autowired ShortStore store) throws Exception {
        String code = ok(null, "/captcha/text/code", "{'account':'a@echo.test','type':'signUp'}").asText();
        String verify = "{'account':'a@echo.test','type':'signUp','captcha':'" + code + "'}";
        assertTrue(code.matches("\\d{6}") && ok(null, "/captcha/code/verify", verify).asBoolean());
        assertFalse(ok(null, "/captcha/code/verify", verify).asBoolean());
        ok(400, null, "/captcha/text/code", "{'account':'','type':'signUp'}");
        MockHttpSession session = new MockHttpSession();
        byte[] png = mvc.perform(get("/captcha/image/code").session(session)).andReturn().getResponse().getContentAsByteArray();
        assertEquals("PNG", new String(png, 1, 3));
        String body = "{\"type\":\"signIn\",\"captcha\":\"" + store.get("captcha:signIn:" + session.getId()) + "\"}";
        assertTrue(call(post("/captcha/code/verify").session(session).contentType(MediaType.APPLICATION_JSON).content(body), null).get("data").asBoolean());
    }

    @Test
    void appsBelongToTheirOwner() throws Exception {
        String owner = signUp("apps-owner"), other = signUp("apps-other");
        assertTrue(ok(owner, "/apps/generateKey", "{}").asText().matches("[0-9a-f]{32}"));
        String id = ok(owner, "/apps/create", "{'name':'cli'}").get("id").asText(), ids = "{'ids':[" + id + "],'status':'disable'}";
        assertEquals("key", ok(owner, "/apps/create", "{'appKey':'key'}").get("appKey").asText());
        assertEquals("cli2", ok(owner, "/apps/update", "{'id':" + id + ",'name':'cli2'}").get("name").asText());
        ok(404, other, "/apps/update", "{'id':" + id + "}");
        assertFalse(ok(other, "/apps/statusByIds", ids).asBoolean());
        ok(400, owner, "/apps/statusByIds", ids.replace("disable", "paused"));
        ok(owner, "/apps/statusByIds", ids);
        assertEquals("disable", ok(owner, "/apps/queryList", "{'size':1,'cursor':" + (Long.parseLong(id) + 1) + "}").get(0).get("status").asText());
        assertFalse(ok(other, "/apps/deleteByIds", "{'ids':[" + id + "]}").asBoolean());
        ok(owner, "/apps/deleteByIds", "{'ids':[" + id + "]}");
        assertEquals(1, ok(owner, "/apps/queryList", "{}").size());
    }

    @Test
    void localAccountsSignInAndOut() throws Exception {
        String token = signUp("local-user"), account = "{'account':'local-user','password':'secret1'}";
        ok(400, null, "/authority/account/signUp", account);
        ok(400, null, "/authority/account/signUp", "{'account':'blank-user','password':''}");
        ok(401, null, "/authority/account/signIn", account.replace("secret1", "wrong"));
        assertTrue(ok(token, "/authority/isLogged", "{}").asBoolean() && !ok(null, "/authority/isLogged", "{}").asBoolean());
        ok(token, "/authority/logout", "{}");
        ok(401, token, "/account/mine/profile/query", "{}");
    }

    @Test
    void oauthCodesNeedTheClientAndPkceVerifier() throws Exception {
        String owner = signUp("oauth-owner"), verifier = "v".repeat(43);
        String key = ok(owner, "/apps/create", "{'redirectUri':'http://app.test/cb'}").get("appKey").asText();
        String challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes()));
        String authorize = "/authority/oauth/authorize?response_type=code&code_challenge_method=S256&code_challenge=" + challenge + "&client_id=" + key;
        assertTrue(mvc.perform(get(authorize + "&redirect_uri=http://app.test/cb&state=s")).andReturn().getResponse().getRedirectedUrl()
                .startsWith("http://localhost:3000/sign-in?client_id=" + key));
        assertEquals(400, call(get(authorize + "&redirect_uri=http://evil.test/cb"), null).get("code").asInt());
        String codes = "/authority/oauth/client-redirect?state=s&code_challenge=" + challenge + "&client_id=" + key;
        String exchange = "{'grant_type':'authorization_code','client_id':'" + key + "','redirect_uri':'http://app.test/cb','code_verifier':'" + verifier;
        ok(400, null, "/authority/oauth/token", exchange + "x','code':'" + code(owner, codes) + "'}");
        exchange += "','code':'" + code(owner, codes) + "'}";
        String access = call(post("/authority/oauth/token").contentType(MediaType.APPLICATION_JSON).content(exchange.replace('\'', '"')), null).get("access_token").asText();
        assertTrue(ok(access, "/authority/isLogged", "{}").asBoolean());
        ok(400, null, "/authority/oauth/token", exchange);
    }

    @Test
    void deviceAndDesktopFlowsHandOutTokens() throws Exception {
        String user = signUp("device-flow");
        JsonNode device = ok(null, "/authority/device/code", "{}");
        String poll = "{'deviceCode':'" + device.get("deviceCode").asText() + "'}";
        assertEquals("pending", ok(null, "/authority/device/poll", poll).get("status").asText());
        ok(404, user, "/authority/device/confirm", "{'userCode':'NOPE'}");
        ok(user, "/authority/device/confirm", "{'userCode':'" + device.get("userCode").asText() + "'}");
        assertTrue(ok(ok(null, "/authority/device/poll", poll).get("accessToken").asText(), "/authority/isLogged", "{}").asBoolean());
        assertEquals("expired", ok(null, "/authority/device/poll", poll).get("status").asText());
        String code = ok(user, "/authority/desktop/code", "{'codeChallenge':'c'}").get("code").asText();
        assertEquals("", ok(null, "/authority/desktop/poll", "{'sessionId':'s1'}").get("code").asText());
        assertTrue(mvc.perform(get("/authority/desktop/callback?session_id=s1&code=" + code)).andReturn().getResponse().getContentAsString().contains("return to the app"));
        assertEquals(code, ok(null, "/authority/desktop/poll", "{'sessionId':'s1'}").get("code").asText());
        assertEquals("", ok(null, "/authority/desktop/poll", "{'sessionId':'s1'}").get("code").asText());
    }

    @Test
    void redditSignInRegistersThenLinks() throws Exception {
        HttpUtil.setHttp(mock(AbstractHttp.class, i -> i.getMethod().getName().equals("setHttpConfig") ? null : new SimpleHttpResponse(true, 200, null,
                i.getArgument(0).toString().endsWith("access_token") ? "{\"access_token\":\"t\"}" : "{\"id\":\"r1\",\"name\":\"redditor\"}", null)));
        assertEquals("[\"reddit\"]", ok(null, "/authority/union/providers", "{}").toString());
        assertEquals(400, call(get("/authority/union/github/signIn"), null).get("code").asInt());
        String pk = union().replaceAll(".*pk=", "");
        assertEquals("redditor", call(get("/authority/union/pending?pk=" + pk), null).at("/data/nickname").asText());
        assertEquals("redditor", ok(null, "/authority/union/complete", "{'pk':'" + pk + "','username':'reddit-user','password':'p1'}").get("nickname").asText());
        assertTrue(union().startsWith("http://app.test/done?token="));
    }

    String union() throws Exception {
        String authorize = mvc.perform(get("/authority/union/reddit/signIn?return_to=http://app.test/done")).andReturn().getResponse().getRedirectedUrl();
        assertTrue(authorize.startsWith("https://www.reddit.com/api/v1/authorize?") && authorize.contains("scope=identity"));
        String state = authorize.replaceAll(".*state=(\\w+).*", "$1");
        return mvc.perform(get("/authority/union/reddit/callback?code=c&state=" + state)).andReturn().getResponse().getRedirectedUrl();
    }

    @Test
    void miniProgramLoginBindsPhones() throws Exception {
        ok(400, null, "/authority/miniprogram/alipay/login", "{'code':'c'}");
        JsonNode pending = ok(null, "/authority/miniprogram/wechat/login", "{'code':'c1'}");
        assertEquals("need_phone", pending.get("status").asText());
        String bind = "{'pk':'" + pending.get("pk").asText() + "','phoneCode':'13800000001'}";
        ok(400, null, "/authority/miniprogram/wechat/bind-phone", bind.replace("13800000001", "123"));
        assertEquals("registered", ok(null, "/authority/miniprogram/wechat/bind-phone", bind).get("status").asText());
        assertEquals("logged_in", ok(null, "/authority/miniprogram/wechat/login", "{'code':'c1'}").get("status").asText());
        assertEquals("phone_bound", ok(null, "/authority/miniprogram/wechat/login", "{'code':'c2','phoneCode':'13800000001'}").get("status").asText());
    }

    @Test
    void paidRegistrationWaitsForThePayment(@Autowired AuthorityController controller) throws Exception {
        String signUp = "{'account':'payer','password':'p1','channel':'stripe','planCode':'basic'}";
        ok(400, null, "/authority/payment/signUp", signUp.replace("basic", "gold"));
        JsonNode payment = ok(null, "/authority/payment/signUp", signUp);
        assertTrue(payment.get("checkoutUrl").asText().contains(payment.get("orderNo").asText()));
        ok(403, null, "/authority/account/signIn", signUp);
        String confirm = "{'orderNo':'" + payment.get("orderNo").asText() + "'}";
        ok(402, null, "/authority/payment/signUp/confirm", confirm);
        PaymentGateway paid = mock(PaymentGateway.class);
        when(paid.isPaid(any())).thenReturn(true);
        ReflectionTestUtils.setField(controller, "paymentGateway", paid);
        assertEquals("payer", ok(null, "/authority/payment/signUp/confirm", confirm).get("username").asText());
        ReflectionTestUtils.setField(controller, "paymentGateway", new StubPaymentGateway());
        ok(null, "/authority/account/signIn", signUp);
    }
}
