/*
 * Signs in as a driver by phone and then moves orders on through the driver's API calls. The
 * constructor asks for a phone code and trades it for an OAuth access token, which every later
 * call sends as a bearer token. All requests go through the static post method, which the tests
 * also call directly for passenger-side queries. It sends name/value pairs as a form, reads the
 * whole reply as one JSON object, and turns any failure into an AssertionError so the calling test
 * fails.
 */
package com.dalberix.huangjiayihao.passenger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** A seeded driver of the backend stand-in, moving orders on through the driver's side of the API. */
public class Driver {
    private static final String API = "http://api.example:13327/api/services/app/";
    private final String token;

    public Driver(String phone) {
        // The code read from result.code is the credential for the token request below, so the two
        // requests must run in this order.
        String code = post(API + "phoneNumberToken/GeneratePhoneNumberToken", null, "phoneNumber", phone, "type", "Driver")
                .getAsJsonObject("result").get("code").getAsString();
        token = post("http://app.example:13327/OAuth/Token", null, "grant_type", "phone_code",
                "phoneNumber", phone, "code", code, "type", "Driver").get("access_token").getAsString();
    }

    public JsonObject grab(String orderNo) {
        return post(API + "driver/GrabDrivingOrder", token, "orderNo", orderNo);
    }

    /** Starts a taken order, or ends a started one with the meter values. */
    public JsonObject beginOrEnd(String orderNo, String... meter) {
        // The meter values must themselves be name/value pairs: ("mileageNum", "8000", "waitToll",
        // "300") gives a six-entry form, and with no values only orderNo is sent.
        String[] form = new String[meter.length + 2];
        form[0] = "orderNo";
        form[1] = orderNo;
        System.arraycopy(meter, 0, form, 2, meter.length);
        return post(API + "driver/BeginOrEndDrivingOrder", token, form);
    }

    public JsonObject cancel(String orderNo, String reason) {
        return post(API + "driver/CancelDrivingOrder", token, "orderNo", orderNo, "cancelGrounds", reason);
    }

    static JsonObject post(String url, String token, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            // The form needs an even length; an odd one throws on form[i + 1], which surfaces as
            // an AssertionError. Only values are URL-encoded, not names.
            for (int i = 0; i < form.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // A null token sends no Authorization header, which the sign-in requests need.
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // HttpURLConnection throws here on an error status, so a rejected request fails the
            // test.
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) answer.write(buf, 0, n);
            }
            // A reply that is not a JSON object throws in getAsJsonObject and fails the same way.
            return JsonParser.parseString(answer.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
