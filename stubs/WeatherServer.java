// A plain stand-in for Google's old weather API (http://www.google.com/ig/api), which no longer answers.
// For GET /ig/api?weather=CITY it serves the file DIR/CITY.xml, and 404 where there is none: the files are its data.
// The client reaches it as an HTTP proxy: -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WeatherServer {

    public static HttpServer start(int port, File dir) throws Exception {
        HttpServer server               =       HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ig/api", exchange -> answer(exchange, dir));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File dir) throws IOException {
        String sCity                    =       "";
        String sQuery                   =       exchange.getRequestURI().getQuery();
        if(sQuery != null)
            for (String sParam : sQuery.split("&")) {
                if(sParam.startsWith("weather="))
                {
                    sCity = sParam.substring(8);
                }
            }
        File file                       =       new File(dir, sCity + ".xml");
        if(sCity.isEmpty() || !file.isFile())
        {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] m_Return_XML             =       Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, m_Return_XML.length);
        try (OutputStream outStream = exchange.getResponseBody()) {
            outStream.write(m_Return_XML);
        }
    }

    public static void main(String[] args) throws Exception {
        HttpServer server               =       start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("WeatherServer listening on port " + server.getAddress().getPort() + ", answering from " + args[1]);
    }

}
