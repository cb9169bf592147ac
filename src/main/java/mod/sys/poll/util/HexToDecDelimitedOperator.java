/*
 * Converts a delimited list of hex numbers into the same list in decimal, returned as a String.
 */
package mod.sys.poll.util;

import java.util.StringTokenizer;

public class HexToDecDelimitedOperator implements ConversionOperator {

    private String incomingValue;

    private String delimiter;

    /**
     * This method returns a String of the dec values of the given delimited
     * hex string.
     * 
     */
    @Override
    public Object execute() {
        StringBuffer strBuff = new StringBuffer();

        // Each character of delimiter separates tokens, and empty tokens are dropped, so "0a::ff"
        // with ":" gives "10:255".
        StringTokenizer tokenizer = new StringTokenizer(incomingValue,
                delimiter);

        while (tokenizer.hasMoreTokens() == true) {
            // Tokens must be plain hex without a 0x prefix, or parseLong throws
            // NumberFormatException.
            strBuff.append(Long.parseLong(tokenizer.nextToken(), 16));
            // The delimiter goes only between values and never after the last one.
            if (tokenizer.hasMoreTokens()) {
                strBuff.append(delimiter);
            }
        }

        return strBuff.toString();
    }

    /**
     * @return delimiter
     */
    public final String getDelimiter() {
        return delimiter;
    }

    public final void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public final String getIncomingValue() {
        return incomingValue;
    }

    public final void setIncomingValue(String incomingValue) {
        this.incomingValue = incomingValue;
    }

}
