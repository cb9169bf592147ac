package mod.sys.poll.util;

import java.util.StringTokenizer;

/**
 * Each decimal token becomes lowercase hex and is padded to at least two digits. For example,
 * "10.255.3" with delimiter "." gives "0a.ff.03".
 */
public class DecToHexDelimitedOperator implements ConversionOperator {

    private String incomingValue;

    private String delimiter;

    /**
     * This method returns a String of the hex values for the given decimal
     * incomingValue delimited by the specified delimiter.
     * 
     */
    @Override
    public Object execute() {
        StringBuffer strBuff = new StringBuffer();

        // StringTokenizer treats each character of delimiter as a separator and skips empty
        // tokens. So "1..2" gives two tokens.
        StringTokenizer tokenizer = new StringTokenizer(incomingValue,
                delimiter);

        while (tokenizer.hasMoreTokens() == true) {
            long tmpValue = Long.parseLong(tokenizer.nextToken());
            // Padding only covers values below 16. Negative numbers also get a "0", and their hex
            // is the 16-digit two's-complement form.
            if (tmpValue < 16) {
                strBuff.append("0");
            }
            strBuff.append(Long.toHexString(tmpValue));
            // Any single delimiter character can appear in the output. If delimiter has several
            // characters, the whole string is appended between tokens.
            if (tokenizer.hasMoreTokens()) {
                strBuff.append(delimiter);
            }
        }

        return strBuff.toString();
    }

    /**
     * @return String Returns the incomingValue.
     */
    public final String getIncomingValue() {
        return incomingValue;
    }

    /**
     * @param incomingValue
     *            The incomingValue to set.
     */
    public final void setIncomingValue(String incomingValue) {
        this.incomingValue = incomingValue;
    }

    /**
     * @return String Returns the delimiter.
     */
    public final String getDelimiter() {
        return delimiter;
    }

    /**
     * @param delimiter
     *            The delimiter to set.
     */
    public final void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

}
