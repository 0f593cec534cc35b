/*
 * Stand-in for the pay service at sdk.payservice.example, which can't be had: the four calls that the
 * SDK makes, answered from the request, settings.properties and a stand-in plugin packed from
 * plugin/AndroidManifest.xml. JDK only, in its own JVM:
 *
 *     java stubs/payservice/PayService.java [stubs/payservice]
 *
 * It listens on 127.0.0.1, HTTPS on port 443 and HTTP on port 80, with the same handlers on both.
 * It is a billing stand-in: it never reports a payment as made.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Prepares state and then serves it: prepare loads settings.properties, creates the PKCS12 key
 * store with keytool when absent, takes versionName from the plugin manifest, packs it with aapt,
 * AES-encrypts the package and keeps the encrypted bytes with their MD5 hex. main calls prepare
 * before listen because listen loads that key store and handle reads the plugin fields. One
 * handler serves both the HTTPS and HTTP servers and routes by path: SDK debug flags and channel
 * lists come from settings. An update check reports needUpdate false when the request's
 * pluginVersion equals the manifest version, and otherwise gives a download URL built from the
 * Host header. The plugin path returns the encrypted bytes, honouring a "bytes=N-" Range with 206
 * or 416. Other paths get 404.
 */
public class PayService {
    /** The key that AESCryptUtils.KEY holds: the plugin file format. */
    private static final String AES_KEY = "AES_KEY_16_BYTES";
    private static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();

    private final Properties settings = new Properties();
    private String pluginVersion;
    private String pluginName;
    private byte[] pluginBytes;
    private String pluginMd5;

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "stubs/payservice");
        PayService service = new PayService();
        service.prepare(dir);
        service.listen(new File(dir, "out/payservice.p12"));
        System.out.println("pay service ready: plugin " + service.pluginName + " md5 " + service.pluginMd5);
    }

    /** Reads the settings, makes the key when missing, packs and encrypts the stand-in plugin. */
    private void prepare(File dir) throws Exception {
        File out = new File(dir, "out");
        out.mkdirs();
        try (InputStream in = new FileInputStream(new File(dir, "settings.properties"))) {
            settings.load(in);
        }
        File keyStore = new File(out, "payservice.p12");
        if (!keyStore.isFile()) {
            run(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "payservice",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=sdk.payservice.example",
                    "-ext", "SAN=dns:sdk.payservice.example,dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                    "-storepass", "changeit", "-keypass", "changeit");
        }
        File manifest = new File(dir, "plugin/AndroidManifest.xml");
        Matcher version = Pattern.compile("android:versionName=\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8));
        if (!version.find()) {
            throw new IllegalStateException("no versionName in " + manifest);
        }
        pluginVersion = version.group(1);
        pluginName = "plugin_cashier_v4.7_" + pluginVersion + ".apk";
        File apk = new File(out, "plugin.apk");
        run("aapt", "package", "-f", "-M", manifest.getPath(), "-I", FRAMEWORK_RES, "-F", apk.getPath());
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        pluginBytes = cipher.doFinal(Files.readAllBytes(apk.toPath()));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(pluginBytes)) {
            hex.append(String.format("%02x", b));
        }
        pluginMd5 = hex.toString();
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", command));
        }
    }

    private void listen(File keyStoreFile) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestMethod() + " " + path + " " + body);
            switch (path) {
                case "/api/sdk/getSdkDebug.htm":
                    sendJson(exchange, settingsOf("useHttps", "printLog", "runInMainThread"));
                    break;
                case "/api/sdk/checkForUpdate.htm":
                    sendJson(exchange, checkForUpdate(exchange, body));
                    break;
                case "/api/getAvailableChannels.do":
                    sendJson(exchange, availableChannels(body));
                    break;
                default:
                    if (path.equals("/plugin/" + pluginName) && "GET".equals(exchange.getRequestMethod())) {
                        sendPlugin(exchange);
                    } else {
                        exchange.sendResponseHeaders(404, -1);
                    }
            }
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> checkForUpdate(HttpExchange exchange, String body) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (pluginVersion.equals(field(body, "pluginVersion"))) {
            answer.put("needUpdate", "false");
            return answer;
        }
        String scheme = exchange instanceof HttpsExchange ? "https" : "http";
        answer.put("needUpdate", "true");
        answer.put("updateVersion", pluginVersion);
        answer.put("updateUrl", scheme + "://" + exchange.getRequestHeaders().getFirst("Host") + "/plugin/" + pluginName);
        answer.put("updateMd5", pluginMd5);
        answer.put("updateFileSize", String.valueOf(pluginBytes.length));
        answer.putAll(settingsOf("resumeFromBreak", "checkForUpdate", "checkForUpdateInterval",
                "checkForUpdateIntervalShort", "checkNetworkInterval", "downloadMaxCount", "downloadTimeOut",
                "requestTimeOut"));
        return answer;
    }

    private Map<String, Object> availableChannels(String body) {
        Map<String, Object> answer = new LinkedHashMap<>();
        StringBuilder missing = new StringBuilder();
        for (String key : new String[]{"appid", "amount"}) {
            if (field(body, key).isEmpty()) {
                missing.append(missing.length() == 0 ? "" : ", ").append(key);
            }
        }
        if (missing.length() > 0) {
            answer.put("code", 1);
            answer.put("message", "缺少参数: " + missing);
        } else {
            answer.put("code", 0);
            answer.put("message", "success");
            answer.put("channelTypeList", settings.getProperty("channelTypeList"));
        }
        return answer;
    }

    /** The whole plugin, or with "Range: bytes=N-" the bytes from N as 206. */
    private void sendPlugin(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null) {
            Matcher matcher = Pattern.compile("bytes=(\\d+)-").matcher(range);
            from = matcher.find() ? Integer.parseInt(matcher.group(1)) : pluginBytes.length;
            if (from >= pluginBytes.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + pluginBytes.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (pluginBytes.length - 1) + "/" + pluginBytes.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(range == null ? 200 : 206, pluginBytes.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(pluginBytes, from, pluginBytes.length - from);
        }
    }

    private Map<String, Object> settingsOf(String... keys) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String key : keys) {
            values.put(key, settings.getProperty(key));
        }
        return values;
    }

    /** A string field of the request's flat JSON object; empty when it is missing. */
    private static String field(String json, String key) {
        Matcher matcher = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static void sendJson(HttpExchange exchange, Map<String, Object> values) throws IOException {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append('"').append(entry.getKey()).append("\":");
            Object value = entry.getValue();
            json.append(value instanceof Number ? value.toString()
                    : '"' + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + '"');
        }
        byte[] bytes = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
