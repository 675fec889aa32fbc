package com.allenex.backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static com.allenex.backend.Backend.json;

/**
 * The shop's WeChat pay request (weixin_pay?order_id=...): the pay parameters of that order, signed as
 * WeChat's app pay signs them (MD5 of the sorted parameters and the API key), or FAIL with
 * err_code_des for an unknown order. Data: backend/shop.json.
 */
final class ShopApi {
    private ShopApi() {
    }

    static void register(Backend backend) {
        final JSONObject data = Backend.data("shop");
        backend.route("/interface/orders/weixin_pay", request -> {
            JSONObject order = null;
            for (Object o : data.getJSONArray("orders")) {
                if (((JSONObject) o).getString("id").equals(request.param("order_id"))) {
                    order = (JSONObject) o;
                }
            }
            if (order == null) {
                return json("return_code", "FAIL", "err_code_des", "订单不存在");
            }
            Map<String, String> signed = new TreeMap<>();
            signed.put("appid", data.getString("app_id"));
            signed.put("partnerid", data.getString("partner_id"));
            // The prepay id is made here from an MD5 of the order's id and total fee, so an order
            // always gets the same one, unlike WeChat Pay, where it comes back from a unified
            // order request.
            signed.put("prepayid", "wx" + md5(order.getString("id") + ":" + order.getIntValue("total_fee")).substring(0, 30));
            signed.put("package", "Sign=WXPay");
            signed.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : signed.entrySet()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            String sign = md5(text + "key=" + data.getString("api_key")).toUpperCase();
            return json("return_code", "SUCCESS", "appId", signed.get("appid"), "partnerid", signed.get("partnerid"),
                    "prepay_id", signed.get("prepayid"), "package", signed.get("package"), "nonceStr", signed.get("noncestr"),
                    "timeStamp", signed.get("timestamp"), "sign", sign, "order_id", order.getString("id"));
        });
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
