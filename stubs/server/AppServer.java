/*
 * Stand-in for the app's server (not available): a small HTTP server on loopback, at the port of
 * the setting "seldalin.server.port" that the app's server URL reads too. It loads users, cards,
 * balances, goods, orders, regions/zones and card BINs from server-data.json, keeps them in
 * memory and answers each function the app posts to /app/<function> with a flat JSON object of
 * strings; lists and objects inside travel as JSON strings. A GET of a page the app shows in its
 * web view (the notice, the card agreement) gets a plain HTML page with that page's text from the
 * data file. SMS codes go to an outbox and the console instead of a phone.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldalin.net.api.config.ApiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppServer {
	static final class Region {
		String regionId;
		String regionDesc;
		List<Map<String, String>> zones;
	}

	static final class Data {
		String repastNotice;
		Map<String, String> pages;
		List<Map<String, String>> orgs;
		List<Map<String, String>> users;
		List<Map<String, String>> goods;
		List<Map<String, String>> orders;
		List<Region> regions;
		List<Map<String, String>> cardBins;
		List<String> boundCards;
	}

	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> smsOutbox = new HashMap<>();
	private final Data data;
	private final HttpServer http;
	private int orderSeq;

	private AppServer(int port) throws IOException {
		try (InputStream in = AppServer.class.getResourceAsStream("server-data.json")) {
			data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
		}
		for (Map<String, String> user : data.users) {
			user.put("loginPwd", md5(user.remove("password") + ApiConfig.SIGN_KEY));
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/app/", this::handle);
		http.start();
	}

	/** Starts a server with the data file's state on the port. */
	public static AppServer start(int port) throws IOException {
		return new AppServer(port);
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(ApiConfig.PORT));
		System.out.println("Server stand-in on " + ApiConfig.SERVER_URL);
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code sent to the mobile, as its phone would show it. */
	public synchronized String lastSms(String mobile) {
		return smsOutbox.get(mobile);
	}

	public synchronized String balanceOf(String usrMp) {
		return user(usrMp).get("balance");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String function = exchange.getRequestURI().getPath().substring("/app/".length());
		if ("GET".equals(exchange.getRequestMethod()) && data.pages.containsKey(function)) {
			String page = "<html><head><meta charset=\"utf-8\"></head><body><p>" + data.pages.get(function)
					+ "</p></body></html>";
			send(exchange, "text/html; charset=utf-8", page);
			return;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(body);
		}
		Map<String, String> reply;
		try {
			Map<String, String> params = gson.fromJson(body.toString("UTF-8"),
					new TypeToken<LinkedHashMap<String, String>>() {
					}.getType());
			reply = answer(function, params == null ? new LinkedHashMap<>() : params);
		} catch (RuntimeException e) {
			reply = fail("请求有误");
		}
		send(exchange, "application/json; charset=utf-8", gson.toJson(reply));
	}

	private static void send(HttpExchange exchange, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A signed request's chkValue is the MD5 of its other values in order, then the key. */
	private static boolean signed(Map<String, String> params) {
		if (!params.containsKey("chkValue")) {
			return true;
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (!entry.getKey().equals("chkValue")) {
				text.append(entry.getValue());
			}
		}
		return md5(text + ApiConfig.SIGN_KEY).equals(params.get("chkValue"));
	}

	/** Answers one posted function with its params, as a post to /app/<function> does. */
	public synchronized Map<String, String> answer(String function, Map<String, String> p) {
		if (!ApiConfig.MER_ID.equals(p.get("merId"))) {
			return fail("商户号有误");
		}
		if (!signed(p)) {
			return fail("签名校验失败");
		}
		switch (function) {
		case "login":
			return login(p);
		case "transFerCheckUsrMp":
			return checkUser(p.get("inUsrMp"));
		case "checkStatAndCode":
			return sendCode(p.get("usrMp"));
		case "forgetLoginPwd":
			return resetPassword(p);
		case "queryCardBin":
			return cardBin(p.get("cardId"));
		case "checkCardIsBind":
			return checkCard(p);
		case "queryRegionList":
			return regions();
		case "queryZoneList":
			return zones(p.get("regionId"));
		default:
			Map<String, String> user = user(p.get("usrMp"));
			return user == null ? fail("用户不存在") : userFunction(function, user, p);
		}
	}

	private Map<String, String> userFunction(String function, Map<String, String> user, Map<String, String> p) {
		switch (function) {
		case "queryRfIndex":
			return index(user);
		case "queryGoodDetail":
			return goodDetail(user, p.get("goodId"));
		case "bindCardValidate":
			return bindCard(user);
		case "submitPay":
			return pay(user, p);
		case "queryOrderInfoList":
			return orders(user, p);
		case "transferTransService":
			return transfer(user, p);
		case "checkGoodReceive":
			return goodReceive(p.get("orgId"));
		case "queryPersonalInfo":
			return personalInfo(user);
		default:
			return fail("未知功能");
		}
	}

	private Map<String, String> login(Map<String, String> p) {
		Map<String, String> user = user(p.get("usrMp"));
		if (user == null || !user.get("loginPwd").equals(p.get("loginPwd"))) {
			return fail("手机号或密码错误");
		}
		Map<String, String> reply = ok("登录成功");
		for (String key : new String[] { "usrMp", "userId", "usrName", "loginRoleType", "certId", "realNameStat",
				"orgId", "orgLevel" }) {
			reply.put(key, user.get(key));
		}
		return reply;
	}

	private Map<String, String> index(Map<String, String> user) {
		List<Map<String, String>> goods = new ArrayList<>();
		for (Map<String, String> good : data.goods) {
			if (good.get("orgId").equals(user.get("orgId"))) {
				goods.add(good);
			}
		}
		Map<String, String> reply = ok("查询成功");
		reply.put("repastNotice", ApiConfig.SERVER_URL + data.repastNotice);
		reply.put("customGoodInfoList", gson.toJson(goods));
		reply.put("orgInfo", gson.toJson(Map.of("merOrgName", orgName(user.get("orgId")))));
		return reply;
	}

	private Map<String, String> goodDetail(Map<String, String> user, String goodId) {
		Map<String, String> good = find(data.goods, "guuid", goodId);
		if (good == null) {
			return fail("商品不存在");
		}
		Map<String, String> reply = ok("查询成功");
		reply.putAll(good);
		boolean affordable = yuan(user.get("balance")).compareTo(yuan(good.get("goodsPrice"))) >= 0;
		reply.put("payFlg", affordable ? "1" : "0");
		return reply;
	}

	private Map<String, String> bindCard(Map<String, String> user) {
		Map<String, String> reply = ok("查询成功");
		boolean bound = !user.get("cardCode").isEmpty();
		reply.put("usrBindCardStat", bound ? "1" : "0");
		if (bound) {
			reply.put("userCard", gson.toJson(Map.of("cardCode", user.get("cardCode"))));
		}
		return reply;
	}

	private Map<String, String> pay(Map<String, String> user, Map<String, String> p) {
		Map<String, String> good = find(data.goods, "guuid", p.get("goodId"));
		if (good == null) {
			return fail("商品不存在");
		}
		if (user.get("cardCode").isEmpty() || !user.get("cardCode").equals(p.get("cardCode"))) {
			return fail("订餐卡有误");
		}
		if (!user.get("payPwd").equals(p.get("cardPwd"))) {
			return status("T", "支付密码错误");
		}
		BigDecimal price = yuan(good.get("goodsPrice"));
		BigDecimal balance = yuan(user.get("balance"));
		if (balance.compareTo(price) < 0) {
			return fail("余额不足");
		}
		user.put("balance", balance.subtract(price).toPlainString());
		good.put("saleNum", String.valueOf(Integer.parseInt(good.get("saleNum")) + 1));
		Map<String, String> order = new LinkedHashMap<>();
		order.put("orderInfoId", "O" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++orderSeq));
		order.put("goodsName", good.get("goodsName"));
		order.put("orderAmt", good.get("goodsPrice"));
		order.put("receiveDate", good.get("receiveDate"));
		order.put("orderStat", "1");
		order.put("usrMp", user.get("usrMp"));
		order.put("orgId", good.get("orgId"));
		data.orders.add(0, order);
		return ok("支付成功，请于" + good.get("receiveDate") + "领餐");
	}

	/** orderStat "1" gives the orders waiting to be picked up, "2" the others, "" all. */
	private Map<String, String> orders(Map<String, String> user, Map<String, String> p) {
		String stat = p.getOrDefault("orderStat", "");
		List<Map<String, String>> matching = new ArrayList<>();
		for (Map<String, String> order : data.orders) {
			boolean statMatches = stat.isEmpty() || ("1".equals(stat) == "1".equals(order.get("orderStat")));
			if (order.get("usrMp").equals(user.get("usrMp")) && statMatches) {
				matching.add(order);
			}
		}
		int size = Integer.parseInt(p.get("pageSize"));
		int from = Math.min(matching.size(), (Integer.parseInt(p.get("pageNum")) - 1) * size);
		Map<String, String> reply = ok("查询成功");
		reply.put("orderInfoList", gson.toJson(matching.subList(from, Math.min(matching.size(), from + size))));
		return reply;
	}

	private Map<String, String> checkUser(String mobile) {
		Map<String, String> user = user(mobile);
		if (user == null) {
			return fail("该手机号未开通一卡通账户");
		}
		Map<String, String> reply = ok("查询成功");
		reply.put("usrName", user.get("usrName"));
		return reply;
	}

	/** transAmt is in fen. */
	private Map<String, String> transfer(Map<String, String> from, Map<String, String> p) {
		Map<String, String> to = user(p.get("inMp"));
		if (to == null || to == from) {
			return fail("转入账户有误");
		}
		if (!from.get("payPwd").equals(p.get("transPwd"))) {
			return status("T", "交易密码错误");
		}
		BigDecimal amount = new BigDecimal(p.get("transAmt")).movePointLeft(2);
		BigDecimal balance = yuan(from.get("balance"));
		if (amount.signum() <= 0) {
			return fail("转赠金额有误");
		}
		if (balance.compareTo(amount) < 0) {
			return fail("余额不足");
		}
		from.put("balance", balance.subtract(amount).toPlainString());
		to.put("balance", yuan(to.get("balance")).add(amount).toPlainString());
		Map<String, String> reply = ok("转赠成功");
		reply.put("ordId", p.get("ordId"));
		return reply;
	}

	private Map<String, String> sendCode(String mobile) {
		if (user(mobile) == null) {
			return fail("该手机号未注册");
		}
		sms(mobile);
		return ok("短信验证码已发送");
	}

	private Map<String, String> resetPassword(Map<String, String> p) {
		Map<String, String> user = user(p.get("usrMp"));
		String code = smsOutbox.get(p.get("usrMp"));
		if (user == null || code == null || !code.equals(p.get("authCode"))) {
			return fail("验证码错误");
		}
		smsOutbox.remove(p.get("usrMp"));
		user.put("loginPwd", p.get("loginPwd"));
		return ok("密码重置成功");
	}

	private Map<String, String> cardBin(String cardId) {
		Map<String, String> bin = binOf(cardId);
		if (bin == null) {
			return fail("暂不支持该银行卡");
		}
		Map<String, String> reply = ok("查询成功");
		reply.put("bankName", bin.get("bankName"));
		reply.put("cardType", bin.get("cardType"));
		return reply;
	}

	private Map<String, String> checkCard(Map<String, String> p) {
		if (data.boundCards.contains(p.get("cardId"))) {
			return fail("该银行卡已绑定");
		}
		Map<String, String> bin = binOf(p.get("cardId"));
		if (bin == null) {
			return fail("暂不支持该银行卡");
		}
		sms(p.get("bankPhone"));
		Map<String, String> reply = ok("短信验证码已发送");
		reply.put("acctDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		reply.put("sysSeqId", String.valueOf(100000000L + random.nextInt(900000000)));
		reply.put("gateId", bin.get("gateId"));
		reply.put("smsSeq", String.valueOf(100000 + random.nextInt(900000)));
		return reply;
	}

	/** confirmReceive "0" while orders of the canteen wait to be picked up, with the earliest date and their sum. */
	private Map<String, String> goodReceive(String orgId) {
		BigDecimal due = BigDecimal.ZERO;
		String earliest = null;
		for (Map<String, String> order : data.orders) {
			if (order.get("orgId").equals(orgId) && "1".equals(order.get("orderStat"))) {
				due = due.add(yuan(order.get("orderAmt")));
				if (earliest == null || order.get("receiveDate").compareTo(earliest) < 0) {
					earliest = order.get("receiveDate");
				}
			}
		}
		Map<String, String> reply = ok("查询成功");
		reply.put("confirmReceive", earliest == null ? "1" : "0");
		if (earliest != null) {
			reply.put("goodReceiveDate", earliest);
			reply.put("dueCharge", due.toPlainString());
		}
		return reply;
	}

	private Map<String, String> personalInfo(Map<String, String> user) {
		Map<String, String> reply = ok("查询成功");
		reply.put("usrName", user.get("usrName"));
		reply.put("merOrgName", orgName(user.get("orgId")));
		reply.put("usrTel", user.get("usrMp"));
		List<Map<String, String>> cards = new ArrayList<>();
		if (!user.get("cardCode").isEmpty()) {
			cards.add(Map.of("cardCode", user.get("cardCode")));
		}
		reply.put("userCardList", gson.toJson(cards));
		return reply;
	}

	private Map<String, String> regions() {
		List<Map<String, String>> list = new ArrayList<>();
		for (Region region : data.regions) {
			list.add(Map.of("regionId", region.regionId, "regionDesc", region.regionDesc));
		}
		Map<String, String> reply = ok("查询成功");
		reply.put("regionList", gson.toJson(list));
		return reply;
	}

	private Map<String, String> zones(String regionId) {
		for (Region region : data.regions) {
			if (region.regionId.equals(regionId)) {
				Map<String, String> reply = ok("查询成功");
				reply.put("zoneList", gson.toJson(region.zones));
				return reply;
			}
		}
		return fail("区域不存在");
	}

	private void sms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsOutbox.put(mobile, code);
		System.out.println("[SMS to " + mobile + "] 验证码 " + code);
	}

	private Map<String, String> user(String usrMp) {
		return find(data.users, "usrMp", usrMp);
	}

	private Map<String, String> binOf(String cardId) {
		for (Map<String, String> bin : data.cardBins) {
			if (cardId != null && cardId.startsWith(bin.get("bin"))) {
				return bin;
			}
		}
		return null;
	}

	private String orgName(String orgId) {
		Map<String, String> org = find(data.orgs, "orgId", orgId);
		return org == null ? "" : org.get("merOrgName");
	}

	private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
		for (Map<String, String> item : list) {
			if (item.get(key).equals(value)) {
				return item;
			}
		}
		return null;
	}

	private static BigDecimal yuan(String amount) {
		return new BigDecimal(amount);
	}

	private static Map<String, String> ok(String message) {
		return status("S", message);
	}

	private static Map<String, String> fail(String message) {
		return status("F", message);
	}

	private static Map<String, String> status(String transStat, String message) {
		Map<String, String> reply = new LinkedHashMap<>();
		reply.put("transStat", transStat);
		reply.put("respMsg", message);
		return reply;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest)).toUpperCase();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
