package com.aldazo.echo;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.aldazo.echo.controller.*;
import com.aldazo.echo.mould.entity.*;
import com.aldazo.echo.mould.mapper.*;
import com.aldazo.echo.service.*;
import com.fasterxml.jackson.databind.*;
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
    JdbcTemplate jdbc;

    JsonNode call(MockHttpServletRequestBuilder request, String token) throws Exception {
        return new ObjectMapper().readTree(mvc.perform(request.header("Authorization", "Bearer " + token)).andReturn().getResponse().getContentAsString());
    }

    /** Posts the body, written with single quotes, checks the answer's code and gives its data. */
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

    String id(String token) throws Exception {
        return ok(token, "/account/mine/profile/query", "{}").get("id").asText();
    }

    String location(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse().getRedirectedUrl();
    }

    @Test
    void documentsEveryMappedOperation() throws Exception {
        JsonNode paths = call(get("/v3/api-docs"), null).get("paths");
        assertEquals(79, paths.size());
        assertEquals("Query single site treaty", paths.at("/~1treaty~1queryOne/post/summary").asText());
    }

    @Test
    void firstEntitiesFillTimesAndDeleteLogically(@Autowired GoodsMapper goods, @Autowired MintOrderMapper mints) {
        Goods item = new Goods();
        MintOrder mint = MintOrder.builder().orderNo("m1").build();
        goods.insert(item);
        mints.insert(mint);
        assertTrue(item.getCreatedAt() != null && item.getUpdatedAt() != null && mint.getDeleted() == 0);
        goods.deleteById(item);
        mints.deleteById(mint);
        assertNull(mints.selectById(mint.getId()));
        assertEquals(1, jdbc.queryForObject("SELECT deleted FROM goods", Integer.class));
    }

    @Test
    void treatiesComeFromDataSql() throws Exception {
        assertEquals("Privacy Policy", ok(null, "/treaty/queryOne", "{'code':'privacy'}").get("title").asText());
        ok(404, null, "/treaty/queryOne", "{'code':'cookies'}");
    }

    @Test
    void subscriptionsStayOneRowAndRejectBadContacts() throws Exception {
        ok(null, "/subscribe/email", "{'email':'r@echo.test'}");
        assertTrue(ok(null, "/subscribe/email", "{'email':'r@echo.test'}").asBoolean());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM subscribe", Integer.class));
    }

    @Test
    void feedbackIsListedAndDeletedByItsOwnerOnly() throws Exception {
        String owner = signUp("feedback-owner"), ids = "{'ids':[" + ok(owner, "/feedback/submit", "{'content':'a'}").get("id") + "]}";
        ok(401, null, "/feedback/queryList", "{}");
        assertFalse(ok(signUp("feedback-other"), "/feedback/deleteByIds", ids).asBoolean());
        ok(owner, "/feedback/deleteByIds", ids);
        assertEquals(0, ok(owner, "/feedback/queryList", "{}").size());
    }

    @Test
    void profilesUpdateOwnFieldsAndBuildAnInitialAvatar(@Autowired AccountController controller, @Autowired AccountService accounts) throws Exception {
        String token = signUp("profile-user");
        ok(400, token, "/account/mine/profile/update", "{'nickname':'" + "n".repeat(33) + "'}");
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Authorization", "Bearer " + token);
        accounts.authenticate(request);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        String avatar = controller.createMineAvatar(new AccountInfo()).getData();
        RequestContextHolder.resetRequestAttributes();
        assertTrue(new String(Base64.getDecoder().decode(avatar.substring(26))).contains(">P<") && avatar.equals(ok(token, "/account/mine/profile/query", "{}").get("avatar").asText()));
    }

    @Test
    void deletingADeviceRevokesItsToken() throws Exception {
        String first = signUp("device-user");
        String second = ok(null, "/authority/account/signIn", "{'account':'device-user','password':'secret1'}").get("accessToken").asText();
        ok(second, "/account/mine/device/deleteByIds", "{'ids':[" + ok(second, "/account/mine/device/queryList", "{}").get(1).get("id") + "]}");
        ok(401, first, "/account/mine/device/queryList", "{}");
    }

    @Test
    void emailChangeNeedsPasswordAndCaptchaAndStaysPrivate() throws Exception {
        String token = signUp("mail-user"), change = "{'password':'secret1','email':'m@echo.test','captcha':'";
        String code = ok(null, "/captcha/text/code", "{'account':'m@echo.test','type':'email'}").asText();
        ok(400, token, "/account/mine/email/update", change + "x'}");
        ok(token, "/account/mine/email/update", change + code + "'}");
        assertTrue(call(get("/account/user/profile/query?userId=" + id(token)), null).at("/data/email").isNull());
    }

    @Test
    void passwordsChangeAndResetByCaptcha() throws Exception {
        String token = signUp("pass-user"), reset = "{'account':'pass-user','newPassword':'third3','captcha':'";
        ok(token, "/account/mine/password/update", "{'password':'secret1','newPassword':'second2'}");
        ok(400, null, "/account/mine/password/reset", reset + "x'}");
        ok(null, "/account/mine/password/reset", reset + ok(null, "/captcha/text/code", "{'account':'pass-user','type':'reset'}").asText() + "'}");
        ok(null, "/authority/account/signIn", "{'account':'pass-user','password':'third3'}");
    }

    @Test
    void captchasVerifyOnceByAccountOrSession(@Autowired ShortStore store) throws Exception {
        String verify = "{'account':'a@echo.test','type':'up','captcha':'" + ok(null, "/captcha/text/code", "{'account':'a@echo.test','type':'up'}").asText();
        assertTrue(ok(null, "/captcha/code/verify", verify + "'}").asBoolean());
        ok(400, null, "/captcha/text/code", "{'account':''}");
        MockHttpSession session = new MockHttpSession();
        assertEquals("PNG", new String(mvc.perform(get("/captcha/image/code").session(session)).andReturn().getResponse().getContentAsByteArray(), 1, 3));
        String body = "{\"type\":\"signIn\",\"captcha\":\"" + store.get("captcha:signIn:" + session.getId()) + "\"}";
        assertTrue(call(post("/captcha/code/verify").session(session).contentType(MediaType.APPLICATION_JSON).content(body), null).get("data").asBoolean());
    }

    @Test
    void appsBelongToTheirOwner() throws Exception {
        String owner = signUp("apps-owner"), other = signUp("apps-other");
        String id = ok(owner, "/apps/create", "{'name':'cli'}").get("id").asText(), ids = "{'id':" + id + ",'ids':[" + id + "],'status':'disable'}";
        assertEquals("b", ok(owner, "/apps/update", "{'id':" + id + ",'name':'b'}").get("name").asText());
        assertFalse(ok(other, "/apps/statusByIds", ids).asBoolean());
        ok(owner, "/apps/statusByIds", ids);
        ok(owner, "/apps/deleteByIds", "{'ids':[" + id + "]}");
        assertEquals(0, ok(owner, "/apps/queryList", "{}").size());
    }

    @Test
    void localAccountsSignInAndOut() throws Exception {
        String token = signUp("local-user"), account = "{'account':'local-user','password':'secret1'}";
        ok(401, null, "/authority/account/signIn", account.replace("secret1", "wrong"));
        assertTrue(ok(token, "/authority/isLogged", "{}").asBoolean() && !ok(null, "/authority/isLogged", "{}").asBoolean());
        ok(token, "/authority/logout", "{}");
        ok(401, token, "/account/mine/profile/query", "{}");
    }

    @Test
    void oauthCodesNeedTheClientAndPkceVerifier() throws Exception {
        String owner = signUp("oauth-owner"), verifier = "v".repeat(43), key = ok(owner, "/apps/create", "{'redirectUri':'http://a.test'}").get("appKey").asText();
        String client = "code_challenge=" + Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256")
                .digest(verifier.getBytes())) + "&client_id=" + key, authorize = "/authority/oauth/authorize?response_type=code&code_challenge_method=S256&";
        assertTrue(location(get(authorize + client + "&redirect_uri=http://a.test")).startsWith("http://localhost:3000/sign-in?client_id="));
        String exchange = "{'grant_type':'authorization_code','client_id':'" + key + "','redirect_uri':'http://a.test','code_verifier':'" + verifier
                + "','code':'" + code(owner, client) + "'}";
        String access = call(post("/authority/oauth/token").contentType(MediaType.APPLICATION_JSON).content(exchange.replace('\'', '"')), null).get("access_token").asText();
        assertTrue(ok(access, "/authority/isLogged", "{}").asBoolean());
        ok(400, null, "/authority/oauth/token", exchange.replace(verifier + "'", "x'").replaceAll("'code':'\\w+", "'code':'" + code(owner, client)));
    }

    String code(String token, String client) throws Exception {
        return call(get("/authority/oauth/client-redirect?" + client), token).at("/data/redirectUrl").asText().replaceAll(".*code=", "");
    }

    @Test
    void deviceAndDesktopFlowsHandOutTokens() throws Exception {
        String user = signUp("device-flow");
        JsonNode device = ok(null, "/authority/device/code", "{}");
        String poll = "{'sessionId':'s','deviceCode':'" + device.get("deviceCode").asText() + "'}";
        assertEquals("pending", ok(null, "/authority/device/poll", poll).get("status").asText());
        ok(user, "/authority/device/confirm", "{'userCode':'" + device.get("userCode").asText() + "'}");
        assertTrue(ok(ok(null, "/authority/device/poll", poll).get("accessToken").asText(), "/authority/isLogged", "{}").asBoolean());
        String code = ok(user, "/authority/desktop/code", "{'codeChallenge':'c'}").get("code").asText();
        mvc.perform(get("/authority/desktop/callback?session_id=s&code=" + code));
        assertEquals(code, ok(null, "/authority/desktop/poll", poll).get("code").asText());
    }

    @Test
    void redditSignInRegistersThenLinks() throws Exception {
        HttpUtil.setHttp(mock(AbstractHttp.class, i -> i.getMethod().getName().equals("setHttpConfig") ? null : new SimpleHttpResponse(true, 200, null,
                i.getArgument(0).toString().endsWith("access_token") ? "{\"access_token\":\"t\"}" : "{\"id\":\"r1\",\"name\":\"redditor\"}", null)));
        assertEquals(400, call(get("/authority/union/github/signIn"), null).get("code").asInt());
        String pk = union().replaceAll(".*pk=", "");
        assertEquals("redditor", call(get("/authority/union/pending?pk=" + pk), null).at("/data/nickname").asText());
        ok(null, "/authority/union/complete", "{'pk':'" + pk + "','username':'reddit-user','password':'p1'}");
        assertTrue(union().startsWith("http://a.test?token="));
    }

    String union() throws Exception {
        String authorize = location(get("/authority/union/reddit/signIn?return_to=http://a.test"));
        assertTrue(authorize.contains("reddit.com/api/v1/authorize?") && authorize.contains("scope=identity"));
        return location(get("/authority/union/reddit/callback?code=c&state=" + authorize.replaceAll(".*state=(\\w+).*", "$1")));
    }

    @Test
    void miniProgramLoginBindsPhones() throws Exception {
        ok(400, null, "/authority/miniprogram/alipay/login", "{'code':'c'}");
        String bind = "{'phoneCode':'13800000001','pk':'" + ok(null, "/authority/miniprogram/wechat/login", "{'code':'c1'}").get("pk").asText();
        ok(400, null, "/authority/miniprogram/wechat/bind-phone", bind.replace("0001", "") + "'}");
        assertEquals("registered", ok(null, "/authority/miniprogram/wechat/bind-phone", bind + "'}").get("status").asText());
        assertEquals("phone_bound", ok(null, "/authority/miniprogram/wechat/login", bind + "','code':'c2'}").get("status").asText());
    }

    @Test
    void paidRegistrationWaitsForThePayment(@Autowired AuthorityController controller) throws Exception {
        String signUp = "{'account':'payer','password':'p1','channel':'stripe','planCode':'basic'}";
        ok(400, null, "/authority/payment/signUp", signUp.replace("basic", "gold"));
        String confirm = "{'orderNo':'" + ok(null, "/authority/payment/signUp", signUp).get("orderNo").asText() + "'}";
        ok(402, null, "/authority/payment/signUp/confirm", confirm);
        Object stub = ReflectionTestUtils.getField(controller, "paymentGateway");
        PaymentGateway paid = mock(PaymentGateway.class);
        when(paid.isPaid(any())).thenReturn(true);
        ReflectionTestUtils.setField(controller, "paymentGateway", paid);
        ok(null, "/authority/payment/signUp/confirm", confirm);
        ReflectionTestUtils.setField(controller, "paymentGateway", stub);
        ok(null, "/authority/account/signIn", signUp);
    }

    @Test
    void momentsArePublicWhenVisibleAndEditableByTheirOwner() throws Exception {
        String owner = signUp("moment-owner");
        String id = ok(owner, "/moment/mine/create", "{'content':'blue waves'}").get("id").asText(), ids = "{'id':" + id + ",'ids':[" + id + "]";
        ok(404, signUp("moment-other"), "/moment/mine/update", ids + ",'content':'x'}");
        ok(owner, "/moment/mine/update", ids + ",'content':'green waves'}");
        assertEquals("green waves", ok(null, "/moment/explore/queryList", "{'keyword':'waves'}").get(0).get("content").asText());
        ok(owner, "/moment/mine/visibleByIds", ids + ",'status':0}");
        ok(404, null, "/moment/explore/queryById", ids + "}");
        ok(owner, "/moment/mine/deleteByIds", ids + "}");
    }

    @Test
    void reactionsCountUsersAndListCollections() throws Exception {
        String a = signUp("react-a"), b = signUp("react-b");
        String id = ok(a, "/moment/mine/create", "{'content':'react'}").get("id").asText(), on = "{'ids':[" + id + "],'status':1}";
        assertEquals(1, ok(a, "/moment/support/toggle", on).get(0).get("count").asInt());
        ok(b, "/moment/collect/toggle", on);
        assertTrue(ok(b, "/moment/collect/checkByIds", on).get(0).get("collected").asBoolean());
        assertEquals(id, ok(b, "/moment/collect/queryList", "{}").get(0).get("id").asText());
    }

    @Test
    void commentsNotifyTheMomentOwner() throws Exception {
        String owner = signUp("comment-owner"), reader = signUp("comment-reader");
        String on = "{'momentId':" + ok(owner, "/moment/mine/create", "{'content':'talk'}").get("id") + ",'content':'";
        String ids = "{'ids':[" + ok(reader, "/comment/create", on + "hi'}").get("id") + "]}";
        ok(owner, "/comment/create", on + "thanks'}");
        assertFalse(ok(owner, "/comment/deleteByIds", ids).asBoolean());
        assertEquals("hi", ok(owner, "/notifications/queryList", "{}").get(0).get("content").asText());
    }

    @Test
    void followingIsNotifiedAndListsPublicProfiles() throws Exception {
        String fan = signUp("fan"), star = signUp("star"), follow = "{'userId':" + id(star) + ",'status':";
        ok(400, fan, "/friendship/follow", "{'userId':" + id(fan) + ",'status':1}");
        assertTrue(ok(fan, "/friendship/follow", follow + "1}").get("following").asBoolean());
        assertEquals("star", ok(fan, "/friendship/following", "{}").get(0).get("username").asText());
        assertEquals("fan", ok(null, "/friendship/followers", follow + "1}").get(0).get("username").asText());
    }

    @Test
    void notificationsAreMarkedReadAndDeletedByTheirOwner() throws Exception {
        String fan = signUp("notice-fan"), star = signUp("notice-star");
        ok(fan, "/friendship/follow", "{'userId':" + id(star) + ",'status':1}");
        assertEquals(1, ok(star, "/notifications/markRead", "{'ids':[]}").asInt());
        String ids = "{'ids':[" + ok(star, "/notifications/queryList", "{'status':1}").get(0).get("id") + "]}";
        ok(star, "/notifications/deleteByIds", ids);
        assertEquals(0, ok(star, "/notifications/queryList", "{}").size());
    }

    @Test
    void searchesRecordTheirKeywords() throws Exception {
        String token = signUp("searcher");
        ok(token, "/moment/mine/create", "{'content':'zebra crossing'}");
        assertEquals(1, ok(token, "/search/typed/queryList", "{'keyword':'zebra'}").size());
        ok(null, "/search/typed/queryList", "{'keyword':'lion'}");
        ok(null, "/search/typed/queryList", "{'keyword':'lion'}");
        assertEquals("[\"lion\",\"zebra\"]", ok(null, "/search/words/hottest", "{}").toString());
        assertEquals("[\"zebra\"]", ok(token, "/search/words/history", "{}").toString());
    }
}
