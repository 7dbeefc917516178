// Stand-in for the app's server (visa-desk.example and signup.example), which these machines don't
// have: the JDK's HTTP server on 127.0.0.1, which the tests reach through a URL handler for https,
// answering by path. Accounts, mails (an outbox by email address: no mail server) and uploads are
// kept in memory.
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisaDeskServer {
    public final List<Map<String, String>> contactRequests = new ArrayList<>();
    public final Map<String, List<String>> outbox = new HashMap<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Map<String, String>> accountsByPhone = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public VisaDeskServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2)
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String answer = answer(exchange.getRequestURI().getPath(), form);
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String answer(String path, Map<String, String> form) {
        Map<String, String> account = accountsByPhone.get(form.getOrDefault("KEY_CONTACT_NO", form.get("KEY_PHONE")));
        switch (path) {
            case "/app_scripts/contact_us.php":
                contactRequests.add(form);
                return "submitted";
            case "/scripts/signup_mailer.php":
                for (Map<String, String> other : accountsByPhone.values())
                    if (other.get("KEY_EMAIL").equalsIgnoreCase(form.get("KEY_EMAIL")))
                        return "error_email";
                if (account != null)
                    return "error_phone";
                String code = String.format("%06d", random.nextInt(1_000_000));
                mail(form.get("KEY_EMAIL"), "Your verification code is " + code);
                return code;
            case "/scripts/signup.php":
                accountsByPhone.put(form.get("KEY_PHONE"), form);
                return "signup_success";
            case "/app_scripts/begin_session.php":
                if (account == null)
                    return "error_mob";
                return account.get("KEY_PASSWORD").equals(form.get("KEY_PASSWORD")) ? "login_success" : "error_pass";
            case "/app_scripts/forgot_password.php":
                if (account == null)
                    return "error_mob";
                mail(account.get("KEY_EMAIL"), "Your password is " + account.get("KEY_PASSWORD"));
                return "password_sent";
            case "/app_scripts/upload_file.php":
                uploads.put(form.get("KEY_CONTACT_NO") + "/" + form.get("KEY_FILE_NAME"), Base64.getDecoder().decode(form.get("KEY_FILE")));
                return "upload_success";
            default:
                return null;
        }
    }

    private void mail(String to, String text) {
        outbox.computeIfAbsent(to, k -> new ArrayList<>()).add(text);
    }
}
