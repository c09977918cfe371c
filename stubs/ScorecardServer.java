// A plain stand-in for the scorecard server, for trying the game on this machine: not the real
// server. It keeps in memory the names and scores it is sent, one board per game mode, and
// answers a board best first, as lines "name,score".
//   GET  /?mode=M            answers board M
//   POST /?mode=M&score=S    body: the name as DataOutputStream.writeUTF writes it; adds the
//                            name and score to board M, then answers board M
// Start: java stubs/ScorecardServer.java PORT

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScorecardServer {

    private static final Map<String, List<Object[]>> boards = new HashMap<String, List<Object[]>>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ScorecardServer::handle);
        server.start();
        System.out.println("Scorecard stand-in on http://localhost:" + port + "/");
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String mode = query.containsKey("mode") ? query.get("mode") : "0";
        List<Object[]> board = boards.get(mode);
        if (board == null) {
            board = new ArrayList<Object[]>();
            boards.put(mode, board);
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            String name = new DataInputStream(exchange.getRequestBody()).readUTF();
            int score = Integer.parseInt(query.get("score"));
            // Best first; an equal score goes after those already there.
            int at = 0;
            while (at < board.size() && (Integer) board.get(at)[1] >= score) {
                at++;
            }
            board.add(at, new Object[]{name, score});
        }
        StringBuilder answer = new StringBuilder();
        for (Object[] row : board) {
            answer.append(row[0]).append(',').append(row[1]).append('\n');
        }
        byte[] bytes = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
