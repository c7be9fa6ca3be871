/*
 * Redeems a card key with the server and reports the outcome through RedeemCb. redeem rejects a
 * null or empty code at once; otherwise it hands a RedeemTask to Jobs.io. The task POSTs the code
 * as JSON, reads the reply's code field and posts a ResultPoster to the main looper, which calls
 * back. When a class's own adrt$enabled flag is true, its Debug counterpart runs the same steps
 * with ADRT tracing.
 */
package com.zendetix.sunmusic.data;

import adrt.ADRT;
import adrt.ADRTThread;

import android.os.Handler;
import android.os.Looper;

import com.zendetix.sunmusic.core.Api;
import com.zendetix.sunmusic.core.Jobs;
import com.zendetix.sunmusic.core.Logx;
import com.zendetix.sunmusic.core.Net;

import org.json.JSONObject;

/** 卡密兑换 */
public class CardKeyApi {

    /* ── Adrt injected ── */
    private static boolean adrt$enabled;

    static {
        // Registers with ADRT under id 165L, the id shared by the nested classes and their Debug
        // counterparts.
        adrt.ADRT.onClassLoad(165L, "com.zendetix.sunmusic.data.CardKeyApi");
    }

    /* ── Adrt injected ── */
    CardKeyApi() {
        if (adrt$enabled) {
            ADRTThread ADRT$t = ADRT.onMethodEnter(165L);
            try {
                ADRT$t.onStatementStart(33);
                ADRT$t.onThisAvailable(this);
                ADRT$t.onStatementStart(34);
            } finally {
                ADRT$t.onMethodExit();
            }
        }
    }

    /**
     * On success data is the whole reply and msg is empty; on failure data is null and msg holds
     * the reason.
     */
    public interface RedeemCb {
        void onResult(boolean ok, JSONObject data, String msg);
    }

    public static void redeem(final String code, final RedeemCb cb) {
        if(adrt$enabled){ CardKeyApiDebug.redeem(code, cb); return; }
        // This case fails synchronously on the caller's thread, while every later outcome arrives
        // through the main looper.
        if (code == null || code.length() == 0) {
            if (cb != null) cb.onResult(false, null, "请输入卡密");
            return;
        }
        Jobs.io(new RedeemTask(code, cb));
    }

    static class RedeemTask implements Runnable {

        /* ── Adrt injected ── */
        private static boolean adrt$enabled;

        static {
            adrt.ADRT.onClassLoad(165L, "com.zendetix.sunmusic.data.CardKeyApi$100000001");
        }

        final String code;
        final RedeemCb cb;
        RedeemTask(String code, RedeemCb cb) { this.code = code; this.cb = cb; }
        @Override public void run() {
            if(adrt$enabled){ RedeemTaskDebug.run(this); return; }
            boolean ok = false;
            JSONObject data = null;
            String msg = "";
            try {
                JSONObject body = new JSONObject();
                body.put("code", code);
                String url = Api.url("/api/cardkey?action=redeem");
                String resp = Net.post(url, body.toString());
                JSONObject root = new JSONObject(resp);
                // A missing code yields -1, so only an explicit 0 succeeds.
                int rcode = root.optInt("code", -1);
                if (rcode == 0) {
                    ok = true;
                    data = root;
                } else {
                    // Tries error, then message, then the default; {"code":2,"message":"used"}
                    // gives used.
                    msg = root.optString("error", root.optString("message", "兑换失败"));
                }
            } catch (Exception e) {
                Logx.logNet("CardKeyApi", "cardkey redeem", e);
                // Also catches a reply that is not JSON; a JSONException gives the prefix plus
                // JSONException.
                msg = "网络异常: " + e.getClass().getSimpleName();
            }
            final boolean fOk = ok;
            final JSONObject fData = data;
            final String fMsg = msg;
            // cb runs on the main thread whatever thread runs this task; a null cb is checked
            // inside the poster.
            new Handler(Looper.getMainLooper()).post(new ResultPoster(
                    cb, fOk,fData,fMsg));
        }

        /** Delivers the redeem result on the main thread. */
        class ResultPoster implements Runnable {

            /* ── Adrt injected ── */
            private static boolean adrt$enabled;

            static {
                adrt.ADRT.onClassLoad(165L, "com.zendetix.sunmusic.data.CardKeyApi$100000001$100000000");
            }

            /**
             * ResultPoster is an inner class, so it needs the enclosing task, and RedeemTaskDebug
             * therefore builds it with task.new.
             */
            private final RedeemTask task = RedeemTask.this;
            final RedeemCb cb;
            final boolean ok;
            final JSONObject data;
            final String msg;
            ResultPoster(RedeemCb cb, boolean ok, JSONObject data, String msg) {
                this.cb = cb;
                this.ok = ok;
                this.data = data;
                this.msg = msg;
            }
            @Override public void run() { if(adrt$enabled){ ResultPosterDebug.run(this); return; }
                if (cb != null) cb.onResult(ok, data, msg);
            }
        }
    }
}
