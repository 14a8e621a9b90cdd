package com.aldazo.echo;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.aldazo.echo.controller.AuthorityController;
import com.aldazo.echo.service.*;
import com.fasterxml.jackson.databind.*;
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
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
class EchoApiTest {

    @Autowired
    MockMvc mvc;

    JsonNode call(MockHttpServletRequestBuilder request, String token) throws Exception {
        return new ObjectMapper().readTree(mvc.perform(request.header("Authorization", "Bearer " + token)).andReturn().getResponse().getContentAsString());
    }

    /** Posts the body, written with single quotes, and gives the answer. */
    JsonNode send(String token, String path, String body) throws Exception {
        return call(post(path).contentType(MediaType.APPLICATION_JSON).content(body.replace('\'', '"')), token);
    }

    JsonNode ok(int code, String token, String path, String body) throws Exception {
        JsonNode result = send(token, path, body);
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

    String location(String path) throws Exception {
        return mvc.perform(get(path)).andReturn().getResponse().getRedirectedUrl();
    }

    @Test
    void startsWithEveryOperationDocumented() throws Exception {
        assertEquals(79, call(get("/v3/api-docs"), null).get("paths").size());
    }

    @Test
    void treatiesComeFromDataSql() throws Exception {
        assertEquals("Privacy Policy", ok(null, "/treaty/queryOne", "{'code':'privacy'}").get("title").asText());
        assertEquals(2, ok(null, "/treaty/queryList", "{'type':'site'}").size());
    }

    @Test
    void subscriptionsKeepOneRowAContact(@Autowired JdbcTemplate jdbc) throws Exception {
        ok(null, "/subscribe/email", "{'email':'r@echo.test'}");
        ok(null, "/subscribe/email", "{'email':'r@echo.test'}");
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM subscribe", Integer.class));
    }

    @Test
    void feedbackIsListedAndDeletedByItsAuthor() throws Exception {
        String token = signUp("fay"), ids = "{'ids':[" + ok(token, "/feedback/submit", "{'content':'a'}").get("id") + "]}";
        assertEquals(1, ok(token, "/feedback/queryList", "{}").size());
        ok(token, "/feedback/deleteByIds", ids);
        assertEquals(0, ok(token, "/feedback/queryList", "{}").size());
    }

    @Test
    void profilesUpdateTheirOwnFields() throws Exception {
        String token = signUp("pat");
        ok(token, "/account/mine/location/update", "{'location':'Oslo'}");
        ok(400, token, "/account/mine/profile/update", "{'nickname':'" + "n".repeat(33) + "'}");
        assertEquals("Oslo", call(get("/account/user/profile/query?userId=" + id(token)), null).at("/data/location").asText());
    }

    @Test
    void deletingADeviceRevokesItsToken() throws Exception {
        String first = signUp("dev"), second = ok(null, "/authority/account/signIn", "{'account':'dev','password':'secret1'}").get("accessToken").asText();
        ok(second, "/account/mine/device/deleteByIds", "{'ids':[" + ok(second, "/account/mine/device/queryList", "{}").at("/1/id") + "]}");
        ok(401, first, "/account/mine/device/queryList", "{}");
    }

    @Test
    void emailAndPasswordChangeByCaptcha() throws Exception {
        String token = signUp("max"), email = "{'password':'secret1','email':'m@echo.test','captcha':'";
        ok(400, token, "/account/mine/email/update", email + "x'}");
        ok(token, "/account/mine/email/update", email + ok(null, "/captcha/text/code", "{'account':'m@echo.test','type':'email'}").asText() + "'}");
        String code = ok(null, "/captcha/text/code", "{'account':'m@echo.test','type':'reset'}").asText();
        ok(null, "/account/mine/password/reset", "{'account':'m@echo.test','newPassword':'second2','captcha':'" + code + "'}");
        ok(token, "/account/mine/password/update", "{'password':'second2','newPassword':'third3'}");
        ok(null, "/authority/account/signIn", "{'account':'max','password':'third3'}");
    }

    @Test
    void imageCaptchasVerifyOnceBySession(@Autowired ShortStore store) throws Exception {
        MockHttpSession session = new MockHttpSession();
        mvc.perform(get("/captcha/image/code").session(session));
        MockHttpServletRequestBuilder verify = post("/captcha/code/verify").session(session).contentType(MediaType.APPLICATION_JSON)
                .content("{\"type\":\"signIn\",\"captcha\":\"" + store.get("captcha:signIn:" + session.getId()) + "\"}");
        assertTrue(call(verify, null).get("data").asBoolean());
        assertFalse(call(verify, null).get("data").asBoolean());
    }

    @Test
    void appsAreEditedByTheirOwner() throws Exception {
        String token = signUp("app"), id = ok(token, "/apps/create", "{'name':'cli'}").get("id").asText();
        String ids = "{'id':" + id + ",'ids':[" + id + "],'name':'web','status':'disable'}";
        ok(token, "/apps/update", ids);
        ok(token, "/apps/statusByIds", ids);
        JsonNode app = ok(token, "/apps/queryList", "{}").get(0);
        assertEquals("web disable", app.get("name").asText() + " " + app.get("status").asText());
        ok(token, "/apps/deleteByIds", "{'ids':[" + id + "]}");
        assertEquals(0, ok(token, "/apps/queryList", "{}").size());
    }

    @Test
    void localAccountsSignInAndOut() throws Exception {
        String token = signUp("lou");
        ok(401, null, "/authority/account/signIn", "{'account':'lou','password':'wrong'}");
        ok(token, "/authority/logout", "{}");
        ok(401, token, "/account/mine/profile/query", "{}");
    }

    @Test
    void oauthCodesTradeOnceForAToken() throws Exception {
        String token = signUp("oli"), verifier = "v".repeat(43), key = ok(token, "/apps/create", "{'redirectUri':'http://a.test'}").get("appKey").asText();
        String client = "code_challenge=" + Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256")
                .digest(verifier.getBytes())) + "&client_id=" + key + "&redirect_uri=http://a.test";
        assertTrue(location("/authority/oauth/authorize?response_type=code&code_challenge_method=S256&" + client).startsWith("http://localhost:3000/sign-in?"));
        String code = call(get("/authority/oauth/client-redirect?" + client), token).at("/data/redirectUrl").asText().replaceAll(".*code=", "");
        String exchange = "{'grant_type':'authorization_code','client_id':'" + key + "','redirect_uri':'http://a.test','code':'" + code + "','code_verifier':'";
        assertTrue(ok(send(null, "/authority/oauth/token", exchange + verifier + "'}").get("access_token").asText(), "/authority/isLogged", "{}").asBoolean());
        ok(400, null, "/authority/oauth/token", exchange + verifier + "'}");
    }

    @Test
    void deviceCodesWaitForApproval() throws Exception {
        JsonNode device = ok(null, "/authority/device/code", "{}");
        String poll = "{'deviceCode':'" + device.get("deviceCode").asText() + "'}";
        assertEquals("pending", ok(null, "/authority/device/poll", poll).get("status").asText());
        ok(signUp("dan"), "/authority/device/confirm", "{'userCode':'" + device.get("userCode").asText() + "'}");
        assertTrue(ok(ok(null, "/authority/device/poll", poll).get("accessToken").asText(), "/authority/isLogged", "{}").asBoolean());
    }

    @Test
    void desktopSessionsPollTheirCode() throws Exception {
        String code = ok(signUp("des"), "/authority/desktop/code", "{'codeChallenge':'c'}").get("code").asText();
        mvc.perform(get("/authority/desktop/callback?session_id=s&code=" + code));
        assertEquals(code, ok(null, "/authority/desktop/poll", "{'sessionId':'s'}").get("code").asText());
    }

    @Test
    void redditSignInRegistersThenLinks() throws Exception {
        HttpUtil.setHttp(mock(AbstractHttp.class, i -> i.getMethod().getName().equals("setHttpConfig") ? null : new SimpleHttpResponse(true, 200, null,
                i.getArgument(0).toString().endsWith("access_token") ? "{\"access_token\":\"t\"}" : "{\"id\":\"r1\",\"name\":\"redditor\"}", null)));
        String pk = union().replaceAll(".*pk=", "");
        assertEquals("redditor", call(get("/authority/union/pending?pk=" + pk), null).at("/data/nickname").asText());
        ok(null, "/authority/union/complete", "{'pk':'" + pk + "','username':'red','password':'p1'}");
        assertTrue(union().startsWith("http://a.test?token="));
    }

    String union() throws Exception {
        String authorize = location("/authority/union/reddit/signIn?return_to=http://a.test");
        assertTrue(authorize.contains("reddit.com/api/v1/authorize?") && authorize.contains("scope=identity"));
        return location("/authority/union/reddit/callback?code=c&state=" + authorize.replaceAll(".*state=(\\w+).*", "$1"));
    }

    @Test
    void miniProgramLoginBindsPhones() throws Exception {
        String login = "/authority/miniprogram/wechat/login", bind = "{'phoneCode':'13800000001','pk':'" + ok(null, login, "{'code':'c1'}").get("pk").asText();
        ok(400, null, "/authority/miniprogram/wechat/bind-phone", bind.replace("0001", "") + "'}");
        assertEquals("registered", ok(null, "/authority/miniprogram/wechat/bind-phone", bind + "'}").get("status").asText());
        assertEquals("logged_in", ok(null, login, "{'code':'c1'}").get("status").asText());
    }

    @Test
    void paidRegistrationWaitsForThePayment(@Autowired AuthorityController controller) throws Exception {
        String signUp = "{'account':'pay','password':'p1','channel':'stripe','planCode':'basic'}";
        String confirm = "{'orderNo':'" + ok(null, "/authority/payment/signUp", signUp).get("orderNo").asText() + "'}";
        ok(402, null, "/authority/payment/signUp/confirm", confirm);
        Object stub = ReflectionTestUtils.getField(controller, "paymentGateway");
        ReflectionTestUtils.setField(controller, "paymentGateway", mock(PaymentGateway.class, i -> true));
        ok(null, "/authority/payment/signUp/confirm", confirm);
        ReflectionTestUtils.setField(controller, "paymentGateway", stub);
        ok(null, "/authority/account/signIn", signUp);
    }

    @Test
    void momentsArePublicWhileVisible() throws Exception {
        String token = signUp("mo"), id = ok(token, "/moment/mine/create", "{'content':'blue waves'}").get("id").asText(), ids = "{'id':" + id + ",'ids':[" + id;
        ok(token, "/moment/mine/update", ids + "],'content':'green waves'}");
        assertEquals("green waves", ok(null, "/moment/explore/queryList", "{'keyword':'waves'}").at("/0/content").asText());
        ok(token, "/moment/mine/visibleByIds", ids + "],'status':0}");
        ok(404, null, "/moment/explore/queryById", ids + "]}");
        ok(token, "/moment/mine/deleteByIds", ids + "]}");
        assertEquals(0, ok(token, "/moment/mine/queryList", "{}").size());
    }

    @Test
    void reactionsCountUsersAndListCollections() throws Exception {
        String a = signUp("ray"), b = signUp("rex"), on = "{'ids':[" + ok(a, "/moment/mine/create", "{'content':'react'}").get("id") + "],'status':1}";
        ok(a, "/moment/support/toggle", on);
        assertEquals(2, ok(b, "/moment/support/toggle", on).at("/0/count").asInt());
        ok(b, "/moment/collect/toggle", on);
        assertTrue(ok(b, "/moment/collect/checkByIds", on).at("/0/collected").asBoolean());
        assertEquals(1, ok(b, "/moment/collect/queryList", "{}").size());
    }

    @Test
    void commentsNotifyTheMomentOwner() throws Exception {
        String owner = signUp("cam"), on = "{'momentId':" + ok(owner, "/moment/mine/create", "{'content':'talk'}").get("id") + ",'content':'hi'}";
        ok(signUp("cid"), "/comment/create", on);
        assertEquals("hi", ok(null, "/comment/queryList", on).at("/0/content").asText());
        assertEquals("hi", ok(owner, "/notifications/queryList", "{}").at("/0/content").asText());
    }

    @Test
    void followingListsPublicProfiles() throws Exception {
        String fan = signUp("fan"), follow = "{'userId':" + id(signUp("star")) + ",'status':1}";
        ok(fan, "/friendship/follow", follow);
        assertEquals("star", ok(fan, "/friendship/following", "{}").at("/0/username").asText());
        assertEquals("fan", ok(null, "/friendship/followers", follow).at("/0/username").asText());
    }

    @Test
    void notificationsAreMarkedReadAndDeleted() throws Exception {
        String star = signUp("nia");
        ok(signUp("ned"), "/friendship/follow", "{'userId':" + id(star) + ",'status':1}");
        assertEquals(1, ok(star, "/notifications/markRead", "{'ids':[]}").asInt());
        ok(star, "/notifications/deleteByIds", "{'ids':[" + ok(star, "/notifications/queryList", "{'status':1}").at("/0/id") + "]}");
        assertEquals(0, ok(star, "/notifications/queryList", "{}").size());
    }

    @Test
    void searchesRecordTheirKeywords() throws Exception {
        String token = signUp("sam");
        ok(token, "/moment/mine/create", "{'content':'zebra crossing'}");
        assertEquals(1, ok(token, "/search/typed/queryList", "{'keyword':'zebra'}").size());
        ok(null, "/search/typed/queryList", "{'keyword':'lion'}");
        ok(null, "/search/typed/queryList", "{'keyword':'lion'}");
        assertEquals("[\"lion\",\"zebra\"]", ok(null, "/search/words/hottest", "{}").toString());
        assertEquals("[\"zebra\"]", ok(token, "/search/words/history", "{}").toString());
    }
}
