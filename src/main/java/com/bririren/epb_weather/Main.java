package com.bririren.epb_weather;

public class Main {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // This delegates to EPB_Weather.main, which does not read the arguments.
        EPB_Weather.main(args);
    }

}
