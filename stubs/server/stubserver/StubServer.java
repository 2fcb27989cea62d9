/*
 * One com.sun HttpServer on loopback answers both back ends. handle parses the exchange into a
 * Request and logs it, then, under the server's lock, returns 403 for an expired session, serves
 * the upload and download paths itself, or runs the route keyed "METHOD /path". Routes read and
 * change the fastjson tree in data, which reset reloads. Sign-in order matters: saltKey hands out
 * a key and a JSESSIONID cookie, loginEnc or springCheck decrypt the password with that key and
 * mark the session's account, and setUserLoginInfo then needs that same account.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the two servers the app talks to, which can't be had here: the hospital's server
 * (its root at http://127.0.0.1:8765/oes) and the cloud server (http://127.0.0.1:8765/cloud/).
 * One HTTP server on 127.0.0.1; its state lives in memory, seeded from stub-data.json beside this
 * file (users, departments, stores, hospitals...). It checks passwords, makes keys, sessions and
 * codes, records what is submitted and answers from its state, in the envelopes the app reads:
 * {status, message, result}, status 0 (or "0") for success. Each request is logged to stdout.
 */
public class StubServer {
    public static final int PORT = 8765;

    private static StubServer instance;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Request, Answer>> routes = new HashMap<>();
    /** Sessions by JSESSIONID: the DES key handed out and the account signed in with it. */
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Codes sent and not yet checked, and accounts whose code was right, by account. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final java.util.Set<String> verified = ConcurrentHashMap.newKeySet();
    /** Every request, as "METHOD /path", in order. */
    public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The MobileAccessCode header of the last request to each path. */
    public final Map<String, String> accessCodes = new java.util.concurrent.ConcurrentHashMap<>();
    JSONObject data;

    /** The running server, started on first use, with its state seeded afresh. */
    public static synchronized StubServer start() {
        // On the very first call reset runs twice, once inside running and once here; both leave
        // the same fresh state.
        running().reset();
        return instance;
    }

    /** The running server, started on first use. */
    public static synchronized StubServer running() {
        if (instance == null) {
            instance = new StubServer();
            instance.reset();
        }
        return instance;
    }

    private StubServer() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("port " + PORT + " is taken", e);
        }
        server.createContext("/", this::handle);
        // Up to four requests are parsed at once, but answers are chosen inside handle's
        // synchronized block, so routes never run together.
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
        routes.put("POST /oes/webservices/login", this::login);
        routes.put("GET /oes/techcomp/security/saltkey.jsp", this::saltKey);
        routes.put("POST /oes/common/commondc/openservice!enterEnc.action", this::loginEnc);
        routes.put("GET /oes/j_spring_security_check", this::springCheck);
        routes.put("POST /oes/common/commondc/commonService!setUserLoginInfo.action", this::setUserLoginInfo);
        routes.put("POST /oes/common/commondc/openservice!post.action", this::post);
        routes.put("POST /oes/common/commondc/commonService!getSysPasswordChangeConfig.action", this::passwordChangeConfig);
        routes.put("POST /oes/common/commondc/commonService!getverify.action", this::sendCode);
        routes.put("POST /oes/common/commondc/commonService!checkVerificationCode.action", this::checkCode);
        routes.put("POST /oes/common/commondc/commonService!changePassword.action", this::changePassword);
        routes.put("GET /cloud/unit", r -> Answer.json(envelope(0, "成功", data.getJSONArray("hospitals"))));
        routes.put("GET /cloud/appVersion", r -> Answer.json(envelope(0, "成功", data.getJSONObject("appVersion"))));
        routes.put("POST /oes/common/commondc/commonService!getUserLoginInfo.action", r -> Answer.json(envelope(0, "成功", compCopies(r.param("account")))));
        routes.put("POST /oes/getSysCopyYs", r -> Answer.json(envelope(0, "成功", data.getJSONArray("compCopies"))));
        routes.put("POST /oes/common/commondc/commonService!post.action", this::permissions);
        routes.put("POST /oes/getSysPerm", this::permissions);
        routes.put("GET /oes/getEquiGS", this::equipGs);
        routes.put("GET /cloud/authorizedInfo", this::authorizedInfo);
        routes.put("POST /cloud/authenticationInfo", this::bindAlias);
    }

    /** Seeds the state again from stub-data.json and forgets every session. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("stub-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Seeded bills are dated some days before now, so that the history of the last months
        // always holds them.
        for (String table : new String[]{"bills", "transferIn"}) {
            // For example, daysAgo 3 gives a makeDate 3 × 86400000 ms before now, formatted as
            // yyyy-MM-dd HH:mm:ss.
            for (Object o : data.getJSONArray(table)) {
                JSONObject bill = (JSONObject) o;
                bill.put("makeDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                        new java.util.Date(System.currentTimeMillis() - bill.getIntValue("daysAgo") * 86400000L)));
            }
        }
        // Files are kept as their bytes; the seeded ones are text.
        data.getJSONObject("files").replaceAll((name, text) -> ((String) text).getBytes(StandardCharsets.UTF_8));
        sessions.clear();
        requests.clear();
        codes.clear();
        verified.clear();
    }

    /** Times every session out: requests that carry one are answered 403 until signed in anew. */
    public void expireSessions() {
        sessions.values().forEach(s -> s.expired = true);
    }

    /** The code last sent to the account and not yet checked, as the log shows it. */
    public String codeSentTo(String account) {
        return codes.get(account);
    }

    /** The account signed in on some session through the DES password, or null. */
    public String signedInAccount() {
        for (Session session : sessions.values()) {
            if (session.account != null) {
                return session.account;
            }
        }
        return null;
    }

    public JSONObject data() {
        return data;
    }

    // ---- the hospital's sign-in

    /** account, password and loginType ("0": account, "1": employee number). */
    private Answer login(Request r) {
        JSONObject user = findUser(r.param("account"), r.param("loginType"));
        if (user == null || !user.getString("password").equals(r.param("password"))) {
            return Answer.json(envelope(1, "用户名或密码错误", null));
        }
        return Answer.json(envelope(0, "登录成功", loginInfo(user)));
    }

    private Answer saltKey(Request r) {
        Session session = new Session();
        // The first eight base-36 digits of a random long become the session's DES key, which is
        // sent back as the plain-text body.
        session.key = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
        String id = Long.toHexString(random.nextLong()).toUpperCase();
        sessions.put(id, session);
        return Answer.text(session.key).header("Set-Cookie", "JSESSIONID=" + id + "; Path=/oes");
    }

    /** data: Base64 of "ju=<account>&jp=<DES password>&loginType=<type>"; the answer is Base64. */
    private Answer loginEnc(Request r) {
        Map<String, String> fields = Request.parseForm(new String(Base64.getMimeDecoder().decode(r.param("data")), StandardCharsets.UTF_8));
        Session session = r.session();
        JSONObject user = findUser(fields.get("ju"), fields.get("loginType"));
        String password = session == null ? null : decrypt(fields.get("jp"), session.key);
        JSONObject answer;
        // With no session the password is null and never equals the user's, so the error branch is
        // taken and session is not touched.
        if (user == null || !user.getString("password").equals(password)) {
            answer = envelope(1, "用户名或密码错误", null);
        } else {
            session.account = user.getString("account");
            answer = envelope(0, "登录成功", loginInfo(user));
        }
        return Answer.text(Base64.getEncoder().encodeToString(answer.toJSONString().getBytes(StandardCharsets.UTF_8)));
    }

    /** j_username, j_password (DES with the session's key): signs the session in. */
    private Answer springCheck(Request r) {
        Session session = r.session();
        JSONObject user = findUser(r.param("j_username"), "0");
        if (session == null || user == null || !user.getString("password").equals(decrypt(r.param("j_password"), session.key))) {
            return Answer.text("<html><body>全局异常：用户名或密码错误</body></html>");
        }
        session.account = user.getString("account");
        return Answer.text("<html><body>welcome " + session.account + "</body></html>");
    }

    /** compCode, copyCode, account: the company and account set the session works in. */
    private Answer setUserLoginInfo(Request r) {
        Session session = r.session();
        // login alone signs no session in; only loginEnc or springCheck set the account compared
        // here.
        if (session == null || !r.param("account").equals(session.account)) {
            return Answer.json(envelope(1, "会话已失效", null));
        }
        session.compCode = r.param("compCode");
        session.copyCode = r.param("copyCode");
        return Answer.json(envelope(0, "设置成功", null));
    }

    // ---- the forgotten password: config, a code sent by SMS or mail, the new password

    /** account: whether and how its password may be changed, with its phone and mail. */
    private Answer passwordChangeConfig(Request r) {
        JSONObject user = findUser(r.param("account"), "0");
        if (user == null) {
            return Answer.json(envelope(1, "用户不存在", null));
        }
        JSONObject config = new JSONObject(true);
        config.put("account", user.getString("account"));
        config.put("canPswChange", user.getBooleanValue("canPswChange"));
        config.put("pswChangeWay", user.getJSONArray("pswChangeWay"));
        config.put("mobilePhone", user.getString("mobilePhone"));
        config.put("mail", user.getString("mail"));
        return Answer.json(envelope(0, "成功", config));
    }

    /**
     * account, verifyTpye (sms or mail), contactway: makes a six-digit code. SMS and mail can't be
     * had here: the code the message would carry is written to the log.
     */
    private Answer sendCode(Request r) {
        JSONObject user = findUser(r.param("account"), "0");
        String way = "sms".equals(r.param("verifyTpye")) ? "mobilePhone" : "mail";
        if (user == null || !user.getString(way).equals(r.param("contactway"))) {
            return Answer.json(envelope(1, "联系方式与账号不符", null));
        }
        // %06d keeps leading zeros, so 4321 becomes "004321", and a new code replaces any earlier
        // one for the account.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(user.getString("account"), code);
        System.out.println("[stub] code for " + user.getString("account") + " to " + r.param("contactway") + ": " + code);
        return Answer.json(envelope(0, "验证码已发送", new JSONObject()));
    }

    /** account, verifyCode (Base64 of the code): right, the account may set a new password. */
    private Answer checkCode(Request r) {
        String account = r.param("account");
        String code = new String(Base64.getMimeDecoder().decode(r.param("verifyCode")), StandardCharsets.UTF_8);
        if (!code.equals(codes.get(account))) {
            return Answer.json(envelope(9007, "验证码错误", null));
        }
        // A right code is used up and leaves one pass in verified, which changePassword spends.
        codes.remove(account);
        verified.add(account);
        JSONObject result = new JSONObject();
        result.put("pswstrong", "1".equals(findUser(account, "0").getString("pswstrong")) ? "true" : "false");
        return Answer.json(envelope(0, "验证成功", result));
    }

    /** data: Base64 of {account, newPws, securitycode: MD5 of account + newPws + salt}. */
    private Answer changePassword(Request r) {
        JSONObject in = JSON.parseObject(new String(Base64.getMimeDecoder().decode(r.param("data")), StandardCharsets.UTF_8));
        String account = in.getString("account");
        String password = in.getString("newPws");
        JSONObject user = findUser(account, "0");
        // The pass is removed before the securitycode check, so a failed check also uses it up and
        // a new code is needed.
        if (user == null || !verified.remove(account)) {
            return Answer.json(envelope(1, "请先验证", null));
        }
        if (!md5Hex(account + password + "SECURITY_CODE_SALT").equals(in.getString("securitycode"))) {
            return Answer.json(envelope(1, "校验失败", null));
        }
        user.put("password", password);
        return Answer.json(envelope(0, "修改成功", null));
    }

    static String md5Hex(String s) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return new java.math.BigInteger(1, digest).toString(16);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the cloud: hospitals, and cloud accounts (aliases) bound to hospital accounts

    /** userName (the alias): the hospitals it is bound to, each with its account there. */
    private Answer authorizedInfo(Request r) {
        JSONArray out = new JSONArray();
        JSONObject cloudUser = cloudUser(r.param("userName"));
        if (cloudUser != null) {
            for (Object o : cloudUser.getJSONArray("bindings")) {
                JSONObject binding = (JSONObject) o;
                JSONObject entry = new JSONObject(true);
                entry.putAll(hospital(binding.getString("hospitalId")));
                // For example, hospital name "A" bound as "u1" shows as "A/u1"; the change is made
                // on the copy, not on the seeded hospital.
                entry.put("name", entry.getString("name") + "/" + binding.getString("userName"));
                entry.put("userName", binding.getString("userName"));
                entry.put("userType", binding.getString("userType"));
                entry.put("account", cloudUser.getString("account"));
                entry.put("userId", cloudUser.getString("userId"));
                entry.put("realName", cloudUser.getString("realName"));
                entry.put("idCard", cloudUser.getString("idCard"));
                entry.put("serverType", "");
                out.add(entry);
            }
        }
        return Answer.json(envelope(0, "成功", out));
    }

    /** id (hospital), userName (its account), account (the alias), userType: binds them. */
    private Answer bindAlias(Request r) {
        if (hospital(r.param("id")) == null) {
            return Answer.json(envelope(1, "医院不存在", null));
        }
        JSONObject cloudUser = cloudUser(r.param("account"));
        if (cloudUser == null) {
            cloudUser = new JSONObject(true);
            cloudUser.put("account", r.param("account"));
            // The users are counted before adding, so with two cloud users the new one gets C1002.
            cloudUser.put("userId", "C" + (1000 + data.getJSONArray("cloudUsers").size()));
            cloudUser.put("bindings", new JSONArray());
            data.getJSONArray("cloudUsers").add(cloudUser);
        }
        JSONArray bindings = cloudUser.getJSONArray("bindings");
        // Each hospital has one binding, so binding again replaces the earlier account there.
        bindings.removeIf(b -> ((JSONObject) b).getString("hospitalId").equals(r.param("id")));
        JSONObject binding = new JSONObject(true);
        binding.put("hospitalId", r.param("id"));
        binding.put("userName", r.param("userName"));
        binding.put("userType", r.param("userType"));
        bindings.add(binding);
        JSONObject result = new JSONObject();
        result.put("userId", cloudUser.getString("userId"));
        return Answer.json(envelope(0, "绑定成功", result));
    }

    private JSONObject cloudUser(String account) {
        for (Object o : data.getJSONArray("cloudUsers")) {
            if (((JSONObject) o).getString("account").equals(account)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject hospital(String id) {
        for (Object o : data.getJSONArray("hospitals")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    // ---- company and account sets, permissions, asset ownership

    /** The company and account sets the account has permissions in. */
    private JSONArray compCopies(String account) {
        JSONObject user = findUser(account, "0");
        JSONObject permissions = user == null ? new JSONObject() : user.getJSONObject("permissions");
        JSONArray out = new JSONArray();
        for (Object o : data.getJSONArray("compCopies")) {
            JSONObject comp = (JSONObject) o;
            JSONArray copys = new JSONArray();
            for (Object c : comp.getJSONArray("copys")) {
                // Permissions are keyed "compCode/copyCode", so key "01/001" keeps copy 001 of
                // company 01, and a company with no kept copy is left out.
                if (permissions.containsKey(comp.getString("compCode") + "/" + ((JSONObject) c).getString("copyCode"))) {
                    copys.add(c);
                }
            }
            if (!copys.isEmpty()) {
                JSONObject mine = new JSONObject(true);
                mine.putAll(comp);
                mine.put("copys", copys);
                out.add(mine);
            }
        }
        return out;
    }

    /** account, compCode, copyCode: the account's menus in that set (none: no permission). */
    private Answer permissions(Request r) {
        JSONObject user = findUser(r.param("account"), "0");
        if (user == null) {
            return Answer.json(envelope(1, "用户不存在", null));
        }
        JSONArray menus = user.getJSONObject("permissions").getJSONArray(r.param("compCode") + "/" + r.param("copyCode"));
        return Answer.json(envelope(0, "成功", menus == null ? new JSONArray() : menus));
    }

    /** account, compCode, copyCode: the asset-ownership units, and whether one must be chosen. */
    private Answer equipGs(Request r) {
        JSONObject user = findUser(r.param("account"), "0");
        if (user == null) {
            return Answer.json(envelope(1, "用户不存在", null));
        }
        JSONObject answer = envelope(0, "成功", user.getJSONObject("equipGs").getJSONArray("items"));
        answer.put("power", user.getJSONObject("equipGs").getIntValue("power"));
        return Answer.json(answer);
    }

    // ---- the store's business calls: method and data (JSON)

    private Answer post(Request r) {
        // Store calls are told apart by the method parameter, and a missing data parameter reads
        // as an empty object. Most answers here give status as the string "0", not the number.
        JSONObject in = r.param("data") == null ? new JSONObject() : JSON.parseObject(r.param("data"));
        String method = r.param("method");
        if ("mateCustom_app_matesubbase_mateSubBaseUserInfoQueryBO_bo".equals(method)) {
            return Answer.json(userDeptsAndStores(in));
        }
        if ("mateCustom_app_matesubbase_deptUserQueryBO_bo".equals(method)) {
            return Answer.json(deptUsers(in.getString("deptCode"), in.getString("spell")));
        }
        if ("mateCustom_app_matesubbase_historyBusiBillQueryBO_bo".equals(method)) {
            return Answer.json(history(in));
        }
        if ("mateCustom_app_metaSubBaseInvInfoQueryBO_bo".equals(method)) {
            return Answer.json(materialInStore(in));
        }
        if ("mateCustom_app_matesubbase_exchStoreCodeQueryBO_bo".equals(method)) {
            JSONArray others = new JSONArray();
            data.getJSONArray("stores").stream().filter(s -> !((JSONObject) s).getString("storeCode").equals(in.getString("storeCode"))).forEach(others::add);
            return Answer.json(envelope("0", "成功", others));
        }
        if ("mateCustom_app_matesubbase_generateBusiBillBO_bo".equals(method)) {
            return Answer.json(makeBill(in));
        }
        if ("mateCustom_app_matesubbase_transferInIsExsitBO_bo".equals(method)) {
            return Answer.json(pendingTransferIn(in.getString("iowNo")));
        }
        if ("mateCustom_app_matesubbase_transferInListBO_bo".equals(method)) {
            return Answer.json(pendingTransferIn(null));
        }
        if ("mateCustom_app_matesubbase_mateSubBaseConfirmTransferInBO_bo".equals(method)) {
            return Answer.json(confirmTransferIn(in.getString("iowNo")));
        }
        if ("mateCustom_app_matesubbase_scanTransferInDetailBO_bo".equals(method)) {
            return Answer.json(billLines(in.getString("iowNo")));
        }
        if ("mateCustom_app_versionQueryBO_bo".equals(method)) {
            return Answer.json(envelope(0, "成功", data.getJSONObject("storeVersions")));
        }
        return Answer.json(envelope("1", "未知的方法：" + method, null));
    }

    /** account, password: the departments and stores the user may work with. */
    private JSONObject userDeptsAndStores(JSONObject in) {
        JSONObject user = findUser(in.getString("account"), "0");
        if (user == null || !user.getString("password").equals(in.getString("password"))) {
            return envelope("1", "用户名或密码错误", null);
        }
        JSONObject result = new JSONObject(true);
        result.put("deptList", pick("depts", "deptCode", user.getJSONArray("depts")));
        result.put("storeList", pick("stores", "storeCode", user.getJSONArray("stores")));
        result.put("userCode", user.getString("account"));
        result.put("userName", user.getString("accountName"));
        return envelope("0", "成功", result);
    }

    /** The department's staff whose name, code or name initials contain the spell (all for ""). */
    private JSONObject deptUsers(String deptCode, String spell) {
        JSONArray out = new JSONArray();
        for (Object o : data.getJSONArray("staff")) {
            JSONObject person = (JSONObject) o;
            String key = spell == null ? "" : spell.toLowerCase();
            if (person.getString("deptCode").equals(deptCode) && (person.getString("userName").contains(key)
                    || person.getString("userCode").toLowerCase().contains(key) || person.getString("spell").contains(key))) {
                JSONObject receiver = new JSONObject(true);
                receiver.put("userCode", person.getString("userCode"));
                receiver.put("userName", person.getString("userName"));
                receiver.put("deptName", named("depts", "deptCode", deptCode, "deptName"));
                out.add(receiver);
            }
        }
        return envelope("0", "成功", out);
    }

    /**
     * busTypeCode, storeCode, deptCode, date (yyyy-MM), userCode: the user's bills. The history
     * screen asks for stock out as "2" and for returns (bills of type 22) as "11".
     */
    private JSONObject history(JSONObject in) {
        String type = "11".equals(in.getString("busTypeCode")) ? "22" : in.getString("busTypeCode");
        JSONArray out = new JSONArray();
        for (Object o : data.getJSONArray("bills")) {
            JSONObject bill = (JSONObject) o;
            if (bill.getString("busTypeCode").equals(type) && bill.getString("storeCode").equals(in.getString("storeCode"))
                    && bill.getString("deptCode").equals(in.getString("deptCode")) && bill.getString("userCode").equals(in.getString("userCode"))
                    && bill.getString("makeDate").startsWith(in.getString("date"))) {
                JSONObject main = new JSONObject(true);
                main.put("iowNo", bill.getString("iowNo"));
                main.put("exchStoreName", named("stores", "storeCode", bill.getString("storeCode"), "storeName"));
                main.put("deptName", named("depts", "deptCode", bill.getString("deptCode"), "deptName"));
                main.put("userName", findUser(bill.getString("userCode"), "0").getString("accountName"));
                main.put("makeDate", bill.getString("makeDate"));
                main.put("stateName", bill.getString("stateName"));
                out.add(main);
            }
        }
        return envelope("0", "成功", out);
    }

    /** iowNo: the lines of a bill made here or of a transfer-in bill, with their materials. */
    private JSONObject billLines(String iowNo) {
        for (String table : new String[]{"bills", "transferIn"}) {
            for (Object o : data.getJSONArray(table)) {
                JSONObject bill = (JSONObject) o;
                if (bill.getString("iowNo").equals(iowNo)) {
                    JSONArray lines = new JSONArray();
                    for (Object l : bill.getJSONArray("lines")) {
                        JSONObject line = (JSONObject) l;
                        JSONObject mate = material(line.getString("invCode"));
                        mate.put("amount", line.getString("amount"));
                        mate.put("busiType", bill.getString("busTypeCode"));
                        lines.add(mate);
                    }
                    return envelope("0", "成功", lines);
                }
            }
        }
        return envelope("MATE200002", "单据不存在", null);
    }

    /**
     * storeCode, invCode (a material code or a factory barcode), busTypeCode, invCodeType: the
     * material with its stock in the store and its factory barcodes.
     */
    private JSONObject materialInStore(JSONObject in) {
        String code = in.getString("invCode");
        for (Object o : data.getJSONArray("materials")) {
            JSONObject mate = (JSONObject) o;
            if (mate.getString("invCode").equals(code) || mate.getJSONArray("factoryCodes").contains(code)) {
                JSONObject out = material(mate.getString("invCode"));
                out.put("curAmount", stock(in.getString("storeCode"), mate.getString("invCode")).toPlainString());
                out.put("amount", "");
                JSONArray barList = new JSONArray();
                for (Object factory : mate.getJSONArray("factoryCodes")) {
                    JSONObject bar = new JSONObject();
                    bar.put("invCode", mate.getString("invCode"));
                    bar.put("factoryInvCode", factory);
                    barList.add(bar);
                }
                out.put("barList", barList);
                JSONArray result = new JSONArray();
                result.add(out);
                return envelope("0", "成功", result);
            }
        }
        return envelope("MATE200001", "材料不存在：" + code, null);
    }

    java.math.BigDecimal stock(String storeCode, String invCode) {
        JSONObject store = data.getJSONObject("stock").getJSONObject(storeCode);
        // A store or material missing from the stock table counts as zero.
        return store == null || store.getBigDecimal(invCode) == null ? java.math.BigDecimal.ZERO : store.getBigDecimal(invCode);
    }

    private void addStock(String storeCode, String invCode, java.math.BigDecimal amount) {
        JSONObject stock = data.getJSONObject("stock");
        if (!stock.containsKey(storeCode)) {
            stock.put(storeCode, new JSONObject());
        }
        stock.getJSONObject(storeCode).put(invCode, stock(storeCode, invCode).add(amount).toPlainString());
    }

    /**
     * Makes a bill: stock out (2) and move out (14) take the amounts from the store, a return
     * (22, negative amounts) puts them back. A guid already used: MATE200006; short stock:
     * MATE200014 with the short materials' codes.
     */
    private JSONObject makeBill(JSONObject in) {
        JSONArray bills = data.getJSONArray("bills");
        for (Object o : bills) {
            if (in.getString("guid").equals(((JSONObject) o).getString("guid"))) {
                return envelope("MATE200006", "单据已提交，请勿重复提交", null);
            }
        }
        String type = in.getString("busTypeCode");
        String storeCode = in.getString("storeCode");
        JSONArray lines = new JSONArray();
        JSONArray shortCodes = new JSONArray();
        for (Object o : in.getJSONArray("invList")) {
            JSONObject line = (JSONObject) o;
            java.math.BigDecimal amount = line.getBigDecimal("amount");
            // Returns (22) skip the check; their negative amounts add stock back once negated, so
            // -2 puts 2 into the store.
            if (!"22".equals(type) && stock(storeCode, line.getString("invCode")).compareTo(amount) < 0) {
                shortCodes.add(line.getString("invCode"));
            }
            JSONObject kept = new JSONObject(true);
            kept.put("invCode", line.getString("invCode"));
            kept.put("amount", line.getString("amount"));
            lines.add(kept);
        }
        if (!shortCodes.isEmpty()) {
            return envelope("MATE200014", "库存不足", shortCodes);
        }
        // Stock moves only after every line has passed, so a short bill changes nothing.
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            addStock(storeCode, line.getString("invCode"), line.getBigDecimal("amount").negate());
        }
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        JSONObject bill = new JSONObject(true);
        // Type "2" with 9 bills already gives "0201-", then today as yyyyMMdd, then "010".
        bill.put("iowNo", String.format("%02d01-", Integer.valueOf(type)) + today + String.format("%03d", bills.size() + 1));
        bill.put("guid", in.getString("guid"));
        bill.put("busTypeCode", type);
        bill.put("storeCode", storeCode);
        bill.put("exchStoreCode", in.getString("exchStoreCode"));
        bill.put("deptCode", in.getString("deptCode") == null ? "" : in.getString("deptCode"));
        bill.put("userCode", in.getString("userCode"));
        bill.put("empCode", in.getString("empCode"));
        bill.put("makeDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        bill.put("stateName", "已提交");
        bill.put("lines", lines);
        bills.add(bill);
        JSONArray result = new JSONArray();
        result.add(bill.getString("iowNo"));
        return envelope("0", "提交成功", result);
    }

    /** Transfer-in bills not yet confirmed: the one numbered iowNo, or all of them. */
    private JSONObject pendingTransferIn(String iowNo) {
        JSONArray out = new JSONArray();
        for (Object o : data.getJSONArray("transferIn")) {
            JSONObject bill = (JSONObject) o;
            if (!bill.getBooleanValue("confirmed") && (iowNo == null || bill.getString("iowNo").equals(iowNo))) {
                JSONObject main = new JSONObject(true);
                main.put("iowNo", bill.getString("iowNo"));
                main.put("storeName", named("stores", "storeCode", bill.getString("storeCode"), "storeName"));
                main.put("exchStoreName", bill.getString("exchStoreName"));
                main.put("makerName", bill.getString("makerName"));
                main.put("makeDate", bill.getString("makeDate"));
                main.put("stateName", "待确认");
                out.add(main);
            }
        }
        // Asking for one number with none pending gives MATE200005, while asking for all may give
        // an empty success.
        if (iowNo != null && out.isEmpty()) {
            return envelope("MATE200005", "移库单不存在或已确认", null);
        }
        return envelope("0", "成功", out);
    }

    /** Confirms a transfer-in bill: its amounts come into its store. A second time: MATE200011. */
    private JSONObject confirmTransferIn(String iowNo) {
        for (Object o : data.getJSONArray("transferIn")) {
            JSONObject bill = (JSONObject) o;
            if (bill.getString("iowNo").equals(iowNo)) {
                if (bill.getBooleanValue("confirmed")) {
                    return envelope("MATE200011", "单据已确认", null);
                }
                for (Object l : bill.getJSONArray("lines")) {
                    JSONObject line = (JSONObject) l;
                    addStock(bill.getString("storeCode"), line.getString("invCode"), line.getBigDecimal("amount"));
                }
                bill.put("confirmed", true);
                return envelope("0", "确认成功", null);
            }
        }
        return envelope("MATE200005", "移库单不存在", null);
    }

    /** A copy of the material's record, without its factory barcodes. */
    JSONObject material(String invCode) {
        for (Object o : data.getJSONArray("materials")) {
            JSONObject mate = (JSONObject) o;
            if (mate.getString("invCode").equals(invCode)) {
                JSONObject copy = new JSONObject(true);
                copy.putAll(mate);
                copy.remove("factoryCodes");
                return copy;
            }
        }
        return null;
    }

    private String named(String table, String key, String value, String name) {
        for (Object o : data.getJSONArray(table)) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return ((JSONObject) o).getString(name);
            }
        }
        return null;
    }

    // ---- helpers

    JSONObject findUser(String name, String loginType) {
        String field = "1".equals(loginType) ? "empCode" : "account";
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (name != null && name.equals(user.getString(field))) {
                return user;
            }
        }
        return null;
    }

    /** The user as the app's LoginInfo: every field but the password and the permissions. */
    private JSONObject loginInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.putAll(user);
        for (String hidden : Arrays.asList("password", "depts", "stores", "canPswChange", "pswChangeWay")) {
            info.remove(hidden);
        }
        return info;
    }

    /** The items of a table whose key is in the given list, in the table's order. */
    JSONArray pick(String table, String key, JSONArray keys) {
        JSONArray out = new JSONArray();
        for (Object o : data.getJSONArray(table)) {
            if (keys != null && keys.contains(((JSONObject) o).getString(key))) {
                out.add(o);
            }
        }
        return out;
    }

    static JSONObject envelope(Object status, String message, Object result) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("message", message);
        o.put("result", result);
        return o;
    }

    /** Reverses the app's DESUtil.strEnc with one key: DES/ECB/PKCS5 over upper-case hex. */
    static String decrypt(String hex, String key) {
        if (hex == null || key == null) {
            return null;
        }
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are cut or zero-padded to the eight that DES takes, and bad
            // hex, key or padding gives null instead of throwing.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange, this);
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        // A missing header is stored as the text "null".
        accessCodes.put(exchange.getRequestURI().getPath(), String.valueOf(exchange.getRequestHeaders().getFirst("MobileAccessCode")));
        String path = exchange.getRequestURI().getPath();
        Function<Request, Answer> route = routes.get(exchange.getRequestMethod() + " " + path);
        Answer answer;
        synchronized (this) {
            Session session = request.session();
            // saltkey.jsp is let through, so a client whose session expired can get a new key and
            // session.
            if (session != null && session.expired && !path.endsWith("saltkey.jsp")) {
                answer = Answer.status(403, "session expired");
            } else if (path.matches("/(oes|cloud)/files") && !request.files.isEmpty()) {
                data.getJSONObject("files").putAll(request.files);
                answer = Answer.json(envelope("0", "上传成功", new JSONArray(new java.util.ArrayList<>(request.files.keySet()))));
            } else if (path.matches("/(oes|cloud)/files/[^/]+")) {
                byte[] file = (byte[]) data.getJSONObject("files").get(path.substring(path.lastIndexOf('/') + 1));
                answer = file == null ? Answer.status(404, "no such file") : new Answer(200, file, "application/octet-stream");
            } else {
                answer = route == null ? Answer.status(404, "no such page") : route.apply(request);
            }
        }
        System.out.println("[stub] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + " " + request.params + " -> " + answer.code);
        byte[] body = answer.body;
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        answer.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        // A length of -1 tells HttpServer that the answer has no body.
        exchange.sendResponseHeaders(answer.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static class Session {
        String key;
        String account;
        String compCode;
        String copyCode;
        boolean expired;
    }

    static class Request {
        final Map<String, String> params = new LinkedHashMap<>();
        /** The files of a multipart form, by their (decoded) file names, as they came. */
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final String cookie;
        private final StubServer server;

        Request(HttpExchange exchange, StubServer server) throws IOException {
            this.server = server;
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                params.putAll(parseForm(query));
            }
            // Latin-1 keeps each byte as one character, so a file's bytes come through unchanged.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(utf8(body)));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                // Each piece between boundaries holds headers, a blank line, the content and a
                // trailing CRLF, which length - 2 drops. The preamble and the closing "--" piece
                // hold no blank line and are skipped.
                for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                    int split = part.indexOf("\r\n\r\n");
                    java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
                    if (split < 0 || !name.find()) {
                        continue;
                    }
                    byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    if (name.group(3) != null) {
                        // File names are read as UTF-8 and URL-decoded, so "a%20b.png" becomes "a
                        // b.png".
                        files.put(URLDecoder.decode(utf8(name.group(3)), StandardCharsets.UTF_8), content);
                    } else {
                        params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            cookie = exchange.getRequestHeaders().getFirst("Cookie");
        }

        private static String utf8(String latin1) {
            return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }

        String param(String name) {
            return params.get(name);
        }

        /** The session named by the JSESSIONID cookie, or null. */
        Session session() {
            if (cookie == null) {
                return null;
            }
            // Splitting on both ; and , finds JSESSIONID wherever it sits among the cookies.
            for (String part : cookie.split("[;,]")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                    return server.sessions.get(kv[1]);
                }
            }
            return null;
        }

        static Map<String, String> parseForm(String form) {
            Map<String, String> out = new LinkedHashMap<>();
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                String[] kv = pair.split("=", 2);
                out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            return out;
        }
    }

    static class Answer {
        final int code;
        final byte[] body;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        private Answer(int code, byte[] body, String contentType) {
            this.code = code;
            this.body = body;
            this.contentType = contentType;
        }

        static Answer json(Object o) {
            return new Answer(200, JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        }

        static Answer text(String s) {
            return new Answer(200, s.getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
        }

        static Answer status(int code, String message) {
            return new Answer(code, message.getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
        }

        Answer header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
