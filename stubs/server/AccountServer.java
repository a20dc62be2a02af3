// Stand-in of the game's account server: in memory, at the "server" of src/main/resources/bralaro.properties.
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.*;

public class AccountServer {
    private static AccountServer running;

    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

    private final List<Map<String, String>> accounts = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start();
    }

    public static synchronized AccountServer start() throws IOException {
        if (running == null) {
            Properties settings = new Properties();
            settings.load(new FileReader("src/main/resources/bralaro.properties"));
            URI address = URI.create(settings.getProperty("server"));
            HttpServer http = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
            running = new AccountServer();
            http.createContext("/", running::handle);
            http.start();
        }
        return running;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        form.put("path", exchange.getRequestURI().getPath());
        for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], UTF_8), URLDecoder.decode(pair[1], UTF_8));
            }
        }
        byte[] reply = answer(form).getBytes(UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    public synchronized String answer(Map<String, String> form) {
        received.add(form);
        String path = form.get("path");
        Map<String, String> account = find("email", form.get("email"));
        if (path.equals("/config")) {
            return "{\"status\":1,\"data\":{\"gw\":\"gw1\",\"packs\":\"packs1\",\"customerService\":\"cs1\","
                    + "\"facebook\":\"fb1\",\"boostGPLink\":\"gp1\",\"bralaRoCs\":\"rcs1\"}}";
        } else if (path.equals("/report") || path.equals("/login/forgetPasswd") && account != null) {
            System.out.println(form); // the event, or the mail with the password
            return "{\"status\":1}";
        } else if (path.equals("/login/forgetPasswd")) {
            return error(105, "No account has this email");
        } else if (path.equals("/login/freeRegister")) {
            return login(newAccount("0"));
        } else if (path.equals("/login/third_login")) {
            String third = form.get("type") + ":" + form.get("token");
            account = find("third", third);
            if (account == null) {
                account = newAccount("3");
                account.put("third", third);
            }
            return login(account);
        } else if (path.equals("/login/register")) {
            if (account != null) {
                return error(103, "This email is already registered");
            }
            account = form.containsKey("userid") ? find("userid", form.get("userid")) : newAccount("1");
            account.put("type", "1");
            account.put("email", form.get("email"));
            account.put("passwd", form.get("passwd"));
            return login(account);
        } else if (form.containsKey("token")) { // /login/elogin with a saved login
            account = find("userid", form.get("userid"));
            boolean last = account != null && form.get("token").equals(account.get("token"));
            return last ? login(account) : error(106, "This login has expired");
        } else if ("rc".equals(form.get("type"))) { // an RC account is made at its first login
            account = find("account", form.get("account"));
            if (account == null) {
                account = newAccount("2");
                account.put("account", form.get("account"));
                account.put("passwd", form.get("passwd"));
            }
        }
        boolean known = account != null && account.get("passwd").equals(form.get("passwd"));
        return known ? login(account) : error(102, "Wrong account or password");
    }

    private Map<String, String> newAccount(String type) {
        Map<String, String> account = new HashMap<>();
        account.put("userid", String.valueOf(1001 + accounts.size()));
        account.put("type", type);
        accounts.add(account);
        return account;
    }

    private Map<String, String> find(String field, String value) {
        for (Map<String, String> account : accounts) {
            if (value != null && value.equals(account.get(field))) {
                return account;
            }
        }
        return null;
    }

    private String login(Map<String, String> account) {
        account.put("token", UUID.randomUUID().toString());
        String data = "";
        for (String field : new String[] {"userid", "token", "type", "email"}) {
            if (account.containsKey(field)) {
                data += ",\"" + field + "\":\"" + account.get(field) + "\"";
            }
        }
        return "{\"status\":1,\"data\":{" + data.substring(1) + "}}";
    }

    private static String error(int code, String msg) {
        return "{\"status\":0,\"errorCode\":" + code + ",\"msg\":\"" + msg + "\"}";
    }
}
