/*
 * Fetches a weather report for a city as XML, parses it with the JDK DOM parser and copies
 * attribute values into public string fields: six for the current conditions and five for each of
 * three forecast days. query is the single entry point; it clears every field through init, builds
 * the request URL, gets the XML text from CHttpClient.fSendSoap, then walks the current_conditions
 * and forecast_conditions elements. Callers read the results straight from the fields after query
 * returns. True means both parsing loops finished, and false means an exception was printed and
 * the fields may be only partly filled.
 */
package com.bririren.epb_weather;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class EPB_Weather {
    /**
     * Each field holds the raw text of the matching element's data attribute, or an empty string
     * when no such element was found; nothing is converted, so a temperature or humidity stays
     * text exactly as it appeared in the XML.
     */
    public String current_conditions_condition = "";
    public String current_conditions_temp_f = "";
    public String current_conditions_temp_c = "";
    public String current_conditions_humidity = "";
    public String current_conditions_icon = "";
    public String current_conditions_wind_condition = "";
    /**
     * The fields numbered 1, 2 and 3 take the first, second and third forecast_conditions elements
     * in document order.
     */
    public String forecast_conditions1_day_of_week = "";
    public String forecast_conditions1_low = "";
    public String forecast_conditions1_high = "";
    public String forecast_conditions1_icon = "";
    public String forecast_conditions1_condition = "";
    public String forecast_conditions2_day_of_week = "";
    public String forecast_conditions2_low = "";
    public String forecast_conditions2_high = "";
    public String forecast_conditions2_icon = "";
    public String forecast_conditions2_condition = "";
    public String forecast_conditions3_day_of_week = "";
    public String forecast_conditions3_low = "";
    public String forecast_conditions3_high = "";
    public String forecast_conditions3_icon = "";
    public String forecast_conditions3_condition = "";
    
    /**
     * Resetting every field to an empty string keeps one query from showing values left over from
     * an earlier call on the same instance; each field is listed by hand, so a field added above
     * must be added here too.
     */
    private void init(){
        this.current_conditions_condition = "";
        this.current_conditions_temp_f = "";
        this.current_conditions_temp_c = "";
        this.current_conditions_humidity = "";
        this.current_conditions_icon = "";
        this.current_conditions_wind_condition = "";
        this.forecast_conditions1_day_of_week = "";
        this.forecast_conditions1_low = "";
        this.forecast_conditions1_high = "";
        this.forecast_conditions1_icon = "";
        this.forecast_conditions1_condition = "";
        this.forecast_conditions2_day_of_week = "";
        this.forecast_conditions2_low = "";
        this.forecast_conditions2_high = "";
        this.forecast_conditions2_icon = "";
        this.forecast_conditions2_condition = "";
        this.forecast_conditions3_day_of_week = "";
        this.forecast_conditions3_low = "";
        this.forecast_conditions3_high = "";
        this.forecast_conditions3_icon = "";
        this.forecast_conditions3_condition = "";
    }
    
    public boolean query(String city){
        try {
            // init runs first inside the try and cannot throw, so after a false return every field
            // is either empty or was set during this call.
            init();

            // The city is appended as given, followed by the language parameter, so for "Beijing"
            // the query ends in weather=Beijing&hl=zh-cn.
            String sURL_Param               =       "http://www.google.com/ig/api?weather=" + city + "&hl=zh-cn";
            
            // The URL and the raw response are printed before parsing, so the response text is
            // visible even when parsing later fails.
            System.out.println("sURL_Param=" + sURL_Param);
            CHttpClient chttpClient         =       new CHttpClient();
            // The returned string is treated as the whole XML document; a null return makes the
            // StringReader constructor throw, and text that is not well-formed XML makes db.parse
            // throw, and either case ends in the catch and a false return.
            String m_Return_XML             =       chttpClient.fSendSoap(sURL_Param);
            System.out.println("m_Return_XML = " + m_Return_XML);
            DocumentBuilderFactory dbf      =       DocumentBuilderFactory.newInstance();
            // the response comes from the network, so external entities are not resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // setFeature throws ParserConfigurationException when the parser does not support a
            // feature, which also lands in the catch and makes query return false before any
            // request data is parsed.
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db              =       dbf.newDocumentBuilder();
            // Wrapping the string in a StringReader inside an InputSource makes the parser read
            // the text already held in memory rather than resolving a system ID.
            Document doc                    =       db.parse(new InputSource(new StringReader(m_Return_XML)));
            
            //Current_Condition
            NodeList listCurrent_Conditions =       doc.getElementsByTagName("current_conditions");
            if(listCurrent_Conditions != null)
                for (int i = 0; i < listCurrent_Conditions.getLength(); i++) {
                    
                    Node nodeCurrent_Conditions =       listCurrent_Conditions.item(i);
                    if(nodeCurrent_Conditions.getNodeType() == Node.ELEMENT_NODE)   {
                        // Only direct children of the element are visited, and the ELEMENT_NODE
                        // test skips text nodes such as whitespace between tags.
                        for(Node node = nodeCurrent_Conditions.getFirstChild(); node != null; node = node.getNextSibling())
                        {
                            if(node.getNodeType() == Node.ELEMENT_NODE)
                            {
                                if(node.getNodeName().equals("condition"))
                                {
                                    // A child with a matching name but no data attribute makes
                                    // getNamedItem return null, so getNodeValue throws a
                                    // NullPointerException; query then returns false, and fields
                                    // set before that child keep their values.
                                    this.current_conditions_condition = node.getAttributes().getNamedItem("data").getNodeValue();
                                }
                                if(node.getNodeName().equals("temp_f"))
                                {
                                    this.current_conditions_temp_f = node.getAttributes().getNamedItem("data").getNodeValue();
                                }                                    
                                if(node.getNodeName().equals("temp_c"))
                                {
                                    this.current_conditions_temp_c = node.getAttributes().getNamedItem("data").getNodeValue();
                                }
                                if(node.getNodeName().equals("humidity"))
                                {
                                    this.current_conditions_humidity = node.getAttributes().getNamedItem("data").getNodeValue();
                                }                                    
                                if(node.getNodeName().equals("icon"))
                                {
                                    this.current_conditions_icon = node.getAttributes().getNamedItem("data").getNodeValue();
                                }
                                if(node.getNodeName().equals("wind_condition"))
                                {
                                    this.current_conditions_wind_condition = node.getAttributes().getNamedItem("data").getNodeValue();
                                }                                    
                            }
                        }
                    }
                }
            
            //Forecast_Condition
            NodeList listForecast_Conditions =       doc.getElementsByTagName("forecast_conditions");
            // iSeq counts forecast_conditions elements seen and chooses which numbered set of
            // fields receives the values; since it is incremented at the start of every pass, it
            // always equals i + 1 inside the loop.
            int iSeq = 0;
            if(listForecast_Conditions != null)
                for (int i = 0; i < listForecast_Conditions.getLength(); i++) {
                    iSeq++;

                    // These locals are reset on every pass but only carry one value from the
                    // attribute into the switch below.
                    String day_of_week = "";
                    String low = "";
                    String high = "";
                    String icon = "";
                    String condition = "";

                    Node nodeForecast_Conditions =       listForecast_Conditions.item(i);
                    if(nodeForecast_Conditions.getNodeType() == Node.ELEMENT_NODE)   {
                        for(Node node = nodeForecast_Conditions.getFirstChild(); node != null; node = node.getNextSibling())
                        {
                            if(node.getNodeType() == Node.ELEMENT_NODE)
                            {
                                if(node.getNodeName().equals("day_of_week"))
                                {
                                    day_of_week = node.getAttributes().getNamedItem("data").getNodeValue();
                                    // Only sequence numbers 1 to 3 have a case, so for a response
                                    // with four forecast_conditions elements the fourth is still
                                    // walked and parsed but its values are dropped.
                                    switch(iSeq){
                                        case 1:
                                            this.forecast_conditions1_day_of_week = day_of_week;
                                            break;
                                        case 2:
                                            this.forecast_conditions2_day_of_week = day_of_week;
                                            break;
                                        case 3:
                                            this.forecast_conditions3_day_of_week = day_of_week;
                                            break;
                                    }
                                }
                                if(node.getNodeName().equals("low"))
                                {
                                    low = node.getAttributes().getNamedItem("data").getNodeValue();
                                    switch(iSeq){
                                        case 1:
                                            this.forecast_conditions1_low = low;
                                            break;
                                        case 2:
                                            this.forecast_conditions2_low = low;
                                            break;
                                        case 3:
                                            this.forecast_conditions3_low = low;
                                            break;
                                    }
                                }                                    
                                if(node.getNodeName().equals("high"))
                                {
                                    high = node.getAttributes().getNamedItem("data").getNodeValue();
                                    switch(iSeq){
                                        case 1:
                                            this.forecast_conditions1_high = high;
                                            break;
                                        case 2:
                                            this.forecast_conditions2_high = high;
                                            break;
                                        case 3:
                                            this.forecast_conditions3_high = high;
                                            break;
                                    }
                                }
                                // The name icon also appears under current_conditions, but each
                                // loop only looks at children of its own parent element, so the
                                // two sets of fields never mix.
                                if(node.getNodeName().equals("icon"))
                                {
                                    icon = node.getAttributes().getNamedItem("data").getNodeValue();
                                    switch(iSeq){
                                        case 1:
                                            this.forecast_conditions1_icon = icon;
                                            break;
                                        case 2:
                                            this.forecast_conditions2_icon = icon;
                                            break;
                                        case 3:
                                            this.forecast_conditions3_icon = icon;
                                            break;
                                    }
                                }                                    
                                // As with condition above, the same tag name is matched here only
                                // among children of a forecast_conditions element, so it fills the
                                // forecast fields and never the current ones.
                                if(node.getNodeName().equals("condition"))
                                {
                                    condition = node.getAttributes().getNamedItem("data").getNodeValue();
                                    switch(iSeq){
                                        case 1:
                                            this.forecast_conditions1_condition = condition;
                                            break;
                                        case 2:
                                            this.forecast_conditions2_condition = condition;
                                            break;
                                        case 3:
                                            this.forecast_conditions3_condition = condition;
                                            break;
                                    }
                                }                                    
                            }
                        }
                    }
               }
            
            // True is returned once both loops finish, even when no matching elements were found,
            // in which case every field is still an empty string.
            return true;
        } catch (Exception ex) {
            // Every exception type, from the request, parser setup, parsing or a missing data
            // attribute, is printed to standard output and reported to the caller only through the
            // false return.
            System.out.println(ex);
            return false;
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // main runs one query for Beijing and ignores the boolean result, so after a failure the
        // printed values are empty or only partly filled.
        EPB_Weather epb_weather = new EPB_Weather();
        epb_weather.query("Beijing");
        // Each field is printed with its own name as the label, in declaration order, so the
        // output lines up with the field list at the top of the class.
        System.out.println("current_conditions_condition = " + epb_weather.current_conditions_condition);
        
        System.out.println("current_conditions_temp_f = " + epb_weather.current_conditions_temp_f);
        System.out.println("current_conditions_temp_c = " + epb_weather.current_conditions_temp_c);
        System.out.println("current_conditions_humidity = " + epb_weather.current_conditions_humidity);
        System.out.println("current_conditions_icon = " + epb_weather.current_conditions_icon);
        System.out.println("current_conditions_wind_condition = " + epb_weather.current_conditions_wind_condition);
        // The forecast lines follow in sequence 1, 2, 3; a set whose forecast element was missing
        // prints empty values.
        System.out.println("forecast_conditions1_day_of_week = " + epb_weather.forecast_conditions1_day_of_week);
        System.out.println("forecast_conditions1_low = " + epb_weather.forecast_conditions1_low);
        System.out.println("forecast_conditions1_high = " + epb_weather.forecast_conditions1_high);
        System.out.println("forecast_conditions1_icon = " + epb_weather.forecast_conditions1_icon);
        System.out.println("forecast_conditions1_condition = " + epb_weather.forecast_conditions1_condition);
        System.out.println("forecast_conditions2_day_of_week = " + epb_weather.forecast_conditions2_day_of_week);
        System.out.println("forecast_conditions2_low = " + epb_weather.forecast_conditions2_low);
        System.out.println("forecast_conditions2_high = " + epb_weather.forecast_conditions2_high);
        System.out.println("forecast_conditions2_icon = " + epb_weather.forecast_conditions2_icon);
        System.out.println("forecast_conditions2_condition = " + epb_weather.forecast_conditions2_condition);
        System.out.println("forecast_conditions3_day_of_week = " + epb_weather.forecast_conditions3_day_of_week);
        System.out.println("forecast_conditions3_low = " + epb_weather.forecast_conditions3_low);
        System.out.println("forecast_conditions3_high = " + epb_weather.forecast_conditions3_high);
        System.out.println("forecast_conditions3_icon = " + epb_weather.forecast_conditions3_icon);
        System.out.println("forecast_conditions3_condition = " + epb_weather.forecast_conditions3_condition);

    }

}
