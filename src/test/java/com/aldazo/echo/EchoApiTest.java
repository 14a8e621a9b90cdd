/*
 * Starts the whole application under Spring Boot and drives its HTTP API end to end through
 * MockMvc, with one scenario per test. The scenarios cover accounts and tokens, captchas, OAuth
 * and device codes, third-party and mini-program sign-in, paid sign-up, moments, reactions,
 * comments, follows, notifications, search words and insight tools. Calls go through small helpers
 * that post JSON written with single quotes, send a bearer header, and assert the response's code
 * field before returning its data. The payment gateway is a Mockito bean, and Reddit HTTP calls go
 * through a mocked client. Each test signs up users with its own names so that scenarios sharing
 * one context do not collide.
 */
package com.aldazo.echo;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.aldazo.echo.service.*;
import com.fasterxml.jackson.databind.*;
import com.xkcoding.http.HttpUtil;
import com.xkcoding.http.support.*;

import lombok.SneakyThrows;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.*;
import org.springframework.test.context.bean.override.mockito.MockitoBean;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
class EchoApiTest {

    @Autowired
    MockMvc mvc;
    /**
     * Mocked so that tests control whether an order counts as paid. Until it is stubbed, isPaid
     * returns false.
     */
    @MockitoBean
    PaymentGateway payments;

    /**
     * Always sends an Authorization header. A null token becomes the text "Bearer null", which
     * matches no device, so the call stays anonymous.
     */
    @SneakyThrows
    MockHttpServletResponse send(MockHttpServletRequestBuilder request, String token) {
        return mvc.perform(request.header("Authorization", "Bearer " + token)).andReturn().getResponse();
    }

    /**
     * Parses the body as JSON whatever the status, so error bodies and their code field can be
     * asserted too.
     */
    @SneakyThrows
    JsonNode call(MockHttpServletRequestBuilder request, String token) {
        return new ObjectMapper().readTree(send(request, token).getContentAsString());
    }

    /**
     * Single quotes are swapped for double quotes so that JSON bodies can be written inline; a
     * body therefore cannot hold a literal apostrophe.
     */
    MockHttpServletRequestBuilder json(String path, String body) {
        return post(path).contentType(MediaType.APPLICATION_JSON).content(body.replace('\'', '"'));
    }

    /**
     * Asserts the envelope's code and returns its data node. The full response becomes the failure
     * message.
     */
    JsonNode ok(int code, String token, String path, String body) {
        JsonNode result = call(json(path, body), token);
        assertEquals(code, result.get("code").asInt(), result.toString());
        return result.get("data");
    }

    JsonNode ok(String token, String path, String body) {
        return ok(200, token, path, body);
    }

    /**
     * Returns the access token of a new account with the password secret1.
     */
    String signUp(String name) {
        return ok(null, "/authority/account/signUp", "{'account':'" + name + "','password':'secret1'}").get("accessToken").asText();
    }

    /**
     * Returns the caller's own id as text.
     */
    String id(String token) {
        return ok(token, "/account/mine/profile/query", "{}").get("id").asText();
    }

    /**
     * Returns the target of a redirect response, or null when the endpoint does not redirect.
     */
    String location(String path) {
        return send(get(path), null).getRedirectedUrl();
    }

    @Test
    void startsWithEveryOperationDocumented() {
        // Any endpoint path added or removed changes this count of 95.
        assertEquals(95, call(get("/v3/api-docs"), null).get("paths").size());
    }

    @Test
    void treatiesComeFromDataSql() {
        // Relies on seeded rows: a document with the privacy code, and two documents of type site.
        assertEquals("Privacy Policy", ok(null, "/treaty/queryOne", "{'code':'privacy'}").get("title").asText());
        assertEquals(2, ok(null, "/treaty/queryList", "{'type':'site'}").size());
    }

    @Test
    void subscriptionsKeepOneRowAContact() {
        // Subscribing the same email twice must still answer 200.
        ok(null, "/subscribe/email", "{'email':'r@echo.test'}");
        ok(null, "/subscribe/email", "{'email':'r@echo.test'}");
    }

    @Test
    void feedbackIsListedAndDeleted() {
        // The submitted feedback's id is placed into an ids body for the delete.
        String token = signUp("fay"), ids = "{'ids':[" + ok(token, "/feedback/submit", "{'content':'a'}").get("id") + "]}";
        assertEquals(1, ok(token, "/feedback/queryList", "{}").size());
        assertTrue(ok(token, "/feedback/deleteByIds", ids).asBoolean());
    }

    @Test
    void profilesShowTheirPublicFields() {
        String token = signUp("pat");
        ok(token, "/account/mine/location/update", "{'location':'Oslo'}");
        assertEquals("a.png", ok(token, "/account/mine/avatar/create", "{'avatar':'a.png'}").asText());
        // The profile is read anonymously with a GET and shows the location set above.
        assertEquals("Oslo", call(get("/account/user/profile/query?userId=" + id(token)), null).at("/data/location").asText());
    }

    @Test
    void deletingADeviceRevokesItsToken() {
        // Two sign-ins to one account give two device tokens.
        String first = signUp("dev"), second = ok(null, "/authority/account/signIn", "{'account':'dev','password':'secret1'}").get("accessToken").asText();
        // Item 1 of the device list must belong to the first token, since that token is rejected
        // afterwards.
        ok(second, "/account/mine/device/deleteByIds", "{'ids':[" + ok(second, "/account/mine/device/queryList", "{}").at("/1/id") + "]}");
        ok(401, first, "/account/mine/device/queryList", "{}");
    }

    @Test
    void emailAndPasswordChangeByCaptcha() {
        // The captcha endpoint returns the code in its data, which lets the test finish the email
        // change.
        String token = signUp("max"), code = ok(null, "/captcha/text/code", "{'account':'m@echo.test','type':'email'}").asText();
        ok(token, "/account/mine/email/update", "{'password':'secret1','email':'m@echo.test','captcha':'" + code + "'}");
        // A separate captcha of type reset is needed; the email captcha is not reused.
        code = ok(null, "/captcha/text/code", "{'account':'m@echo.test','type':'reset'}").asText();
        ok(null, "/account/mine/password/reset", "{'account':'m@echo.test','newPassword':'second2','captcha':'" + code + "'}");
        // The reset set the password to second2 without a token. Here it is changed with the old
        // password to third3, which sign-in must then accept.
        ok(token, "/account/mine/password/update", "{'password':'second2','newPassword':'third3'}");
        ok(null, "/authority/account/signIn", "{'account':'max','password':'third3'}");
    }

    @Test
    void imageCaptchasVerifyOnceBySession(@Autowired ShortStore store) {
        MockHttpSession session = new MockHttpSession();
        send(get("/captcha/image/code").session(session), null);
        MockHttpServletRequestBuilder verify = json("/captcha/code/verify", "{'type':'signIn','captcha':'" + store.get("captcha:signIn:" + session.getId()) + "'}").session(session);
        // The first verify succeeds and uses up the captcha, so the identical second request
        // fails.
        assertTrue(call(verify, null).get("data").asBoolean());
        assertFalse(call(verify, null).get("data").asBoolean());
    }

    @Test
    void appsAreEditedByTheirOwner() {
        // The status here is the string disable. The delete body reuses the ids with the status
        // replaced by 0.
        String token = signUp("app"), ids = "{'ids':[" + ok(token, "/apps/create", "{'name':'cli'}").get("id") + "],'status':'disable'}";
        ok(token, "/apps/statusByIds", ids);
        assertEquals("disable", ok(token, "/apps/queryList", "{}").at("/0/status").asText());
        assertTrue(ok(token, "/apps/deleteByIds", ids.replace("'disable'", "0")).asBoolean());
    }

    @Test
    void localAccountsSignInAndOut() {
        String token = signUp("lou");
        // A wrong password gives 401. After logout, the same token reports not logged in.
        ok(401, null, "/authority/account/signIn", "{'account':'lou','password':'wrong'}");
        ok(token, "/authority/logout", "{}");
        assertFalse(ok(token, "/authority/isLogged", "{}").asBoolean());
    }

    @Test
    void oauthCodesTradeOnceForAToken() {
        // Creates an app whose redirect URI the OAuth flow must match.
        String token = signUp("oli"), key = ok(token, "/apps/create", "{'redirectUri':'http://a.test'}").get("appKey").asText();
        // A fixed PKCE code challenge used with method S256. The exchange below must present a
        // verifier that matches it.
        String client = "redirect_uri=http://a.test&client_id=" + key + "&code_challenge=TJRIXgwhrmxBzh3-e2v6zupato5AokdvUCCOUm9QYIA";
        // An anonymous authorize request redirects to the front end's sign-in page.
        assertTrue(location("/authority/oauth/authorize?response_type=code&code_challenge_method=S256&" + client).startsWith("http://localhost:3000/sign-in?"));
        // Signed in, client-redirect returns a URL; the regex cuts out everything after its code
        // parameter.
        String code = call(get("/authority/oauth/client-redirect?" + client), token).at("/data/redirectUrl").asText().replaceAll(".*code=", "");
        MockHttpServletRequestBuilder exchange = json("/authority/oauth/token", "{'grant_type':'authorization_code','code_verifier':'v','client_id':'" + key
                + "','redirect_uri':'http://a.test','code':'" + code + "'}");
        // The first exchange yields an access token, and reusing the same code fails with 400.
        assertTrue(call(exchange, null).has("access_token"));
        assertEquals(400, call(exchange, null).get("code").asInt());
    }

    @Test
    void deviceCodesWaitForApproval() {
        // The device code response is reused as the body for poll and confirm.
        String device = ok(null, "/authority/device/code", "{}").toString();
        assertEquals("pending", ok(null, "/authority/device/poll", device).get("status").asText());
        // A signed-in user confirms the code, so the next poll reports approved.
        ok(signUp("dan"), "/authority/device/confirm", device);
        assertEquals("approved", ok(null, "/authority/device/poll", device).get("status").asText());
    }

    @Test
    void desktopSessionsPollTheirCode() {
        // Needs a signed-in caller. The returned code is then handed over by the callback for
        // session s.
        String code = ok(signUp("des"), "/authority/desktop/code", "{'codeChallenge':'c'}").get("code").asText();
        location("/authority/desktop/callback?session_id=s&code=" + code);
        assertEquals(code, ok(null, "/authority/desktop/poll", "{'sessionId':'s'}").get("code").asText());
    }

    @Test
    void redditSignInRegistersThenLinks() {
        // Replaces HttpUtil's transport with a mock that answers every request with one JSON body
        // holding an access token, id and name, so both the token call and the profile call
        // succeed. setHttpConfig returns null.
        HttpUtil.setHttp(mock(AbstractHttp.class, i -> i.getMethod().getName().equals("setHttpConfig") ? null : new SimpleHttpResponse(true, 200, null, "{\"access_token\":\"t\",\"id\":\"r1\",\"name\":\"redditor\"}", null)));
        // The first callback leaves a pending link whose pk is taken from the redirect URL.
        String pk = union().replaceAll(".*pk=", "");
        assertEquals("redditor", call(get("/authority/union/pending?pk=" + pk), null).at("/data/nickname").asText());
        // Completing the pending link with a new local username registers the account. A second
        // round trip then redirects straight back with a token.
        ok(null, "/authority/union/complete", "{'pk':'" + pk + "','username':'red','password':'p1'}");
        assertTrue(union().startsWith("http://a.test?token="));
    }

    String union() {
        // Extracts the state parameter from the sign-in redirect and passes it to the callback,
        // whose redirect is returned.
        String state = location("/authority/union/reddit/signIn?return_to=http://a.test").replaceAll(".*state=(\\w+).*", "$1");
        return location("/authority/union/reddit/callback?code=c&state=" + state);
    }

    @Test
    void miniProgramLoginBindsPhones() {
        // A first login with a new code returns a pk to bind a phone to.
        String login = "/authority/miniprogram/wechat/login", pk = ok(null, login, "{'code':'c1'}").get("pk").asText();
        ok(null, "/authority/miniprogram/wechat/bind-phone", "{'phoneCode':'13800000001','pk':'" + pk + "'}");
        // After the phone is bound, the same code logs in directly.
        assertEquals("logged_in", ok(null, login, "{'code':'c1'}").get("status").asText());
    }

    @Test
    void paidRegistrationWaitsForThePayment() {
        String signUp = "{'account':'pay','password':'p1','channel':'stripe','planCode':'basic'}";
        // Sign-up returns order data, which is reused as the confirm body.
        String order = ok(null, "/authority/payment/signUp", signUp).toString();
        // An unpaid order gives 402. Once isPaid is stubbed to true, confirm succeeds and the
        // account can sign in.
        ok(402, null, "/authority/payment/signUp/confirm", order);
        when(payments.isPaid(any())).thenReturn(true);
        ok(null, "/authority/payment/signUp/confirm", order);
        ok(null, "/authority/account/signIn", signUp);
    }

    @Test
    void momentsArePublicWhileVisible() {
        String token = signUp("mo"), id = ok(token, "/moment/mine/create", "{'content':'blue waves'}").get("id").asText();
        ok(token, "/moment/mine/update", "{'id':" + id + ",'content':'green waves'}");
        // An anonymous explore search finds the updated content by keyword.
        assertEquals("green waves", ok(null, "/moment/explore/queryList", "{'keyword':'waves'}").at("/0/content").asText());
        ok(token, "/moment/mine/visibleByIds", "{'ids':[" + id + "],'status':0}");
        // A hidden moment answers 404 to an anonymous lookup.
        ok(404, null, "/moment/explore/queryById", "{'id':" + id + "}");
    }

    @Test
    void reactionsCountUsersAndListCollections() {
        // Both users support one moment, so the count reaches 2. Collect is a separate kind with
        // its own rows.
        String a = signUp("ray"), b = signUp("rex"), on = "{'ids':[" + ok(a, "/moment/mine/create", "{'content':'react'}").get("id") + "],'status':1}";
        ok(a, "/moment/support/toggle", on);
        assertEquals(2, ok(b, "/moment/support/toggle", on).at("/0/count").asInt());
        ok(b, "/moment/collect/toggle", on);
        // Only b's collect is counted in b's collection list.
        assertEquals(1, ok(b, "/moment/collect/queryList", "{}").size());
    }

    @Test
    void commentsNotifyTheMomentOwner() {
        String owner = signUp("cam"), on = "{'momentId':" + ok(owner, "/moment/mine/create", "{'content':'talk'}").get("id") + ",'content':'hi'}";
        // A second user comments. The same body's momentId also filters the comment list below.
        ok(signUp("cid"), "/comment/create", on);
        assertEquals("hi", ok(null, "/comment/queryList", on).at("/0/content").asText());
        // The owner receives a notification whose content is the comment text.
        assertEquals("hi", ok(owner, "/notifications/queryList", "{}").at("/0/content").asText());
    }

    @Test
    void followingListsPublicProfiles() {
        String fan = signUp("fan"), follow = "{'userId':" + id(signUp("star")) + ",'status':1}";
        ok(fan, "/friendship/follow", follow);
        // following lists the target's public profile. followers, read anonymously with the same
        // body, lists the follower.
        assertEquals("star", ok(fan, "/friendship/following", "{}").at("/0/username").asText());
        assertEquals("fan", ok(null, "/friendship/followers", follow).at("/0/username").asText());
    }

    @Test
    void notificationsAreMarkedRead() {
        String star = signUp("nia");
        ok(signUp("ned"), "/friendship/follow", "{'userId':" + id(star) + ",'status':1}");
        // An empty ids list marks the follow notification read here, and the unread count then
        // drops to 0.
        assertEquals(1, ok(star, "/notifications/markRead", "{'ids':[]}").asInt());
        assertEquals(0L, call(get("/notifications/unreadCount"), star).get("data").asLong());
    }

    @Test
    void searchesRecordTheirKeywords() {
        String token = signUp("sam");
        ok(token, "/moment/mine/create", "{'content':'zebra crossing'}");
        // Each search records its keyword; the signed-in search also finds the user's own moment.
        assertEquals(1, ok(token, "/search/typed/queryList", "{'keyword':'zebra'}").size());
        ok(null, "/search/typed/queryList", "{'keyword':'lion'}");
        ok(null, "/search/typed/queryList", "{'keyword':'lion'}");
        // lion was searched twice and zebra once, so lion ranks first. The history holds only this
        // user's zebra.
        assertEquals("[\"lion\",\"zebra\"]", ok(null, "/search/words/hottest", "{}").toString());
        assertEquals("[\"zebra\"]", ok(token, "/search/words/history", "{}").toString());
    }

    @Test
    void insightReportsAreShownWhileVisibleAndCollected() {
        // Creates a hidden insight moment, then shows it through visibleById.
        String token = signUp("ivy"), ids = "{'ids':[" + ok(token, "/moment/mine/create", "{'channel':'insight','content':'gold','visible':0}").get("id") + "],'status':1}";
        ok(token, "/insight/mine/visibleById", ids);
        assertEquals(1, ok(token, "/insight/explore/queryList", "{'keyword':'gold'}").size());
        ok(token, "/insight/collect/toggle", ids);
        assertEquals(1, ok(token, "/insight/collect/queryList", "{}").size());
        // The explore search keyword was recorded in this user's insight history.
        assertEquals("[\"gold\"]", ok(token, "/insight/search/words/history", "{}").toString());
    }

    @Test
    void indexQuotesComputeTheirChange() {
        JsonNode quotes = call(get("/insight/explore/indexQuotes"), null).get("data");
        // Compares the symbols in order and the first item's change and change percent as one
        // string.
        assertEquals("[SPX, IXIC, HSI] 10.75 0.18", quotes.findValuesAsText("symbol") + " " + quotes.at("/0/change") + " " + quotes.at("/0/changePercent"));
    }

    @Test
    void positionsAverageDownOrReduce() {
        // Averaging down from cost 10 to target 8 at price 6 takes 100 more shares: (100 × 10 +
        // 100 × 6) / 200 = 8.
        assertEquals(100, ok(null, "/insight/analyse/position/average", "{'shares':100,'cost':10,'price':6,'target':8}").get("shares").asInt());
        assertEquals(500, ok(null, "/insight/analyse/position/reducing", "{'shares':100,'cost':10,'price':20}").get("profit").asInt());
        // A missing price is rejected with 400.
        ok(400, null, "/insight/analyse/position/reducing", "{'shares':100,'cost':10}");
    }

    @Test
    void calendarEventsNarrowToTheDay(@Autowired JdbcTemplate jdbc) {
        // Inserts two events directly with JDBC, so the month query finds both and the day filter
        // finds one.
        jdbc.update("INSERT INTO calendar_event (event_date, type) VALUES (?, ?), (?, ?)", "2026-03-02", "earnings", "2026-03-05", "holiday");
        assertEquals(2, ok(null, "/insight/calendar/queryEvents", "{'year':2026,'month':3}").size());
        assertEquals("holiday", ok(null, "/insight/calendar/queryEvents", "{'year':2026,'month':3,'day':5}").at("/0/type").asText());
        // A year without a month is rejected.
        ok(400, null, "/insight/calendar/queryEvents", "{'year':2026}");
    }

    @Test
    void threadsAreDeletedByTheirOwner() {
        String token = signUp("tom"), thread = ok(token, "/insight/thread/create", "{'title':'a'}").toString();
        ok(token, "/insight/thread/create", "{'title':'b'}");
        // Another user deleting the thread gets 404 as if it did not exist. The owner's delete
        // then leaves only b.
        ok(404, signUp("tim"), "/insight/thread/deleteById", thread);
        ok(token, "/insight/thread/deleteById", thread);
        assertEquals("[b]", ok(token, "/insight/thread/queryList", "{}").findValuesAsText("title").toString());
    }
}
