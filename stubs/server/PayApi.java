/*
 * Stand-in for the app's backend (see StandInServer): parking orders and paying them, coupons, the
 * balance's flows and recharge amounts, their help pages.
 */
package server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class PayApi {

    /** This area's part of data.json. */
    static class PayData {
        List<Session> parkingSessions = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Flow> coinFlows = new ArrayList<>();
        List<String> rechargeAmounts = new ArrayList<>();
    }

    /** A car parked now: found by its card number (typed or scanned) or its plate. */
    static class Session {
        String orderNo;
        String cardNum;
        String plate;
        String parkName;
        double hourPrice;
        /** How long before the server's start the car came in. */
        int parkedMinutes;
        /** Money already taken for this order. */
        double paidCoin;
        transient long entry;
        transient boolean closed;
    }

    static class Coupon {
        int id;
        int userId;
        /** 2 = a discount (price 0.8 = 20% off), else an amount of money off. */
        int type;
        double price;
        String endTime;
        transient boolean used;
    }

    /** GWIncome: payType 1 is spending (payFlag 1 balance, 2 WeChat, 3 Alipay, 4 UnionPay), 2 a top-up. */
    static class Flow {
        int uid;
        double payCoin;
        String payTime;
        int payType;
        int payFlag;
        double userCoin;
    }

    static void register(StandInServer server) throws IOException {
        PayData pay = server.section(PayData.class);
        long start = System.currentTimeMillis();
        for (Session session : pay.parkingSessions) {
            session.entry = start - session.parkedMinutes * 60000L;
        }
        server.onUser("api/park/orderInfo", (request, user) -> {
            synchronized (pay) {
                return StandInServer.Reply.json(order(pay, user, request));
            }
        });
        // Balance pays here; a channel's payment (Alipay, UnionPay) closes the order only when the money
        // taken for it already covers it, as the channels never pay here.
        server.onUser("api/park/paySuccess", (request, user) -> {
            synchronized (pay) {
                return StandInServer.Reply.json(paySession(pay, user, request));
            }
        });
        server.onUser("api/coupon/list", (request, user) -> {
            String now = format(System.currentTimeMillis());
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (pay) {
                for (Coupon coupon : pay.coupons) {
                    if (coupon.userId == user.id && !coupon.used) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("couId", coupon.id);
                        row.put("couPrice", coupon.price);
                        row.put("couType", coupon.type);
                        row.put("endTime", coupon.endTime);
                        row.put("timesta", coupon.endTime.compareTo(now) < 0 ? 1 : 0);
                        list.add(row);
                    }
                }
            }
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("coupanEntities", list);
            return StandInServer.Reply.json(reply);
        });
        server.onUser("api/coin/detail", (request, user) -> {
            List<Map<String, Object>> flows = new ArrayList<>();
            synchronized (pay) {
                for (Flow flow : pay.coinFlows) {
                    if (flow.uid == user.id) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("payCoin", flow.payCoin);
                        row.put("payTime", flow.payTime);
                        row.put("payType", flow.payType);
                        row.put("payFlag", flow.payFlag);
                        row.put("userCoin", flow.userCoin);
                        flows.add(row);
                    }
                }
            }
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("flows", flows);
            reply.put("coin", user.coin);
            return StandInServer.Reply.json(reply);
        });
        server.onUser("api/coin/rechargeNum", (request, user) -> {
            List<Map<String, Object>> amounts = new ArrayList<>();
            for (String amount : pay.rechargeAmounts) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("istype", 1);
                row.put("pay_coin", amount);
                amounts.add(row);
            }
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("data", amounts);
            return StandInServer.Reply.json(reply);
        });
        server.on("h5/help/balance", request -> StandInServer.Reply.html(page("余额说明",
                "余额可用于支付停车费，不可提现。",
                "充值可选支付宝或银联，单次充值金额为1到10000元。",
                "每笔支付和充值都记录在收支明细中。")));
        server.on("h5/help/coupon", request -> StandInServer.Reply.html(page("使用说明",
                "缴费时可选择一张未过期的优惠券，每笔订单限用一张。",
                "抵用券直接抵扣停车费，折扣券按折扣计费；抵扣后金额不足0元按0元计。",
                "优惠券过期后不能使用。")));
    }

    /** The open order of the card number, scanned code or plate, with the user's best coupon. */
    private static Map<String, Object> order(PayData pay, Data.User user, StandInServer.Request request) {
        Session session = findSession(pay, request.param("cardNum"), request.param("payType"));
        if (session == null) {
            return StandInServer.status(StandInServer.ILLEGAL);
        }
        double due = due(session, System.currentTimeMillis());
        Coupon best = session.paidCoin > 0 ? null : bestCoupon(pay, user, due);
        Map<String, Object> reply = StandInServer.status(0);
        reply.put("orderNo", session.orderNo);
        reply.put("name", session.parkName);
        reply.put("statime", format(session.entry));
        long minutes = (System.currentTimeMillis() - session.entry) / 60000;
        reply.put("parkTime", minutes / 60 + "小时" + minutes % 60 + "分钟");
        reply.put("payMon", due);
        reply.put("paidCoin", session.paidCoin);
        reply.put("couId", best == null ? 0 : best.id);
        reply.put("couCoin", best == null ? 0.0 : saving(best, due));
        return reply;
    }

    /** Closes the order paid by the request: deducts the balance, uses the coupon, writes the flow. */
    private static Map<String, Object> paySession(PayData pay, Data.User user, StandInServer.Request request) {
        Session session = null;
        for (Session s : pay.parkingSessions) {
            if (!s.closed && s.orderNo.equals(request.param("orderNo"))) {
                session = s;
            }
        }
        if (session == null) {
            return StandInServer.status(StandInServer.ILLEGAL);
        }
        long now = System.currentTimeMillis();
        double fee = due(session, now);
        int couId = (int) Double.parseDouble(request.param("couId").isEmpty() ? "0" : request.param("couId"));
        Coupon coupon = null;
        if (couId != 0) {
            for (Coupon c : usableCoupons(pay, user)) {
                if (c.id == couId) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                return StandInServer.status(StandInServer.ILLEGAL);
            }
        }
        double off = coupon == null ? 0 : saving(coupon, fee);
        double charge = round(fee - off);
        int payFlag = (int) Double.parseDouble(request.param("payFlag"));
        if (payFlag == 1 && user.coin < charge) {
            return StandInServer.status(StandInServer.ILLEGAL);
        }
        if (payFlag != 1 && charge > 0) {
            return StandInServer.status(StandInServer.ILLEGAL);
        }
        if (payFlag == 1) {
            user.coin = round(user.coin - charge);
        }
        session.closed = true;
        if (coupon != null) {
            coupon.used = true;
        }
        Flow flow = new Flow();
        flow.uid = user.id;
        flow.payCoin = charge;
        flow.payTime = format(now);
        flow.payType = 1;
        flow.payFlag = payFlag;
        flow.userCoin = user.coin;
        pay.coinFlows.add(0, flow);
        Map<String, Object> reply = StandInServer.status(0);
        reply.put("userCoin", user.coin);
        return reply;
    }

    private static Session findSession(PayData pay, String number, String payType) {
        for (Session session : pay.parkingSessions) {
            // payType 3 is a plate; 1 (typed) and 2 (scanned) are the card's number
            String key = "3".equals(payType) ? session.plate : session.cardNum;
            if (!session.closed && key.equalsIgnoreCase(number.trim())) {
                return session;
            }
        }
        return null;
    }

    /** The fee still due: every hour begun since entry at the park's hourly price, less what was paid. */
    static double due(Session session, long now) {
        long minutes = Math.max(0, (now - session.entry) / 60000);
        long hours = (minutes + 59) / 60;
        return round(Math.max(0, hours * session.hourPrice - session.paidCoin));
    }

    private static List<Coupon> usableCoupons(PayData pay, Data.User user) {
        String now = format(System.currentTimeMillis());
        List<Coupon> usable = new ArrayList<>();
        for (Coupon coupon : pay.coupons) {
            if (coupon.userId == user.id && !coupon.used && coupon.endTime.compareTo(now) >= 0) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    /** The usable coupon that takes the most off the fee (the first of equals). */
    private static Coupon bestCoupon(PayData pay, Data.User user, double fee) {
        Coupon best = null;
        for (Coupon coupon : usableCoupons(pay, user)) {
            if (best == null || saving(coupon, fee) > saving(best, fee)) {
                best = coupon;
            }
        }
        return best;
    }

    static double saving(Coupon coupon, double fee) {
        double off = coupon.type == 2 ? fee * (1 - coupon.price) : coupon.price;
        return round(Math.min(off, fee));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    private static String page(String title, String... lines) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3>");
        for (String line : lines) {
            html.append("<p>").append(line).append("</p>");
        }
        return html.append("</body></html>").toString();
    }
}
