/*
 * Stand-in backend (see StandInServer): the user's coupons, each marked expired once its end time
 * has passed, and the coupon help page.
 */
package server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CouponApi {

    /** The "coupons" part of the data file. */
    static class CouponData {
        List<Coupon> coupons = new ArrayList<>();
    }

    static class Coupon {
        int id;
        int userId;
        /** 2 = a discount (price 0.8 = 20% off), else an amount of money off. */
        int type;
        double price;
        String endTime;
    }

    static void register(StandInServer server) throws IOException {
        Data data = server.data;
        List<Coupon> coupons = server.section(CouponData.class).coupons;
        server.on("api/coupon/list", request -> {
            Data.User user = data.userByToken(request.header("token"));
            if (user == null) {
                return StandInServer.Reply.json(StandInServer.status(LoginApi.ILLEGAL));
            }
            // The times have one fixed format, so comparing the text compares the times.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            List<Map<String, Object>> entities = new ArrayList<>();
            for (Coupon coupon : coupons) {
                if (coupon.userId == user.id) {
                    Map<String, Object> entity = new LinkedHashMap<>();
                    entity.put("couId", coupon.id);
                    entity.put("couType", coupon.type);
                    entity.put("couPrice", coupon.price);
                    entity.put("endTime", coupon.endTime);
                    entity.put("timesta", coupon.endTime.compareTo(now) < 0 ? 1 : 0);
                    entities.add(entity);
                }
            }
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("coupanEntities", entities);
            return StandInServer.Reply.json(reply);
        });
        server.on("h5/help/coupon", request -> StandInServer.Reply.html(
                "<html><head><meta charset=\"utf-8\"><title>使用说明</title></head><body>"
                + "<h3>优惠券使用说明</h3>"
                + "<p>1. 缴纳停车费时可选择一张未过期的优惠券抵扣。</p>"
                + "<p>2. 现金券按面额抵扣；折扣券按折扣计算应付金额。</p>"
                + "<p>3. 优惠券过期后不能使用，每次缴费限用一张。</p>"
                + "</body></html>"));
    }
}
