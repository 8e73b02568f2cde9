/*
 * Tests the weather lookup against a local WeatherServer that serves XML files from stubs/weather
 * and is reached through the JVM's HTTP proxy settings. Both tests share one server, started
 * before and stopped after the class. One test checks lines that Main prints, and the other checks
 * the fields EPB_Weather.query fills and how a failed query clears them.
 */
package com.bririren.epb_weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.WeatherServer;

public class EPB_WeatherTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes any free port, and the port actually bound is read back below.
        server = WeatherServer.start(0, new File("stubs/weather"));
        // These properties route plain HTTP URL connections in this JVM to the server, whatever
        // host their URLs name.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void mainPrintsTheFieldsOfBeijing() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // A UTF-8 buffer keeps the Chinese text comparable, and the finally block restores
        // System.out even if main throws.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString(StandardCharsets.UTF_8);
        assertTrue(printed, printed.contains("current_conditions_condition = 晴\n"));
        assertTrue(printed, printed.contains("current_conditions_wind_condition = 风向：北、风速：4 米/秒\n"));
        assertTrue(printed, printed.contains("forecast_conditions3_condition = 多云\n"));
    }

    @Test
    public void queryKeepsTheAnswerAndClearsItOnFailure() {
        EPB_Weather weather = new EPB_Weather();
        assertTrue(weather.query("Beijing"));
        assertEquals("2", weather.current_conditions_temp_c);
        assertEquals("湿度： 37%", weather.current_conditions_humidity);
        assertEquals("周二", weather.forecast_conditions1_day_of_week);
        assertEquals("9", weather.forecast_conditions2_high);
        assertEquals("周四", weather.forecast_conditions3_day_of_week);
        assertEquals("0", weather.forecast_conditions3_low);
        assertEquals("/ig/images/weather/cloudy.gif", weather.forecast_conditions3_icon);

        // A failed query must return false and reset the values left by the earlier Beijing query
        // to empty strings.
        assertFalse(weather.query("Atlantis"));
        assertEquals("", weather.current_conditions_temp_c);
        assertEquals("", weather.forecast_conditions1_day_of_week);
        assertEquals("", weather.forecast_conditions3_low);
    }
}
