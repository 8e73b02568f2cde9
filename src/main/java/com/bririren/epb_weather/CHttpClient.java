/*
 * Reads the whole body of a URL's response into a String, decoding it with the charset named in
 * the Content-Type header, or UTF-8 when none is given.
 */
package com.bririren.epb_weather;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CHttpClient {

    public String fSendSoap(String sURL) throws Exception {
        URLConnection connection        =       new URL(sURL).openConnection();
        // getInputStream throws on an HTTP error status
        try (InputStream inStream = connection.getInputStream()) {
            Charset charset             =       StandardCharsets.UTF_8;
            String sContent_Type        =       connection.getContentType();
            if(sContent_Type != null)
                for (String sParam : sContent_Type.split(";")) {
                    sParam = sParam.trim();
                    // The match ignores case, so Charset=GBK counts, and a later charset parameter
                    // wins over an earlier one.
                    if(sParam.toLowerCase().startsWith("charset="))
                    {
                        // substring(8) drops "charset=" and quotes are stripped, so
                        // charset="UTF-8" gives UTF-8.
                        charset = Charset.forName(sParam.substring(8).replace("\"", ""));
                    }
                }
            return new String(inStream.readAllBytes(), charset);
        }
    }

}
