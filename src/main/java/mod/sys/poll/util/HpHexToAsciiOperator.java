package mod.sys.poll.util;

import java.util.StringTokenizer;

/**
 * This class is used to convert an HP jetdirect hex string to ASCII
 * Example of a jetdirect hex string... 0x54,0x6f,0x6e,0x65,0x72,0x00,0x00,0x00
 * It is converted to "Toner".
 */
public class HpHexToAsciiOperator implements ConversionOperator {

    private String incomingValue;

    private static final String HEX_INDICATOR = "0x";

    @Override
    public Object execute() {
        StringBuffer buff = new StringBuffer();

        // Test that we have a hex string
        if (incomingValue.startsWith(HEX_INDICATOR)) {
            
            // For each byte of the incoming value convert it to a char and save it
            //  on the buffer. Then return the string
            StringTokenizer st = new StringTokenizer(incomingValue, ",");
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                // Integer.decode needs each comma-separated token to carry its own prefix, such as
                // "0x54". A space after a comma makes decode throw.
                int hexByte = Integer.decode(token).intValue();
                buff.append((char)hexByte);
            }
            
            // trim drops the trailing 0x00 padding bytes, since String.trim removes every char up
            // to U+0020. Leading ones go as well.
            return buff.toString().trim();
            
        } else {
            // Not a hex string, return it as is
            return incomingValue;
        }
    }

    /**
     * getIncomingValue
     * 
     * @return the incoming value
     */
    public final String getIncomingValue() {
        return incomingValue;
    }

    /**
     * setIncomingValue
     * 
     * @param incomingValue
     */
    public final void setIncomingValue(String incomingValue) {
        this.incomingValue = incomingValue;
    }

}
