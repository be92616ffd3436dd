/*
 * Runs one HTTPS POST on its own thread for an owner of type f and reports the outcome back to it.
 * The owner supplies the target URL and either an XML body or a map of form parameters. It
 * receives the decoded reply in responseText plus a success flag through notifyResult. The steps
 * run in order: prepare the owner, choose the URL, send the body, read a reply that may be
 * gzip-compressed, then disconnect in the finally block.
 */
package com.baidu.location.i;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

class HttpsRequestThread extends Thread {
  final f owner;

  final boolean useXml;

  HttpsRequestThread(f owner, boolean useXml) {
    this.owner = owner;
    this.useXml = useXml;
  }

  public void run() {
    this.owner.requestUrl = i.d();
    this.owner.prepare();
    f.access$3800(this.owner);
    // In form mode the URL assigned from i.d() above is replaced by a fixed endpoint, so only XML
    // mode posts to the value from i.d().
    if (!this.useXml)
      this.owner.requestUrl = "https://loc.map.baidu.com/sdk.php";
    HttpsURLConnection httpsConn = null;
    URL url = null;
    try {
      StringBuffer varBuffer = new StringBuffer();
      StringBuffer paramBuffer = new StringBuffer();
      url = new URL(this.owner.requestUrl);
      httpsConn = (HttpsURLConnection) url.openConnection();
      // Redirects are not followed, so a 3xx reply reaches the response-code check below and is
      // reported as a failure.
      httpsConn.setInstanceFollowRedirects(false);
      httpsConn.setDoOutput(true);
      httpsConn.setDoInput(true);
      httpsConn.setConnectTimeout(b.b);
      httpsConn.setReadTimeout(b.c);
      httpsConn.setRequestMethod("POST");
      if (this.useXml) {
        httpsConn.setRequestProperty("Content-Type", "text/xml");
      } else {
        httpsConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
      }
      httpsConn.setRequestProperty("Accept-Encoding", "gzip");
      httpsConn.connect();
      if (this.useXml) {
        byte[] xmlBytes = this.owner.xmlBody.getBytes();
        httpsConn.getOutputStream().write(xmlBytes, 0, xmlBytes.length);
      } else {
        // Builds key=value pairs joined by ampersands, without URL-encoding, in the map's
        // iteration order; for example {a=1, b=2} gives "a=1&b=2&", and the trailing ampersand is
        // removed below.
        for (Map.Entry<String, Object> entry : owner.params.entrySet()) {
          paramBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        if (paramBuffer.length() > 0) {
          paramBuffer.deleteCharAt(paramBuffer.length() - 1);
        }
        httpsConn.getOutputStream().write(paramBuffer.toString().getBytes());
      }
      httpsConn.getOutputStream().flush();
      httpsConn.getOutputStream().close();
      // Only HTTP 200 counts as success; any other code reports false with responseText set to
      // null.
      if (httpsConn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
        InputStream is = httpsConn.getInputStream();
        String encode = httpsConn.getContentEncoding();
        // Gzip is requested, but the body is unwrapped only when the reply's Content-Encoding
        // actually names gzip.
        if (encode != null && encode.contains("gzip")) {
          is = new GZIPInputStream(new BufferedInputStream(is));
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
          baos.write(buffer, 0, len);
        }
        is.close();
        baos.close();
        owner.responseText = new String(baos.toByteArray(), "utf-8");
        owner.notifyResult(true);
      } else {
        owner.responseText = null;
        owner.notifyResult(false);
      }
    } catch (Exception e) {
      // Any exception, such as a timeout or an I/O error, is logged and reported to the owner the
      // same way as a non-200 reply.
      e.printStackTrace();
      Log.i(b.a, "https NetworkCommunicationException!");
      owner.responseText = null;
      owner.notifyResult(false);
    } finally {
      if (httpsConn != null)
        httpsConn.disconnect();
    }
  }
}
